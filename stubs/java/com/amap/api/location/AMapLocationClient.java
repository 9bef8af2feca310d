// Stands in for AMap's location client (AMap location SDK): reports the device's last known fix from Android's
// LocationManager (GPS, network or passive, the newest), named after the nearest place of the place data, on the
// main thread: once for a once-location option, else every 2 s, until the client is destroyed.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

/**
 * Reads only cached fixes and never requests a new one, so until some provider has a fix it keeps
 * reporting error 13; the street number is never set and stays empty, whereas AMap's client
 * locates actively and fills the street number when its address lookup finds one.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(locate());
                }
                if (!option.onceLocation) {
                    handler.postDelayed(this, 2000);
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new AMapLocation(12);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                fix = l;
            }
        }
        if (fix == null) {
            return new AMapLocation(13);
        }
        AMapLocation location = new AMapLocation(fix);
        PoiItem place = Places.nearest(fix.getLatitude(), fix.getLongitude());
        location.province = place.getProvinceName();
        location.city = place.getCityName();
        location.district = place.getAdName();
        location.street = place.getSnippet();
        return location;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
