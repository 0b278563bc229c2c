package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map controller: keeps what it is given (overlays, centre and zoom, location
 * dot, map type) and reports taps on its MapView to the OnMapClickListener as coordinates.
 */
public class BaiduMap {
    public final List<OverlayOptions> overlays = new ArrayList<>();
    public LatLng center = new LatLng(39.915, 116.404);
    public float zoom = 12;
    public int mapType;
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    private OnMapClickListener onMapClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        center = update.target;
        zoom = update.zoom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** A tap dx, dy pixels from the view centre; one pixel is 360 / (256 * 2^zoom) degrees of longitude. */
    void tap(float dx, float dy) {
        if (onMapClickListener == null) {
            return;
        }
        double degrees = 360 / (256 * Math.pow(2, zoom));
        onMapClickListener.onMapClick(new LatLng(center.latitude - dy * degrees * Math.cos(Math.toRadians(center.latitude)),
                center.longitude + dx * degrees));
    }
}
