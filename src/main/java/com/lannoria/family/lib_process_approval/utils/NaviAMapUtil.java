/*
 * Converts search coordinates into map coordinates and turns seconds and meters into short
 * readable text.
 */
package com.lannoria.family.lib_process_approval.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 路线规划的换算：搜索坐标转地图坐标，秒数、米数转成好读的文字。
 */
public class NaviAMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 3900 秒为 "1小时5分钟"，1500 秒为 "25分钟"，不足一分钟为 "1分钟"。
     */
    public static String getFriendlyTime(int second) {
        // Integer division drops leftover seconds, and Math.max lifts 30 seconds, zero or negative
        // input to 1 minute.
        int minute = Math.max(1, second / 60);
        if (minute < 60) {
            return minute + "分钟";
        }
        // A whole hour omits the minute part: 7200 s is 120 minutes, and 120 % 60 = 0, so only the
        // hour count is shown.
        return minute / 60 + "小时" + (minute % 60 == 0 ? "" : minute % 60 + "分钟");
    }

    /**
     * 12345 米为 "12.3公里"，800 米为 "800米"。
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            // The locale is fixed so the decimal point does not follow the device setting; 1000 m
            // prints "1.0公里", while 999 m takes the meter branch.
            return String.format(java.util.Locale.CHINA, "%.1f公里", lenMeter / 1000f);
        }
        return lenMeter + "米";
    }
}
