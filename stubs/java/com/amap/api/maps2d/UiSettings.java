// Stands in for AMap's map controls settings (AMap 2D map SDK); the map draws nothing, so no control is shown.
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
