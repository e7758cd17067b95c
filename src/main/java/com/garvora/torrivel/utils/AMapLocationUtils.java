/*
 * Keeps the last good location fix in the static latitude and longitude, which stay 0 until one
 * arrives. Fixes with a nonzero error code leave the old values. stopLocationService does nothing
 * when no client is running.
 */
package com.garvora.torrivel.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

public class AMapLocationUtils {
    public static double latitude;
    public static double longitude;
    private static AMapLocationClient client;

    public static void initLocation(Context context) {
        // The application context keeps the long-lived client from holding on to an activity.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(location -> {
            if (location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
        client.startLocation();
    }

    public static void stopLocationService() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
