package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for bigkoo Android-PickerView (not served by any registry): called with the chosen
 * position of each level.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
