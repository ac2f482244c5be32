/*
 * Finds the device's city by taking the newest last-known fix among the enabled location providers
 * and reverse-geocoding it with a Chinese locale. A missing fix, an empty or locality-less
 * geocoder result, or any thrown exception all give an empty string instead of an error.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * 定位：由最近一次已知位置得到所在城市名
 */
public class LocationUtils {

    /**
     * 当前城市名（如“济南市”）；没有定位权限、没有位置或解析不出时为空串
     */
    public static String getCNBylocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, so a stale fix from one provider loses
                // to a fresher one from another.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                return "";
            }
            // Asks for at most one address for the fix, and its locality is taken as the city.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return "";
            }
            return addresses.get(0).getLocality();
        } catch (Exception e) {
            // A missing location permission raises a SecurityException, and geocoder I/O can fail;
            // both end here as an empty string.
            return "";
        }
    }
}
