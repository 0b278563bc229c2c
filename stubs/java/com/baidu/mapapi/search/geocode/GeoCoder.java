package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Gazetteer;

/**
 * Stand-in for the Baidu geocoding service: reverse-geocodes from the gazetteer (nearest place) and
 * answers on the main thread to the listener set at that time, none after destroy().
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                        Gazetteer.nearest(option.location.latitude, option.location.longitude)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
