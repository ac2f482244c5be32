/*
 * Fills a route detail screen from a driving path and its route result passed in the Intent. It
 * shows a header line with travel time and distance, then a taxi fare line, then a plain list of
 * each step's instruction text. The back arrow only finishes the screen.
 */
package com.lannoria.family.lib_process_approval.activity.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.utils.NaviAMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线详情：时间、距离、打车费用与每一步的走法（extras：drive_path、drive_result）。
 */
public class NaviDriveRouteDetailActivity extends BaseActivity {
    private static final String TAG = NaviDriveRouteDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navi_activity_route_detail);
        // Both extras are required; if either is missing, the calls below throw
        // NullPointerException.
        DrivePath drivePath = getIntent().getParcelableExtra("drive_path");
        // The fare line casts the taxi cost to int, dropping the fraction, so 23.8 shows as 23;
        // duration and distance are also cast to int before NaviAMapUtil formats them.
        DriveRouteResult driveRouteResult = getIntent().getParcelableExtra("drive_result");
        ((TextView) findViewById(R.id.firstline)).setText(NaviAMapUtil.getFriendlyTime((int) drivePath.getDuration())
                + "(" + NaviAMapUtil.getFriendlyLength((int) drivePath.getDistance()) + ")");
        ((TextView) findViewById(R.id.secondline)).setText("打车约" + (int) driveRouteResult.getTaxiCost() + "元");
        // One row per step, in the path's own order, using only the instruction text.
        List<String> steps = new ArrayList<>();
        for (DriveStep step : drivePath.getSteps()) {
            steps.add(step.getInstruction());
        }
        ((ListView) findViewById(R.id.drive_segment_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, steps));
        findViewById(R.id.head_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
