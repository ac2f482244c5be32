/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain line
 * chart with only the members that the app calls.
 */
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to formatters. */
public class ViewPortHandler {
}
