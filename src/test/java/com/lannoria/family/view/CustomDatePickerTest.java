/*
 * Opens CustomDatePicker on a plain activity and confirms it without scrolling. The result comes
 * back through ResultHandler, and the format it uses depends on the type and on showSpecificTime.
 * A shown time outside the start and end bounds has to come back clamped to the nearest bound.
 */
package com.lannoria.family.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The picker's result format follows its type and showSpecificTime, and stays inside the start/end range. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    /**
     * Set by the picker's handler when the confirm button is clicked; pick returns it.
     */
    private String result;

    /**
     * Builds the picker with the given range and type, shows it at the given time and confirms at
     * once, so the result is the shown value after any clamping.
     */
    private String pick(int type, boolean showTime, String start, String end, String shown) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDatePicker picker = new CustomDatePicker(activity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                result = time;
            }
        }, start, end, type);
        picker.showSpecificTime(showTime);
        picker.setIsLoop(true);
        picker.show(shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text, not by an id.
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        return result;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label, or null when
     * none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void formatsByTypeAndKeepsToRange() {
        // Type 2 yields year and month, type 1 a date, and type 0 with showSpecificTime a date
        // with hours and minutes.
        assertEquals("2024-05", pick(2, false, "2000-01", "2030-12", "2024-05-01"));
        assertEquals("2024-05-17", pick(1, false, "2010-01-01", "2030-12-30", "2024-05-17"));
        assertEquals("2019-03-05 08:30", pick(0, true, "2019-01-01 00:00", "2019-12-31 00:00", "2019-03-05 08:30"));
        // A shown time after the end, here in 2025, comes back as the end bound.
        assertEquals("2019-12-31 00:00", pick(0, true, "2019-01-01 00:00", "2019-12-31 00:00", "2025-06-30 18:45"));
        // A shown date before the start, 1999-12-31, comes back as the start bound, 2010-01-01.
        assertEquals("2010-01-01", pick(1, false, "2010-01-01", "2030-12-30", "1999-12-31"));
    }
}
