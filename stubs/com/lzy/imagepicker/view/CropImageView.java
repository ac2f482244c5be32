/*
 * Stand-in for lzy imagepicker (com.lzy.imagepicker), which no registry serves: only the crop
 * frame's shapes, which the picker's settings name.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
