// Stands in for AMap's location listener (AMap location SDK): receives each fix or error from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
