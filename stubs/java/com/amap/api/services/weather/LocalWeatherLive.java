// Stands in for AMap's live weather of a city (AMap search SDK); never made here, as no weather service answers.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private String weather, temperature;

    public String getWeather() { return weather; }
    public String getTemperature() { return temperature; }
}
