/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Driving routes from the web service's direction search, through the given waypoints. */
public class RouteSearch {
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;

        /**
         * avoidPolygons and avoidRoad are dropped, so the search never avoids areas or roads,
         * unlike AMap, which sends them with the route query.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }
    }

    /**
     * The context is ignored here, whereas AMap's RouteSearch uses it.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        StringBuilder url = new StringBuilder(ServiceRequest.HOST + "/v3/direction/driving?origin=")
                .append(ServiceRequest.lngLat(query.fromAndTo.from))
                .append("&destination=").append(query.fromAndTo.to == null ? "" : ServiceRequest.lngLat(query.fromAndTo.to))
                .append("&strategy=").append(query.mode);
        if (query.passedByPoints != null && !query.passedByPoints.isEmpty()) {
            url.append("&waypoints=");
            for (int i = 0; i < query.passedByPoints.size(); i++) {
                url.append(i == 0 ? "" : ";").append(ServiceRequest.lngLat(query.passedByPoints.get(i)));
            }
        }
        ServiceRequest.get(url.toString(), new ServiceRequest.Callback() {
            @Override
            public void done(JSONObject json, int rCode) {
                DriveRouteResult result = null;
                JSONObject route = json == null ? null : json.optJSONObject("route");
                if (route != null) {
                    List<DrivePath> paths = new ArrayList<>();
                    JSONArray ps = route.optJSONArray("paths");
                    for (int i = 0; ps != null && i < ps.length(); i++) {
                        JSONObject p = ps.optJSONObject(i);
                        List<DriveStep> steps = new ArrayList<>();
                        JSONArray ss = p.optJSONArray("steps");
                        for (int j = 0; ss != null && j < ss.length(); j++) {
                            // Only each step's instruction and action are kept. AMap's DriveStep
                            // also carries the road, distance and polyline, which are absent here.
                            steps.add(new DriveStep(ss.optJSONObject(j).optString("instruction"), ss.optJSONObject(j).optString("action")));
                        }
                        // Tolls, strategy and similar path details that AMap's DrivePath exposes
                        // are not read.
                        paths.add(new DrivePath((float) p.optDouble("distance", 0), p.optLong("duration", 0), steps));
                    }
                    result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                            (float) route.optDouble("taxi_cost", 0), paths);
                }
                if (listener != null) {
                    listener.onDriveRouteSearched(result, rCode);
                }
            }
        });
    }
}
