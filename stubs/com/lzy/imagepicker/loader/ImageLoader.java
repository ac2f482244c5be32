/*
 * Stand-in for lzy imagepicker (com.lzy.imagepicker), which no registry serves: what the picker
 * shows its images with; the app hands in its own.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
