// Stands in for AMap's map coordinate (AMap 2D map SDK).
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
