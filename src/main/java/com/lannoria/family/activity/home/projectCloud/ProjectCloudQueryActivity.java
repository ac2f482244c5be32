/*
 * Collects project filter criteria (project name, second-level department, storage location, start
 * and end date) and returns them to the calling screen as an activity result. onCreate builds the
 * views, fills a fixed department list and requests the storage-location list; a successful
 * response fills ownerDatas and, through the handler, makes the container visible. The department
 * and location pickers write the display name as the view's text and the code as its tag, and the
 * query button reads those tags back into a "params" bundle before finishing with RESULT_OK.
 * requestDataList and dealData post the same criteria to the server and, on a 200 response with
 * data, open ProjectCloudMainActivity with the parsed list.
 */
package com.lannoria.family.activity.home.projectCloud;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.ProjectCloudMainInfo;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.AutoSearchCommonDialog;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目云：筛选
 */
public class ProjectCloudQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also returned by getActivityName as this screen's name.
     */
    private static final String TAG = ProjectCloudQueryActivity.class.getSimpleName();


    /**
     * Made visible by the handler once the location response has been parsed into ownerDatas.
     */
    private LinearLayout mContainerLl; // 容器

    private EditText mProjectNameEt;             // 项目名称
    private LinearLayout mDeptNameLl;
    private TextView mDeptNameTv;                // 二级部门名称
    private LinearLayout mOwnerUnitLl;
    private TextView mOwnerUnitTv;                // 库位
    private LinearLayout mStartDateLl;
    private TextView mStartDateTv;               // 开始日期
    private LinearLayout mEndDateLl;
    private TextView mEndDateTv;                  // 结束日期
    private TextView mQueryTv;                    // 查询

    /**
     * Set to the position picked in showDialog, and stays -1 until a department is picked.
     */
    private int statusIndex = -1;
    private String currentTime;

    /**
     * Filled in initActivity with five fixed items, and each item's type is the code later sent as
     * "division".
     */
    private List<SelectItem> deptDatas = new ArrayList<>();    // 部门数据
    /**
     * Cleared and refilled by dealUnitData on each 200 response: name from TWOCOL, type from
     * ONECOL.
     */
    private List<SelectItem> ownerDatas = new ArrayList<>();    // 库位数据

    /**
     * Set to the position picked in showDialogUnit, and stays -1 until a location is picked.
     */
    private int ownerIndex = -1;
    /**
     * These five strings are written only in the query branch of onClick and stay null until then,
     * yet requestDataList and dealData read them.
     */
    private String projectNameStr;         // 项目名称
    private String deptNameStr;            // 二级部门名称
    private String ownerUnitStr;           // 库位
    private String startDateStr;           // 开始日期
    private String endDateStr;             // 结束日期

    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cloud_query);

        // initView has to run first because the location request started in initActivity ends in
        // the handler, which touches mContainerLl.
        initView();               // 初始化布局控件
        initActivity();           // 初始化控件的值
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mProjectNameEt = (EditText) findViewById(R.id.project_name_et);
        mDeptNameLl = (LinearLayout) findViewById(R.id.dept_name_ll);
        mDeptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        mOwnerUnitLl = (LinearLayout) findViewById(R.id.owner_unit_ll);
        mOwnerUnitTv = (TextView) findViewById(R.id.owner_unit_tv);
        mStartDateLl = (LinearLayout) findViewById(R.id.start_date_ll);
        mStartDateTv = (TextView) findViewById(R.id.start_date_tv);
        mEndDateLl = (LinearLayout) findViewById(R.id.end_date_ll);
        mEndDateTv = (TextView) findViewById(R.id.end_date_tv);
        mQueryTv = (TextView) findViewById(R.id.query_tv);

        // Every row and button routes to the one onClick switch below.
        mDeptNameLl.setOnClickListener(this);
        mOwnerUnitLl.setOnClickListener(this);
        mStartDateLl.setOnClickListener(this);
        mEndDateLl.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
        findViewById(R.id.finish_iv).setOnClickListener(this);
    }

    /**
     * 初始化控件的值
     */
    private void initActivity() {
        // Used as the initial date for both pickers, in year-month-day form with hyphens.
        currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The display names start with the same letter that is passed as the item's third
        // argument.
        deptDatas.add(new SelectItem("A 炼铁事业部", 0, "A"));
        deptDatas.add(new SelectItem("B 特钢事业部", 1, "B"));
        deptDatas.add(new SelectItem("C 板材事业部", 2, "C"));
        deptDatas.add(new SelectItem("D 公辅事业部", 3, "D"));
        deptDatas.add(new SelectItem("E 机关部室", 4, "E"));

        // Flag 0 and no adapter: no progress dialog, no adapter refresh, and a non-200 status
        // shows no toast.
        requestUnitData("", 0, null);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_iv:
                // Closes with its own result code and an empty intent, so the caller gets no
                // "params" bundle.
                setResult(10000000, new Intent());
                finish();
                break;
            case R.id.dept_name_ll:                       // 选择二级部门名称
                showDialog(mDeptNameTv, deptDatas);
                break;
            case R.id.owner_unit_ll:                       // 选择库位
                showDialogUnit(mOwnerUnitTv, ownerDatas);
                break;
            case R.id.start_date_ll:                       // 开始日期
                initDatePicker(mStartDateTv, currentTime);
                break;
            case R.id.end_date_ll:                         // 结束日期
                initDatePicker(mEndDateTv, currentTime);
                break;
            case R.id.query_tv:                           // 查询
                projectNameStr = mProjectNameEt.getText().toString().trim();
                // The tag is set together with the text in the pick dialogs, so checking the text
                // first keeps toString from being called on a tag that was never set.
                if (TextUtils.isEmpty(mDeptNameTv.getText().toString().trim())) {
                    deptNameStr = "";
                } else {
                    deptNameStr = mDeptNameTv.getTag().toString().trim();
                }
                if (TextUtils.isEmpty(mOwnerUnitTv.getText().toString().trim())) {
                    ownerUnitStr = "";
                } else {
                    ownerUnitStr = mOwnerUnitTv.getTag().toString().trim();
                }
                // Dates are taken as the text the picker wrote, or the layout's own text if no
                // date was picked.
                startDateStr = mStartDateTv.getText().toString().trim();
                endDateStr = mEndDateTv.getText().toString().trim();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // "type" = "1" marks the bundle as coming from this query screen.
                bundle.putString("type", "1");  // 查询标记
                bundle.putString("projApplyName", projectNameStr);
                bundle.putString("division", deptNameStr);
                bundle.putString("constructUserno", ownerUnitStr);
                bundle.putString("year1", startDateStr);
                bundle.putString("year2", endDateStr);
                // The criteria are nested in one bundle under "params", not stored as separate
                // extras.
                intent.putExtra("params", bundle);
                setResult(RESULT_OK, intent);
                finish();       // 关闭
                break;
            default:
                break;
        }
    }

    /**
     * 项目云列表
     */
    private void requestDataList(final int flag) {
        // With flag 0 a progress dialog is shown, and each callback closes it only for that same
        // flag. Any other flag runs without a dialog.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        String url = "http://gw.corp.example:8083/erp/ke/do/kejjaSelect/kejjaSelect1List";

        Map<String, String> params = new HashMap<>();
        // Only the project name is URL-encoded, and the other values are sent as they are.
        params.put("projApplyName", TextUtil.toURLEncoded(projectNameStr));   // 项目名称
        params.put("division", deptNameStr);                                 // 二级部门名称
        params.put("constructUserno", ownerUnitStr);                         // 库位
        params.put("year1", startDateStr);                                   // 开始日期
        params.put("year2", endDateStr);                                     // 结束日期
        // Always asks for the first page with 16 rows per page.
        params.put("pageNum", "1");
        params.put("numPerPage", "16");
        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ProjectCloudQueryActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Parsing, the toasts and the jump to the list screen are all done in dealData.
                dealData(flag, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ProjectCloudQueryActivity.this, "请求数据错误", 1000);
            }
        });

    }

    /**
     * 解析返回的数据并跳转到列表界面
     *
     * @param resString
     */
    private void dealData(int flag, String resString) {
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);

            // A missing or null statusCode becomes "", which fails the "200" test and shows
            // "查无资料".
            String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            if ("200".equalsIgnoreCase(status)) {
                // A 200 status whose data is missing or empty shows the server's message instead
                // of navigating.
                String response = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();

                    // 开始解析数据
                    List<ProjectCloudMainInfo> datas = gson.fromJson(response, new TypeToken<List<ProjectCloudMainInfo>>() {
                    }.getType());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");  // 查询标记
                    bundle.putString("projApplyName", projectNameStr);
                    bundle.putString("division", deptNameStr);
                    bundle.putString("constructUserno", ownerUnitStr);
                    bundle.putString("year1", startDateStr);
                    bundle.putString("year2", endDateStr);
                    // Gson builds an ArrayList for a List target type, and this cast depends on
                    // that.
                    bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) datas);
                    // finish() right after the jump keeps this filter screen off the back stack.
                    pageJumpResultActivity(this, ProjectCloudMainActivity.class, bundle);
                    finish();
                } else {
                    CustomToast.showToast(this, message, 1000);
                }
            } else {
                CustomToast.showToast(this, "查无资料", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON, or a field of the wrong type, ends here with a
            // generic toast.
            CustomToast.showToast(this, "服务器异常！", 1000);
        }

    }

    /**
     * 选择库位
     *
     * @param tv    放置的位置
     * @param datas 要展示的数据
     */
    private void showDialogUnit(final TextView tv, final List<SelectItem> datas) {
        final AutoSearchCommonDialog commonDialog = new AutoSearchCommonDialog(this, datas, "选择库位");
        commonDialog.setOnItemclickListener(new AutoSearchCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, List<SelectItem> datas) {
                // Indexes the list handed back by the callback, not the datas passed in, so the
                // position matches the list the dialog reports.
                ownerIndex = position;
                tv.setText(datas.get(position).getName());
                // The tag holds the ONECOL code, and the query branch reads it back as
                // "constructUserno".
                tv.setTag(datas.get(position).getType());
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 库位
     */
    public void requestUnitData(String num, final int flag, final AutoSearchCommonDialog.ListAdapter dialogAdapter) {
        // The blocking dialog is shown only when flag is 1, and each callback dismisses it under
        // the same condition.
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if (1 == flag) {
            dialogUtil.show();
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        String url = "http://gw.corp.example:8083/erp/ke/do/kejjaSelect/kejjaSelect3List";
        final Map<String, String> params = new HashMap<>();
        // num is sent as "onecol" after URL-encoding. initActivity passes an empty string.
        params.put("onecol", TextUtil.toURLEncoded(num));
        LogUtils.d("url", "库位：" + url + "||" + params.toString());
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }

                CustomToast.showToast(ProjectCloudQueryActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }

                // The list update and the adapter refresh happen in dealUnitData, and the raw
                // response is only logged after it.
                dealUnitData(resString, flag, dialogAdapter);

                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(ProjectCloudQueryActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealUnitData(String resString, int flag, AutoSearchCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);

            String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");

            if ("200".equalsIgnoreCase(status)) {
                // Cleared on every 200 response before parsing, so a response with no rows leaves
                // the list empty.
                ownerDatas.clear();
                // getString throws JSONException if "data" is absent. The catch below only prints
                // the stack trace, so no toast is shown.
                if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    if (jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectItem item = new SelectItem();
                            // Each element is read back as a string and parsed into an object once
                            // for each field, e.g. one row gives the name from TWOCOL and the code
                            // from ONECOL.
                            item.setName(new JSONObject(jsonArray.getString(i)).getString("TWOCOL"));
                            item.setType(new JSONObject(jsonArray.getString(i)).getString("ONECOL"));
                            ownerDatas.add(item);
                        }
                        // Message 0 goes to the handler, which shows the container on the thread
                        // the handler was created on.
                        handler.sendEmptyMessage(0);
                    } else {
                        // An empty array or empty data clears the open dialog's adapter, if one
                        // was passed, so stale rows disappear.
                        if (dialogAdapter != null) {
                            dialogAdapter.clear();
                        }
                        CustomToast.showToast(this, "查无数据!", 1000);
                    }
                } else {
                    if (dialogAdapter != null) {
                        dialogAdapter.clear();
                    }
                    CustomToast.showToast(this, "查无数据!", 1000);
                }
                // Runs on every 200 outcome, so the dialog list always matches ownerDatas after a
                // clear or a refill.
                if (dialogAdapter != null) {
                    dialogAdapter.notifyDataSetChanged();
                }

            } else {
                // A non-200 status is shown only for flag 1, so the silent initial load in
                // initActivity shows nothing.
                if (1 == flag) {
                    CustomToast.showToast(this, jsonObject.getString("message"), 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the message-0 events the handler has processed.
     */
    private int isShow = 0;

    /**
     * Built during field initialisation of the activity, so it is bound to that thread's looper
     * and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Incremented before the check, so the first message already passes: 0 becomes
                    // 1, 1 > 0, and the container is shown. Later messages keep it visible.
                    isShow++;
                    if (isShow > 0) {
                        // 容器
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    /**
     * 选择状态
     *
     * @param tv    放置的位置
     * @param datas 要展示的数据
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        // A plain list dialog with no search. The callback gives only the position, which indexes
        // the datas passed in.
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statusIndex = position;
                tv.setText(datas.get(position).getName());
                // The tag holds the department code, e.g. "A" for the first item, which the query
                // branch sends as "division".
                tv.setTag(datas.get(position).getType());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    // 选择时间
    private void initDatePicker(final TextView tv, String initTime) {
        // The result handler writes the chosen date string straight into the target TextView.
        // "2010" and "2030" bound the selectable range.
        CustomDatePicker timePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010", "2030", 5);
        timePicker.showSpecificTime(false); // 不显示时和分
        timePicker.setIsLoop(true); // 允许循环滚动
        // Opens on currentTime whichever date was picked before, because both date rows pass the
        // same initial value.
        timePicker.show(initTime); // 显示
    }

}
