/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/** One step of a driving route: what to do and where. */
public class DriveStep implements Parcelable {
    private final String instruction;
    private final String action;

    DriveStep(String instruction, String action) {
        this.instruction = instruction;
        this.action = action;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(instruction);
        dest.writeString(action);
    }

    public static final Creator<DriveStep> CREATOR = new Creator<DriveStep>() {
        @Override
        public DriveStep createFromParcel(Parcel in) {
            return new DriveStep(in.readString(), in.readString());
        }

        @Override
        public DriveStep[] newArray(int size) {
            return new DriveStep[size];
        }
    };
}
