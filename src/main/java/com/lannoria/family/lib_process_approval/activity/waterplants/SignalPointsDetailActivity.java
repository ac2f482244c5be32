/*
 * Charts one point's values over a time range as a line, with one entry per timestamp in the
 * reply. The point id, area and starting range come from the launching intent. The server is
 * queried at once on creation, and picking a new start or end time rereads both fields and queries
 * again. Each successful reply replaces the shared dateList and dataList, which the x-axis
 * formatter reads when it labels the chart, and rebuilds the chart data from scratch.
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

public class SignalPointsDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SignalPointsDetailActivity";
    private TextView mTitleTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private LineChart mLineChart;
    /**
     * Values paired by index with dateList; each successful reply replaces them.
     */
    private List<Float> dataList;
    /**
     * Timestamps from the latest reply. The x-axis formatter reads this field, not a local copy,
     * so its labels follow the newest reply.
     */
    private List<String> dateList;
    /**
     * A single color, so the whole line is drawn in it.
     */
    private final int[] colors = new int[]{
            ColorTemplate.VORDIPLOM_COLORS[1]
    };
    private LineData data;
    private LineDataSet dataSet;
    private String startDateTime;
    private String endDateTime;
    private String pointId;
    private String area;
    private String currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_points_detail);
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
        // currentTime seeds the start picker and bounds both pickers; it is never sent to the
        // server.
        currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        pointId = getIntent().getStringExtra("id");
        area = getIntent().getStringExtra("area");
        // Both range extras must be non-null and at least 16 characters long; for example,
        // "2019-03-05 10:00:00" is shown as "2019-03-05 10:00". The full strings are what get sent
        // until a picker replaces them.
        startDateTime = getIntent().getStringExtra("startTimeStr");
        endDateTime = getIntent().getStringExtra("endTimeStr");
        mStartTimeTv.setText(startDateTime.substring(0, 16)); // the picker shows and gives "yyyy-MM-dd HH:mm"
        mEndTimeTv.setText(endDateTime.substring(0, 16));
        getPonintDetail();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.start_time_tv) {
            initDatePicker(mStartTimeTv, currentTime);
        } else if (viewId == R.id.end_time_tv) {
            // The end picker opens at the current end time, while the start picker opens at the
            // present time.
            initDatePicker(mEndTimeTv, endDateTime);
        }
    }

    /**
     * Shows a dialog and posts the point id with the current range. Every callback closes the
     * dialog, and only a success goes on to dealDate.
     */
    public void getPonintDetail() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", pointId);
        paramsMap.put("startDateTime", startDateTime);
        paramsMap.put("endDateTime", endDateTime);
        String url = "https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/SignalPointListDataQuery/mobile/signalPoint/listData";
        LogUtils.d("url", "查询点位：" + url + "||" + paramsMap.toString());
        OkHttpHelper.getInstance().post(url, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SignalPointsDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                LogUtils.d("111", "查询：" + t);
                dialogUtil.closeProgressDialog();
                dealDate(t);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SignalPointsDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealDate(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            // A missing or null statusCode becomes "" and falls to the message branch. If message
            // is also missing, getString throws and the parse-error toast is shown instead.
            String statusCode = jsonObject.isNull("statusCode")?"":jsonObject.getString("statusCode");
            if ("200".equals(statusCode)) {
                ArrayList<String> listItems = new ArrayList<>();
                ArrayList<Entry> listValues = new ArrayList<Entry>();
                ArrayList<String> tardataSet = new ArrayList<>();
                Gson gson = new Gson();
                // The whole body maps onto WaterItem. A reply without dateList is refused, since
                // its size drives every loop below.
                WaterItem waterItem = gson.fromJson(t, WaterItem.class);
                dateList = waterItem.getDateList();
                dataList = waterItem.getDataList();
                if (dateList == null) {
                    CustomToast.showToast(SignalPointsDetailActivity.this, "服务器数据格式错误！", 1000);
                    return;
                }
                // 缺少数值或数量不匹配时以 0 填充
                if (dataList == null || (dataList != null && dataList.size() != dateList.size())) {
                    dataList = new ArrayList<>();
                    for (int k = 0; k < dateList.size(); k++) {
                        dataList.add(0f);
                    }
                }
                if (dataList.size() != dateList.size()) {
                    CustomToast.showToast(SignalPointsDetailActivity.this, "服务器数据格式错误！", 100);
                    return;
                }
                // Labels drop the first five characters, the year and its dash; for example,
                // "2019-03-05 10:00" becomes "03-05 10:00". The index is the entry's x position,
                // so each date needs at least five characters.
                mLineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
                    @Override
                    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                        return dateList.get(index).substring(5);
                    }
                });
                // tardataSet ends with one string per date, so in the next loop each entry takes
                // its value from dataList.
                for (int i = 0; i < dateList.size(); i++) {
                    tardataSet.add(String.valueOf(dataList.get(i)));
                    Log.d("111", "时间：" + String.valueOf(dataList.get(i)));
                }

                for (int i = 0; i < dateList.size(); i++) {
                    // Each entry's x is its index i, which matches the formatter's index into
                    // dateList. listItems gives LineData one x label per entry, such as "1"
                    // followed by the area, and the formatter above replaces these labels for
                    // display.
                    Entry entry = new Entry(tardataSet.size() > i ? Float.valueOf(dataList.get(i)) : 0, i);
                    listItems.add((i + 1) + area);
                    listValues.add(entry);
                }
                // 创建数据集
                dataSet = new LineDataSet(listValues, "");
                dataSet.setLineWidth(1.75f); // 线宽
                dataSet.setCircleSize(3f);// 显示的圆形大小
                dataSet.setColors(colors);// 显示颜色
                dataSet.setCircleColor(Color.WHITE);// 圆形的颜色
                dataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色

                List<LineDataSet> lineDataSets = new ArrayList<>();
                lineDataSets.add(dataSet); // 添加数据集
                // 创建折线数据
                data = new LineData(listItems, lineDataSets);
                // 为线设置数据
                mLineChart.setData(data);
                mLineChart.setDescription("");
                mLineChart.animateY(3000); // y轴动画
            } else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. It comes from reading the body as JSON or from a
            // missing message.
            CustomToast.showToast(this, "解析数据异常！", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * The picker offers times from 2019 up to the time the screen was created. On selection both
     * fields are reread and ":00" is appended for seconds, e.g. "2019-03-05 10:00" is sent as
     * "2019-03-05 10:00:00". The point is then queried again.
     */
    private void initDatePicker(final TextView textView, String initDate) {
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String startTime) {
                textView.setText(startTime);
                startDateTime = mStartTimeTv.getText().toString().trim() + ":00";
                endDateTime = mEndTimeTv.getText().toString().trim() + ":00";
                getPonintDetail();
            }
        }, "2019-01-01 00:00", currentTime, 0);

        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
        customDatePicker.show(initDate);
    }

}
