// Stands in for AMap's live weather of a city (AMap search SDK): a row of the weather data amap_weather.csv.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather, temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() { return weather; }
    public String getTemperature() { return temperature; }
}
