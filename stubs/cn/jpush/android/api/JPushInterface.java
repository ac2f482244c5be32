/*
 * Stand-in for JPush (cn.jpush.android.api), which no registry serves. Push is an outside service
 * that is not rebuilt here: aliases are neither set nor deleted anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
