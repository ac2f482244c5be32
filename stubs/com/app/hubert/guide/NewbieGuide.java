/*
 * Stand-in for hubert's NewbieGuide library (com.app.hubert.guide), which no registry serves: shows a
 * labelled set of guide pages over an activity, one after another (a tap moves on), at most
 * setShowCounts times per label (counted in SharedPreferences).
 */
package com.app.hubert.guide;

import android.app.Activity;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
