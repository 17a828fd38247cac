/*
 * Reads and stores the device position. getLocation prefers the LocationManager's last known fix,
 * network before GPS, and falls back to the preference copy. requestLocation asks for one fresh
 * fix and hands it, with a geocoded city, to the callback on a pool thread. saveLocation writes
 * the preference copy as strings plus a time stamp, and getLastLocation parses it back.
 */
package com.norvarel.framework.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.qukan.lib.location.MapLocationModel;
import com.norvarel.qukan.lib.location.callback.LocationCallback;

import java.util.List;
import java.util.Locale;

/**
 * The device location from Android's LocationManager. The last located position is kept in the
 * app's preferences (latitude, longitude, city and time), where the ad and request code read it.
 */
public class LocationUtils {
    private static final String KEY_LATITUDE = "key_location_latitude";
    private static final String KEY_LONGITUDE = "key_location_longitude";
    private static final String KEY_CITY = "key_location_city";
    private static final String KEY_TIME = "key_location_time";

    /** {latitude, longitude}: the device's last known fix when it has one, else the saved one. */
    public static double[] getLocation(Context context) {
        // lastKnown gives null when there is no manager, no permission or no fix, which leads to
        // the saved values.
        Location location = lastKnown(context);
        if (location != null) {
            return new double[]{location.getLatitude(), location.getLongitude()};
        }
        return getLastLocation(context);
    }

    /** {latitude, longitude} saved by the last location request; {0, 0} before any. */
    public static double[] getLastLocation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Coordinates are stored as strings; parse turns a missing or unreadable one into 0.
        return new double[]{parse(prefs.getString(KEY_LATITUDE, "")), parse(prefs.getString(KEY_LONGITUDE, ""))};
    }

    public static void saveLocation(Context context, double latitude, double longitude, String city) {
        // apply writes in the background; a null city is stored as an empty string, and the time
        // is wall-clock millis.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_LATITUDE, String.valueOf(latitude))
                .putString(KEY_LONGITUDE, String.valueOf(longitude))
                .putString(KEY_CITY, city == null ? "" : city)
                .putLong(KEY_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * Locates the device once (network provider first, then GPS) and gives the position with its
     * city to the callback, off the main thread; null when no provider is on or it is not allowed.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, final LocationCallback callback) {
        // The listener and the geocoder keep the application context rather than the caller's.
        final Context app = context.getApplicationContext();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (manager != null) {
            // An enabled network provider wins; GPS is used only when network is off.
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        // With no manager or no enabled provider, the callback gets null at once on the calling
        // thread.
        if (provider == null) {
            callback.onLocationResult(null);
            return;
        }
        try {
            // The main looper delivers the single update, so the request works from any thread;
            // the result then moves to the pool because geocoding can block.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                    // The city lookup runs on the pool thread together with the callback; cityOf
                    // returns an empty string rather than null.
                    ThreadPool.getInstance().execute(() -> callback.onLocationResult(new MapLocationModel(
                            location.getLatitude(), location.getLongitude(), cityOf(app, location))));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.error("LocationUtils", "no location permission: " + e);
            // Without location permission requestSingleUpdate throws, and the callback still gets
            // a null answer.
            callback.onLocationResult(null);
        }
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            // IllegalArgumentException covers a provider the device lacks.
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return network != null ? network : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String cityOf(Context context, Location location) {
        // Without a geocoder backend on the device, no lookup is tried and the city is empty.
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // Asks for at most one address; the lookup can do network I/O, which is why
            // requestLocation calls it from the pool.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only a non-empty locality counts; any exception is logged and also gives an empty
            // city.
            if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getLocality())) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            Logger.error("LocationUtils", "geocoder: " + e);
        }
        return "";
    }

    private static double parse(String value) {
        try {
            // Example: "" and "abc" both give 0, "39.9" gives 39.9.
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
