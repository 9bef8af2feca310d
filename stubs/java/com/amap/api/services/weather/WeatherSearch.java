// Stands in for AMap's weather search (AMap search SDK), over the weather data amap_weather.csv (classpath). It
// answers on the main thread: a live query with AMap's success code 1000 and the city's row of the data, or no live
// weather for a city not in it; a forecast query, which the data cannot answer, with error code 1804.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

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
        final WeatherSearchQuery q = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (q.type != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    l.onWeatherForecastSearched(null, 1804);
                    return;
                }
                LocalWeatherLive live = null;
                for (String[] row : Places.read("/amap_weather.csv")) {
                    if (row[0].equals(q.city)) live = new LocalWeatherLive(row[1], row[2]);
                }
                l.onWeatherLiveSearched(new LocalWeatherLiveResult(live), 1000);
            }
        });
    }
}
