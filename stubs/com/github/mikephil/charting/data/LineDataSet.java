/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain line
 * chart with only the members that the app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** A line: its points, label and look. */
public class LineDataSet {
    private final List<Entry> entries;
    private float lineWidth = 1f;
    private float circleSize = 3f;
    private int[] colors = {Color.BLUE};
    private int circleColor = Color.BLUE;
    private int highLightColor = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped, as this chart draws no legend, unlike the library, which keeps it
        // for the legend.
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public int getColor() {
        return colors.length == 0 ? Color.BLUE : colors[0];
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setHighLightColor(int highLightColor) {
        // This is stored but never read, since this stub draws no highlight.
        this.highLightColor = highLightColor;
    }
}
