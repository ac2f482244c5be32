/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(-1, target);
    }
}
