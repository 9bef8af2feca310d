// Stands in for AMap's style of the my-location layer (AMap 2D map SDK); the map draws nothing, so no style is kept.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
