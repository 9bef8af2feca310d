// Stands in for AMap's live weather result (AMap search SDK): the city's live weather, or none for a city not in the data.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive liveResult;

    LocalWeatherLiveResult(LocalWeatherLive liveResult) {
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() { return liveResult; }
}
