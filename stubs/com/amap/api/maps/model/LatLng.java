/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
