package com.ixrono.mart.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;

import androidx.core.content.ContextCompat;

/**
 * Location helpers for the bazaar screen.
 */
public class LocationUtil {

    /**
     * True when the app holds a location permission (fine or coarse).
     */
    public static boolean checkLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The short place name shown in the header: "sub-locality, locality" as far as known, else the
     * first address line, else "".
     */
    public static String bazaarDisplayLocation(Address address) {
        StringBuilder builder = new StringBuilder();
        if (address.getSubLocality() != null && !address.getSubLocality().isEmpty()) {
            builder.append(address.getSubLocality());
        }
        if (address.getLocality() != null && !address.getLocality().isEmpty()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(address.getLocality());
        }
        if (builder.length() == 0 && address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            builder.append(address.getAddressLine(0));
        }
        return builder.toString();
    }
}
