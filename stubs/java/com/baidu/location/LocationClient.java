package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu location client: reports the device position that android.location.LocationManager
 * gives (last known fix, then updates) on the main thread, with the address from the gazetteer. Without
 * location permission no fix is reported.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = option.openGps ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : Collections.singletonList(LocationManager.NETWORK_PROVIDER);
        try {
            Location last = null;
            for (String provider : providers) {
                if (last == null) {
                    last = manager.getLastKnownLocation(provider);
                }
            }
            if (last != null) {
                final Location fix = last;
                handler.post(() -> report(fix));
            }
            if (last == null || option.scanSpan >= 1000) {
                for (String provider : providers) {
                    if (manager.getAllProviders().contains(provider)) {
                        manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
                    }
                }
            }
        } catch (SecurityException e) {
            started = false;
        }
    }

    public void stop() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    private void report(Location fix) {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        // Coordinates are copied as Android reports them and option.coorType is never read,
        // whereas the Baidu client converts each fix to the coordinate type set, such as bd09ll.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        Gazetteer.Place place = option.isNeedAddress ? Gazetteer.nearest(fix.getLatitude(), fix.getLongitude()) : null;
        if (place != null) {
            location.city = place.city;
            location.addrStr = place.address();
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
