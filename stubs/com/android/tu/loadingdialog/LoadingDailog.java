/*
 * Stand-in for tu's loadingdialog library (com.android.tu.loadingdialog), which no registry serves:
 * the loading dialog under the library's older name, whose Builder only takes a message.
 */
package com.android.tu.loadingdialog;

import android.content.Context;

public class LoadingDailog extends LoadingDialog {

    LoadingDailog(Context context, String message) {
        super(context, message, true, false);
    }

    public static class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDailog create() {
            return new LoadingDailog(context, message);
        }
    }
}
