/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The driving routes found between two points, and the taxi fare. */
public class DriveRouteResult implements Parcelable {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final float taxiCost;
    private final List<DrivePath> paths;

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, float taxiCost, List<DrivePath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.taxiCost = taxiCost;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public float getTaxiCost() {
        return taxiCost;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(startPos, flags);
        dest.writeParcelable(targetPos, flags);
        dest.writeFloat(taxiCost);
        dest.writeTypedList(paths);
    }

    public static final Creator<DriveRouteResult> CREATOR = new Creator<DriveRouteResult>() {
        @Override
        public DriveRouteResult createFromParcel(Parcel in) {
            ClassLoader loader = LatLonPoint.class.getClassLoader();
            return new DriveRouteResult((LatLonPoint) in.readParcelable(loader), (LatLonPoint) in.readParcelable(loader),
                    in.readFloat(), in.createTypedArrayList(DrivePath.CREATOR));
        }

        @Override
        public DriveRouteResult[] newArray(int size) {
            return new DriveRouteResult[size];
        }
    };
}
