/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.hihealth), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hms.hihealth;

import android.content.Context;

public class HuaweiHiHealth {
    public static DataController getDataController(Context context) {
        return new DataController();
    }

    public static ConsentsController getConsentsController(Context context) {
        return new ConsentsController();
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    static Exception missing() {
        return new IllegalStateException("HMS Core is not available");
    }
}
