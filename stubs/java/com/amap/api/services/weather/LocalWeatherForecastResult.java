// Stands in for AMap's weather forecast result (AMap search SDK); never made here, as the weather data holds no forecast.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
