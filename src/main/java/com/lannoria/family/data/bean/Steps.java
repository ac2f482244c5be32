/*
 * Holds only the provider's content URI; the private constructor keeps anyone from creating
 * instances.
 */
package com.lannoria.family.data.bean;

import android.net.Uri;

/**
 * 系统计步记录的内容提供者（列：_id、_begin_time、_end_time、_mode、_steps）。
 */
public final class Steps {

    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.providers.steps/item");

    private Steps() {
    }
}
