/*
 * Stand-in for the ms banner library (com.ms.banner): the page animations that a Banner can take.
 */
package com.ms.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class Transformer {

    /** Pages shrink a little as they move off centre. */
    public static final ViewPager.PageTransformer Scale = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
