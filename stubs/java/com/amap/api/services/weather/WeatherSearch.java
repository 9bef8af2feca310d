// Stands in for AMap's weather search (AMap search SDK). No weather service can be had here, so every search
// answers, on the main thread, no result and AMap's error code 1804 (network unreachable).
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener l = listener;
        final boolean live = query.type == WeatherSearchQuery.WEATHER_TYPE_LIVE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (live) l.onWeatherLiveSearched(null, 1804);
                else l.onWeatherForecastSearched(null, 1804);
            }
        });
    }
}
