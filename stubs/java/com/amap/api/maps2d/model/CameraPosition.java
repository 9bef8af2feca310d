// Stands in for AMap's camera position (AMap 2D map SDK): target, zoom level, tilt and bearing in degrees.
package com.amap.api.maps2d.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom, tilt, bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
