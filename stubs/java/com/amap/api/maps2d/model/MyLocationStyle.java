// Stands in for AMap's style of the my-location layer (AMap 2D map SDK); kept by the map, which draws nothing.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    private int myLocationType, strokeColor, radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
