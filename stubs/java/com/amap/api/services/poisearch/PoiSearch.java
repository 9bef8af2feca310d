// Stands in for AMap's POI search (AMap search SDK) over the place data: the places whose name holds the keyword,
// and with a bound only those within its radius, nearest first with their distances; one page of the query's
// size; answered with code 1000 on the main thread, as the real search answers asynchronously.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20, pageNum = 1;

        /** type and city are not used (nor the city limit): the callers pass "" (any type, the whole country). */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public void setCityLimit(boolean cityLimit) { }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> hits = new ArrayList<>();
        for (PoiItem p : Places.all()) {
            if (!p.getTitle().contains(query.keyword)) continue;
            if (bound != null) {
                p.setDistance(Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.getLatLonPoint()));
                if (p.getDistance() > bound.radius) continue;
            }
            hits.add(p);
        }
        if (bound != null) {
            Collections.sort(hits, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min(hits.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + query.pageSize))));
        final OnPoiSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 1000);
                }
            }
        });
    }
}
