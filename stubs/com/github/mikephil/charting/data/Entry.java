/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain line
 * chart with only the members that the app calls.
 */
package com.github.mikephil.charting.data;

/** One point: its value and the index of its x label. */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
