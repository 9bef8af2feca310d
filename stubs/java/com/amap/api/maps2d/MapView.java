// Stands in for AMap's 2D map view (AMap 2D map SDK): a plain empty view holding its AMap. The activity passes on
// its lifecycle: the camera is kept across onSaveInstanceState/onCreate; after onDestroy the map reports nothing.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray("amap_camera");
        if (c != null) {
            getMap().camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = getMap().camera;
        outState.putDoubleArray("amap_camera", new double[]{p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing});
    }

    public void onDestroy() {
        if (map != null) {
            map.handler.removeCallbacksAndMessages(null);
            map.setOnCameraChangeListener(null);
        }
    }
}
