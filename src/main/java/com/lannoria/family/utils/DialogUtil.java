/*
 * Keeps one progress dialog per instance, created on first show and reused with new text
 * afterwards; touching outside it doesn't close it. Closing does nothing if it was never shown or
 * is already hidden.
 */
package com.lannoria.family.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度对话框
 */
public class DialogUtil {

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public DialogUtil(Context context) {
        mContext = context;
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
