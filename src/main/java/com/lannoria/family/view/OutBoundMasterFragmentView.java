/*
 * A custom LinearLayout that inflates a two-line item layout into itself and exposes setValue to
 * fill its title and description text views. All three constructors funnel into the last one,
 * which does the inflation.
 */
package com.lannoria.family.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;

/**
 * @Describe 外部董事首页定制View
 */

public class OutBoundMasterFragmentView extends LinearLayout {
    private static final String TAG = "OutBoundMasterFragmentView";
    private String title;
    private String des;

    private TextView tv_title;
    private TextView tv_des;

    private static final String NAMESPACE = "http://schemas.android.com/apk/res/com.lannoria.family";

    public OutBoundMasterFragmentView(Context context) {
        this(context, null);
    }

    public OutBoundMasterFragmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OutBoundMasterFragmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.out_bound_master_item_view, this);
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);

        // At this point both fields still hold their default values, so the real text comes from a
        // later setValue call.
        setValue(title, des);
    }

    /**
     * Writes straight to the text views; the title and des fields are not updated.
     */
    public void setValue(String title, String des) {
        tv_title.setText(title);
        tv_des.setText(des);
    }


}
