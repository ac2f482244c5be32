/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Where the camera goes: a zoom level and/or a centre. */
public class CameraUpdate {
    final float zoom;
    final LatLng target;

    CameraUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
