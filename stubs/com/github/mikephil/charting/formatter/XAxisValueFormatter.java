/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain line
 * chart with only the members that the app calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

/** Turns an x label into the text shown under the axis. */
public interface XAxisValueFormatter {
    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
