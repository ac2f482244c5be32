/*
 * Shows a line chart of one point's values over a time range and reloads it whenever either bound
 * changes. initActivity reads id, area and both time strings from the Intent, shows their first 16
 * characters, and calls getPonintDetail. getPonintDetail posts id, startDateTime and endDateTime
 * and hands a successful body to dealDate, which checks statusCode, parses a WaterItem, pairs
 * dateList with dataList index by index, and rebuilds the chart. A picker choice rebuilds
 * startDateTime and endDateTime from both TextViews and requests again, so the fields and those
 * two strings are state shared by the picker and the request.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.WaterItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FlowDetailActivity.class.getSimpleName();
    private TextView mTitleTv;
    private LineChart mLineChart;
    private LineData data;
    /**
     * A single color, so the one data set is drawn in that color.
     */
    private final int[] colors = new int[]{
            ColorTemplate.VORDIPLOM_COLORS[2]
    };
    /**
     * Set in dealDate and read later by the x-axis formatter, so it must stay in step with the
     * chart entries built from it.
     */
    private List<String> dateList;
    private List<Float> dataList;
    private LineDataSet dataSet;
    private String id_2;
    /**
     * Arrives with seconds ("yyyy-MM-dd HH:mm:00" when built by the query screens) and is sent as
     * is in the request.
     */
    private String startDateTime;
    private String endDateTime;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private String currentTime;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_detail);
        initViews();
        initActivity();
    }

    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
        mLineChart = (LineChart) findViewById(R.id.line_chart);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
    }

    private void initActivity() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        currentTime = sdf.format(new Date());
        id_2 = getIntent().getStringExtra("id");
        area = getIntent().getStringExtra("area");
        startDateTime = getIntent().getStringExtra("startTimeStr");
        endDateTime = getIntent().getStringExtra("endTimeStr");
        // Needs both extras to be present and at least 16 characters long; "yyyy-MM-dd HH:mm" is
        // exactly 16, so the ":ss" part is dropped for display.
        mStartTimeTv.setText(startDateTime.substring(0, 16)); // the picker shows and gives "yyyy-MM-dd HH:mm"
        mEndTimeTv.setText(endDateTime.substring(0, 16));
        getPonintDetail();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_time_tv) {//开始时间
            initDatePicker(mStartTimeTv, currentTime);
        } else if (id == R.id.end_time_tv) {//结束时间
            // The end picker opens on endDateTime, the value last requested, while the start
            // picker opens on currentTime.
            initDatePicker(mEndTimeTv, endDateTime);
        }
    }

    public void getPonintDetail() {
        // A new dialog is made for each request, and every callback below closes it.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("id", id_2);
        params.put("startDateTime", startDateTime);
        params.put("endDateTime", endDateTime);
        LogUtils.d("url", "查询点位：https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListDataQuery/mobile/areaFlow/listData||" + params.toString());
        OkHttpHelper.getInstance().post("https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListDataQuery/mobile/areaFlow/listData", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(FlowDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String s) {
                Log.d("111", "查询：" + s);
                Log.d("111", "属性结果：" + s);
                dialogUtil.closeProgressDialog();
                dealDate(s);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(FlowDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //处理逻辑
    private void dealDate(String paramObject) {
        try {
            JSONObject jobj = new JSONObject(paramObject);
            // A missing or JSON-null statusCode becomes "", which fails the check and goes to the
            // else branch.
            String statusCode = jobj.isNull("statusCode") ? "" : jobj.getString("statusCode");
            if ("200".equals(statusCode)) {
                ArrayList<String> xValues = new ArrayList<>();
                ArrayList<Entry> entries = new ArrayList<>();
                ArrayList<Entry> counts = new ArrayList<>();
                Gson gson = new Gson();
                // Gson parses the whole body a second time, separately from jobj, to get the two
                // lists.
                WaterItem waterItem = gson.fromJson(paramObject, WaterItem.class);
                dateList = waterItem.getDateList();
                dataList = waterItem.getDataList();
                if (dateList == null) {
                    CustomToast.showToast(this, "服务器数据错误！", 1000);
                    return;
                }
                // A missing list, or one whose length differs from dateList, is replaced by zeros,
                // one per date. For example, 3 dates with 2 values gives [0, 0, 0], so every date
                // is still plotted.
                if (dataList == null || (dataList != null && dataList.size() != dateList.size())) {
                    dataList = new ArrayList<>();
                    for (int i = 0; i < dateList.size(); i++) {
                        dataList.add(0f);
                    }
                }
                if (dataList.size() != dateList.size()) {
                    CustomToast.showToast(this, "服务器数据错误！", 1000);
                    return;
                }
                // Label for index i is dateList[i] from its sixth character, which drops the
                // "yyyy-" prefix; this assumes each date string is at least 5 characters long.
                mLineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
                    @Override
                    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                        return dateList.get(index).substring(5);
                    }
                });
                // Each value becomes an Entry at x index i. The x value string is (i + 1) followed
                // by area, e.g. index 0 with area "A" gives "1A", although the formatter above
                // decides the label that is shown.
                for (int i = 0; i < dateList.size(); i++) {
                    counts.add(new Entry(dataList.get(i), i));
                    Log.d("111", "时间：" + String.valueOf(dataList.get(i)));
                    xValues.add((i + 1) + area);
                    entries.add(new Entry(dataList.get(i), i));
                }
                dataSet = new LineDataSet(entries, "");
                dataSet.setLineWidth(1.75f);
                dataSet.setCircleSize(3f);
                dataSet.setColors(colors);
                dataSet.setCircleColor(Color.WHITE);
                dataSet.setHighLightColor(Color.WHITE);

                List<LineDataSet> sets = new ArrayList<>();
                sets.add(dataSet);
                // Built from xValues and the single set, so there is one x slot per date.
                data = new LineData(xValues, sets);
                mLineChart.setData(data);
                mLineChart.setDescription("");
                // Runs a 3-second Y animation on every load, including each reload after a picker
                // change.
                mLineChart.animateY(3000);
            } else {
                // getString throws JSONException if "message" is absent, which lands in the catch
                // below.
                CustomToast.showToast(this, jobj.getString("message"), 1000);
            }
        } catch (JSONException e) {
            CustomToast.showToast(this, "解析数据异常！", 1000);
        }
    }

    private void initDatePicker(final TextView tv, String time) {
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        CustomDatePicker mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
                // Both bounds are rebuilt from the fields, not only the one just picked, and each
                // gets ":00" appended to match the format passed in.
                startDateTime = mStartTimeTv.getText().toString().trim() + ":00";
                endDateTime = mEndTimeTv.getText().toString().trim() + ":00";
                // Each choice sends a fresh request, and the chart is rebuilt from its reply.
                getPonintDetail();
            }
        }, "2019-01-01 00:00", currentTime, 0);
        mTimerPicker.showSpecificTime(true); // 显示时和分
        mTimerPicker.setIsLoop(true); // 允许循环
        mTimerPicker.show(time);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
