/*
 * Draws a line chart of one monitoring point's readings over a time range, and lets the user
 * change the range or the plotted item. The point id, area and start and end times come from the
 * launching intent. getPonintDetail posts the id and range to the data service, and dealDate
 * parses the reply into dateList, the dataMap JSON object and the selectable pointList. initLine
 * then draws one series from those cached fields, so picking another item redraws without a
 * request, while picking either time refetches everything.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.EnvriProject;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.view.CustomDialog;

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

public class EnvirProjectPointDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EnvirProjectPointDetailActivity";
    private TextView mTitleTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private LineChart mLineChart;
    private LinearLayout mPointLl;
    private TextView mPointNameTv;
    /**
     * Rebuilt on every initLine call; only the latest series is kept on the chart.
     */
    private LineData data;
    /**
     * Point id from the intent; it is sent unchanged with every detail request.
     */
    private String id_2;
    //折线颜色数组
    private final int[] color_2 = {Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157), Color.rgb(157, 108, 157)};

    /**
     * One label per x position. The axis formatter reads this field when the chart renders, and
     * initLine needs the series to have the same length.
     */
    private List<String> dateList;
    private List<EnvriProject.MediumMapBean> mediumMap;
    private LineDataSet dataSet;
    private List<SelectItem> pointList = new ArrayList<>();
    /**
     * Holds the reply's dataMap, keyed by each item's identify value, whose entries are JSON
     * arrays of numbers that initLine plots. It stays null until a 200 reply with a dateList
     * arrives.
     */
    private JSONObject jsonObject = null;
    /**
     * Upper bound of both date pickers, fixed at startup.
     */
    private String currentTime;
    /**
     * Holds the intent's full strings at first; after each pick it is replaced by the shown minute
     * text plus ":00".
     */
    private String startDateTime;
    private String endDateTime;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envir_project_point_detail);
        initViews();
        initActivity();
    }

    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
        mLineChart = (LineChart) findViewById(R.id.line_chart);
        mPointLl = (LinearLayout) findViewById(R.id.point_ll);
        mPointNameTv = (TextView) findViewById(R.id.point_name_tv);

        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mPointLl.setOnClickListener(this);
    }

    private void initActivity() {

        // The formatted time is the initial position of the start-time picker and the latest time
        // both pickers offer.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        currentTime = dateFormat.format(new Date());

        id_2 = getIntent().getStringExtra("id");
        area = getIntent().getStringExtra("area");
        startDateTime = getIntent().getStringExtra("startTimeStr");
        endDateTime = getIntent().getStringExtra("endTimeStr");

        // Both extras must be non-null and at least 16 characters long, or substring throws before
        // any request is made.
        mStartTimeTv.setText(startDateTime.substring(0, 16)); // the picker shows and gives "yyyy-MM-dd HH:mm"
        mEndTimeTv.setText(endDateTime.substring(0, 16));

        getPonintDetail();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.start_time_tv) {
            // The start picker opens at the startup time, while the end picker opens at the
            // current request end.
            initDatePicker(mStartTimeTv, currentTime);
        } else if (viewId == R.id.end_time_tv) {
            initDatePicker(mEndTimeTv, endDateTime);
        } else if (viewId == R.id.point_ll) {
            // pointList is filled only by a successful reply, so before that the chooser has
            // nothing to offer.
            if (pointList.size() == 0) {
                CustomToast.showToast(this, "暂无数据！", 1000);
                return;
            }
            showDialog(mPointNameTv, pointList);
        }
    }

    /**
     * Each call opens its own progress dialog and closes it on every callback path; only onSuccess
     * leads to a chart update.
     */
    public void getPonintDetail() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id_2);
        paramsMap.put("startDateTime", startDateTime);
        paramsMap.put("endDateTime", endDateTime);
        LogUtils.d("url", "查询点位：https://esb.example/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListDataQuery/mobile/drainSignal/listData||" + paramsMap.toString());

        OkHttpHelper.getInstance().post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListDataQuery/mobile/drainSignal/listData", paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EnvirProjectPointDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111", "数据：" + result);
                dialogUtil.closeProgressDialog();

                dealDate(result);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EnvirProjectPointDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealDate(String result) {
        try {
            JSONObject object = new JSONObject(result);

            // A missing or null statusCode becomes empty and takes the error branch, which reads
            // message; if message is also absent, getString throws and the catch shows the
            // parse-error toast.
            String statusCode = object.isNull("statusCode") ? "" : object.getString("statusCode");
            if ("200".equals(statusCode)) {
                Gson gson = new Gson();
                EnvriProject project = gson.fromJson(result, EnvriProject.class);

                dateList = project.getDateList();
                mediumMap = project.getMediumMap();
                // Returning here leaves the pointList and jsonObject from the previous reply in
                // place.
                if (dateList == null) {
                    CustomToast.showToast(this, "服务器数据格式错误！", 1000);
                    return;
                }
                List<EnvriProject.DrainMonitorMediumListBean> modelList = project.getDrainMonitorMediumList();
                // Stored before drawing because initLine and the item chooser both read it later.
                jsonObject = object.getJSONObject("dataMap");

                pointList.clear();

                // Each item's medium becomes the shown name, and its identify becomes the key into
                // dataMap.
                for (int i = 0; i < modelList.size(); i++) {
                    SelectItem item = new SelectItem();
                    item.setName(modelList.get(i).getMedium());
                    item.setType(modelList.get(i).getIdentify());
                    pointList.add(item);
                }
                // The first item is plotted after every reload, even if another item was chosen
                // before.
                if (pointList.size() != 0) {
                    mPointNameTv.setText(pointList.get(0).getName());
                    initLine(pointList.get(0).getType(), pointList.get(0).getName());
                } else {
                    CustomToast.showToast(this, "暂无数据！", 1000);
                }
            } else {
                String message = object.getString("message");
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            CustomToast.showToast(this, "解析数据异常！", 1000);
        }
    }

    private void initLine(String tag, String name) {
        String description = area;
        ArrayList<String> xAxis_xValues = new ArrayList<>();

        // Each label is the matching dateList entry without its first five characters; for a
        // string starting "yyyy-MM-dd", that removes the year and its dash.
        mLineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String s, int i, ViewPortHandler viewPortHandler) {
                return dateList.get(i).substring(5);
            }
        });

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        int position = 0;
        // The raw x values are only the positions 1 to n; the formatter above supplies the text
        // that is shown.
        for (int i = 0; i < dateList.size(); i++) {
            xAxis_xValues.add(++position + "");
        }

        if (jsonObject == null) {
            CustomToast.showToast(this, "解析数据出错！", 1000);
            return;
        }

        // A missing key is caught and leaves values null. Gson then returns null, and the series
        // below becomes all zeros instead of failing.
        String values = null;
        try {
            values = jsonObject.getString(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        List<Float> lineDatas = gson.fromJson(values, new TypeToken<List<Float>>() {
        }.getType());
        //判断数据是否正确
        if (lineDatas == null) {
            lineDatas = new ArrayList<>();
            for (int i = 0; i < dateList.size(); i++) {
                lineDatas.add(0.0f);
            }
        }
        if (lineDatas != null) {
            // A series whose length differs from dateList is rejected, since point i is paired
            // with dateList entry i.
            if (dateList.size() != lineDatas.size()) {
                CustomToast.showToast(this, "服务器数据格式错误！", 1000);
                return;
            }

        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<Entry> yValue = new ArrayList<Entry>();

        // Entry takes the y value first and the x index second.
        for (int i = 0; i < dateList.size(); i++) {
            yValues.add(new Entry(lineDatas.get(i), i));
            yValue.add(new Entry(lineDatas.get(i), i));
        }
        dataSet = new LineDataSet(yValue, name);
        dataSet.setLineWidth(1.75f);
        dataSet.setCircleSize(1f);
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        // This replaces the colors set on the line above, so the line is drawn in the first entry
        // of color_2.
        dataSet.setColors(new int[]{color_2[0]});// 折线颜色
        dataSet.setCircleColor(getResources().getColor(R.color.blue_font));
        dataSet.setHighLightColor(getResources().getColor(R.color.yellow));
        dataSets.add(dataSet);
        data = new LineData(xAxis_xValues, dataSets);//创建数据

        mLineChart.setData(data);

        // The description is the area from the intent; the item name is only the series label.
        mLineChart.setDescription(description);//描述

        mLineChart.animateY(3000);
    }

    //监测点dialog
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        // A selection redraws from the cached dataMap with no new request. Indexing pointList and
        // datas by the same position works because the caller passes pointList.
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                initLine(pointList.get(position).getType(), pointList.get(position).getName());
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    //时间选择器
    private void initDatePicker(final TextView tv, String time) {
        CustomDatePicker mDatePicker;
        // Choices are limited to the span between the fixed earliest time in this call and
        // currentTime.
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);

                // Both bounds are rebuilt from the shown text, so picking one time also turns the
                // other bound into its minute form plus ":00" seconds; for example, a shown
                // "HH:mm" becomes "HH:mm:00" before the refetch.
                startDateTime = mStartTimeTv.getText().toString().trim() + ":00";
                endDateTime = mEndTimeTv.getText().toString().trim() + ":00";
                getPonintDetail();
            }
        }, "2019-01-01 00:00", currentTime, 0);
        mDatePicker.showSpecificTime(true); // 显示时和分
        mDatePicker.setIsLoop(true); // 允许循环滚动
        mDatePicker.show(time);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
