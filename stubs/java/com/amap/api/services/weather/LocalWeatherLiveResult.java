// Stands in for AMap's live weather result (AMap search SDK); never made here, as no weather service answers.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private LocalWeatherLive liveResult;

    public LocalWeatherLive getLiveResult() { return liveResult; }
}
