/*
 * A process-wide singleton holding the application context, so no Activity is kept alive by it.
 * getLngAndLat returns a cached fix rather than requesting a new one, so the result can be old.
 */
package com.symetia.ecg.axd.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * 最近一次已知的位置（经纬度），未授权定位或没有位置时为 null。
 */
public class LoactionUtils {
    private static LoactionUtils instance;
    private final Context context;

    private LoactionUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two first calls cannot create two instances; the context passed on any later
     * call is ignored.
     */
    public static synchronized LoactionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LoactionUtils(context);
        }
        return instance;
    }

    public Location getLngAndLat() {
        // Either fine or coarse permission is enough; with neither, null is returned before
        // getLastKnownLocation, which would throw a SecurityException without permission.
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked; among their cached fixes the newest by time wins, e.g.
        // a fix at 5000 ms beats one at 1000 ms, and null means no provider had one.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
