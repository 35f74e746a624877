/*
 * Looks up a position once, in the constructor, if fine or coarse location access is granted. It
 * asks every enabled provider for its last known fix and keeps the newest one by time. No updates
 * are requested, so the value never changes after construction. canGetLocation tells whether any
 * provider had a fix.
 */
package com.ralnelin.pelrirex.activity.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/*
 * The device's most recent known position, if location access is granted and a provider has one.
 * */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // With neither permission granted, location stays null and canGetLocation returns
            // false.
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // A provider with no fix returns null and is skipped. If several have fixes, the one
            // with the largest getTime wins.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Throws NullPointerException when canGetLocation is false, so check that first; the same
     * holds for getLongitude.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
