/*
 * Draws a driving route's markers on an AMap and frames the camera on it. addToMap adds a start
 * marker, a default marker for each through point and an end marker, and keeps every one of them
 * in markers. removeFromMap takes off exactly those markers and empties the list, and zoomToSpan
 * fits the camera to the start and end points only. The methods are independent, so zoomToSpan
 * works whether or not the markers are shown.
 */
package com.lannoria.family.lib_process_approval.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.lannoria.family.lib_process_approval.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线在地图上的覆盖物：起点、终点与途经点的标记，并把镜头移到起终点之间。
 */
public class NaviDrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    /**
     * Holds every marker this overlay added, so removeFromMap removes only its own markers and
     * leaves others on the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulline = false;

    public NaviDrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                                   LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorfulline) {
        this.colorfulline = colorfulline;
    }

    public void addToMap() {
        // Start goes first, through points follow in list order and end comes last; calling
        // addToMap twice adds a second set, and both sets stay in markers.
        markers.add(aMap.addMarker(new MarkerOptions().position(NaviAMapUtil.convertToLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        // A null through-point list simply means no middle markers.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(NaviAMapUtil.convertToLatLng(point))));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(NaviAMapUtil.convertToLatLng(end))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing after removal lets addToMap run again without the old markers being removed a
        // second time.
        markers.clear();
    }

    public void zoomToSpan() {
        // The bounds include only start and end, so through points away from that span may fall
        // outside the view.
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(start.getLatitude(), start.getLongitude()))
                .include(new LatLng(end.getLatitude(), end.getLongitude()))
                .build();
        // With 0 padding the bounds fill the whole view, so the start and end markers can sit
        // right at its edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }
}
