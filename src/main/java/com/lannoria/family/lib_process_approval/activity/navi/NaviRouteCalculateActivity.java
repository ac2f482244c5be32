/*
 * Shows the start, via and end points from the Intent as coordinate text in a single TextView, one
 * labelled point per line. A back arrow finishes the screen.
 */
package com.lannoria.family.lib_process_approval.activity.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;

/**
 * 导航界面：逐向导航要用地图厂商的导航 SDK 与定位设备，这里只是它的简单替身，列出起点、途经门岗与终点
 * （extras：startPoint、middlePoi、finishPoint）。
 */
public class NaviRouteCalculateActivity extends BaseActivity {
    private static final String TAG = NaviRouteCalculateActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navi_activity_route_calculate);
        ((TextView) findViewById(R.id.navi_points_tv)).setText("起点：" + text("startPoint")
                + "\n途经：" + text("middlePoi") + "\n终点：" + text("finishPoint"));
        findViewById(R.id.head_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns "latitude,longitude" for the LatLonPoint extra under key, so 30.5 and 114.3 give
     * "30.5,114.3". A missing extra gives an empty string, and that line then shows only its
     * label.
     */
    private String text(String key) {
        LatLonPoint point = getIntent().getParcelableExtra(key);
        return point == null ? "" : point.getLatitude() + "," + point.getLongitude();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
