/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.lannoria.family.utils.OkHttpHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks AMap's web service (sent on to the servers' stand-in by the app's setting) on a background
 * thread, and hands the answer's code and JSON to the main thread: 1000 when its status is "1",
 * 1802 when the service can't be reached, else its infocode less 9000 (as the SDK numbers them).
 */
public class ServiceRequest {
    public static final String HOST = "https://restapi.amap.com";

    public interface Callback {
        void done(JSONObject json, int rCode);
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String lngLat(LatLonPoint point) {
        return point.toLngLat();
    }

    public static LatLonPoint point(String lngLat) {
        return LatLonPoint.fromLngLat(lngLat);
    }

    public static void get(final String url, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                int rCode;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(OkHttpHelper.redirect(url)).openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    json = new JSONObject(out.toString("UTF-8"));
                    rCode = "1".equals(json.optString("status")) ? 1000 : json.optInt("infocode", 10900) - 9000;
                } catch (Exception e) {
                    rCode = 1802;
                }
                final JSONObject result = json;
                final int code = rCode;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result, code);
                    }
                });
            }
        }).start();
    }
}
