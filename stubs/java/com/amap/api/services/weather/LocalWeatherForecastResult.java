// Stands in for AMap's weather forecast result (AMap search SDK); never made here, as no weather service answers.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
