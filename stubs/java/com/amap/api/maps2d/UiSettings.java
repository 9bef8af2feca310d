// Stands in for AMap's map controls settings (AMap 2D map SDK); kept by the map, which draws nothing.
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
