// Stands in for AMap's 2D map controller (AMap 2D map SDK); draws nothing. It keeps the camera (first over
// Beijing, zoom 10): a move sets it at once, an animation when its time is up, and either then reports the
// camera on the main thread (onCameraChange, onCameraChangeFinish), as the real map does once it has drawn.
// The my-location layer locates the device as AMapLocationClient does and moves the camera there.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraListener;

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) return;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0) {
                    moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom, camera.tilt, camera.bearing)));
                }
            }
        });
        client.startLocation();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChanged();
            }
        });
    }

    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                camera = update.apply(camera);
                cameraChanged();
                if (callback != null) callback.onFinish();
            }
        }, durationMs);
    }

    private void cameraChanged() {
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }
}
