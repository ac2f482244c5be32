/*
 * Loading dialog using the custom_dialog_style theme and vertical_dialog_layout content. Touches
 * outside it do not close it, and the back key keeps Dialog's default behavior.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lannoria.family.R;

/**
 * 请求期间显示的加载框：竖排的转圈和“加载中...”。
 */
public class VerticalDialog extends Dialog {

    public VerticalDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vertical_dialog_layout);
        setCanceledOnTouchOutside(false);
    }
}
