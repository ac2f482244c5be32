/*
 * Runs a form screen for filing a daily repair job. On creation it stamps the current time, then
 * starts two requests, one for the user's info and one for the unit list. Each successful response
 * posts message 0 to the handler, and the form container appears only after the second one. The
 * user picks equipment in a separate activity (request 37), and picks the unit, time, responsible
 * person and acceptance person through dialogs. Each picker stores the chosen code as the view's
 * tag, apart from the displayed text, and submission posts those tags together with the trimmed
 * field texts.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.ToWhereBean;
import com.lannoria.family.model.ToWhereDialog;
import com.lannoria.family.model.VanGuardUserInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.PersonDialog;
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

public class DailyRepairListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DailyRepairListActivity.class.getSimpleName();
    /**
     * Picked values live in two places on these text views: the visible text is a readable label,
     * and the tag holds the code that commitInfo sends.
     */
    private TextView mRepairEquipmentTv, mRepairTimeTv, mRepairDepartmentTv, mRepairPersonTv, mRightTv, mRepairAcceptpersonTv;
    private ImageView mRepairEquipmentIv, mRepairDepartmentIv, mRepairPersonIv, mRepairAcceptpersonIv;
    private LinearLayout mContainerLl;
    /**
     * repairEquipmentStr starts empty and is filled only by onActivityResult. currentTime keeps
     * the time stamped when the screen opened.
     */
    private String repairEquipmentStr = "", currentTime;
    private EditText mRepairContentEt, mRepairFaultEt, mRepairDangerousEt, mRepairMeasuresEt;
    /**
     * These are snapshots of the inputs, refreshed from the views each time getInputInfo runs, so
     * they always reflect the latest submit attempt.
     */
    private String mRepairContentStr, mRepairFaultStr, mRepairDangerousStr, mRepairMeasuresStr, mRepairDepartmentStr;
    private String mRepairTimeStr, mRepairPersonStr, getmRepairAcceptPersonStr;
    /**
     * Counts the loads that finished successfully. The handler increments it and shows the
     * container once it exceeds 1, meaning both the user info and the unit list have arrived.
     */
    private int isShow = 0;
    /**
     * The unit dialog shows this list, and dealToWhere fills it by appending. Until that response
     * arrives the dialog is given an empty list.
     */
    private List<ToWhereBean> unitLists = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Read from the "loginResult" preferences and sent with every request. If no value was stored
     * it stays null.
     */
    private String userNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_repair_list);
        // The views must be bound before initActivity runs, because it writes the time text and
        // its callbacks fill the department and person views.
        initViews();
        initActivity();
    }

    private void initViews() {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);//数据加载完成后显示的容器
        //添加修理内容
        mRepairContentEt = (EditText) findViewById(R.id.repair_content_et);
        //选择修理设备
        mRepairEquipmentTv = (TextView) findViewById(R.id.repair_equipment_tv);
        mRepairEquipmentIv = (ImageView) findViewById(R.id.repair_equipment_iv);
        //添加故障描述
        mRepairFaultEt = (EditText) findViewById(R.id.repair_fault_et);
        //选择负责单位
        mRepairDepartmentTv = (TextView) findViewById(R.id.repair_department_tv);
        mRepairDepartmentIv = (ImageView) findViewById(R.id.repair_department_iv);
        //选择负责时间
        mRepairTimeTv = (TextView) findViewById(R.id.repair_time_tv);
        //缺陷来源和安全措施
        mRepairDangerousEt = (EditText) findViewById(R.id.repair_dangerous_et);
        mRepairMeasuresEt = (EditText) findViewById(R.id.repair_measures_et);
        //填写负责人
        mRepairPersonTv = (TextView) findViewById(R.id.repair_person_tv);
        mRepairPersonIv = (ImageView) findViewById(R.id.repair_person_iv);
        //填写验收人
        mRepairAcceptpersonTv = (TextView) findViewById(R.id.repair_acceptperson_tv);
        mRepairAcceptpersonIv = (ImageView) findViewById(R.id.repair_acceptperson_iv);

        mRightTv.setOnClickListener(this);
        mRepairEquipmentIv.setOnClickListener(this);
        mRepairDepartmentIv.setOnClickListener(this);
        mRepairTimeTv.setOnClickListener(this);
        mRepairPersonIv.setOnClickListener(this);
        mRepairAcceptpersonIv.setOnClickListener(this);


    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // With a null default, a missing login value reaches the requests as null rather than as
        // an empty string.
        userNo = preferences.getString("userNo", null);
        //1.显示当前系统系统时间
        currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        mRepairTimeTv.setText(currentTime);
        //2.获取用户信息
        getUserInfo();
        //3.获取单位数据
        requestUnits();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_equipment_iv://选择设备
                Intent intent = new Intent(this, SelectEquipTreeViewActivity.class);
                // The request code 37 used here must match the case in onActivityResult, or the
                // chosen equipment would never be stored.
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 37);
                break;
            case R.id.repair_department_iv://负责单位
                showUnitialog(mRepairDepartmentTv, unitLists);
                break;
            case R.id.repair_time_tv://选择时间
                // The current text is passed in so the picker opens on the time already shown
                // instead of resetting to now.
                initDatePicker(mRepairTimeTv, mRepairTimeTv.getText().toString().trim());
                break;
            case R.id.repair_person_iv://选择负责人
                showDialog(mRepairPersonTv);
                break;
            case R.id.repair_acceptperson_iv://选择验收人
                showDialog(mRepairAcceptpersonTv);
                break;
            case R.id.right_tv://提交
                //判断输入的信息都不能为空，否则不能上传。
                getInputInfo();
                break;
        }
    }

    /**
     * 判断所有输入的信息是否全部填写
     */
    private void getInputInfo() {
        // Only the content, unit, time, responsible person and acceptance person are checked. The
        // fault, defect source and measures may be empty, and so may the equipment. Checks run in
        // order and only the first missing field is reported.
        mRepairContentStr = mRepairContentEt.getText().toString().trim();
        mRepairFaultStr = mRepairFaultEt.getText().toString().trim();
        mRepairDangerousStr = mRepairDangerousEt.getText().toString().trim();
        mRepairMeasuresStr = mRepairMeasuresEt.getText().toString().trim();
        mRepairDepartmentStr = mRepairDepartmentTv.getText().toString().trim();
        mRepairTimeStr = mRepairTimeTv.getText().toString().trim();
        mRepairPersonStr = mRepairPersonTv.getText().toString().trim();
        getmRepairAcceptPersonStr = mRepairAcceptpersonTv.getText().toString().trim();
        if (TextUtils.isEmpty(mRepairContentStr)) {
            CustomToast.showToast(this, "请输入工作内容！", 1000);
        } else if (TextUtils.isEmpty(mRepairDepartmentStr)) {
            CustomToast.showToast(this, "请输入负责单位！", 1000);
        } else if (TextUtils.isEmpty(mRepairTimeStr)) {
            CustomToast.showToast(this, "请选择工作时间！", 1000);
        } else if (TextUtils.isEmpty(mRepairPersonStr)) {
            CustomToast.showToast(this, "请输入负责人！", 1000);
        } else if (TextUtils.isEmpty(getmRepairAcceptPersonStr)) {
            CustomToast.showToast(this, "请输入验收人员！", 1000);
        } else {
            //提交任务
            commitInfo();
        }

    }

    /**
     * 点击提交任务
     */
    private void commitInfo() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("提交中...");
        // The equipment code is split by its length. For "1234567890": eqNo is "123456", partsNo
        // is "78" and parts2No is "90". Any length other than 6, 8 or 10, including the empty
        // string when no equipment was picked, leaves all three empty.
        String eqNo = "", partsNo = "", parts2No = "";
        if (repairEquipmentStr.length() == 6) {
            eqNo = repairEquipmentStr;
        } else if (repairEquipmentStr.length() == 8) {
            eqNo = repairEquipmentStr.substring(0, 6);
            partsNo = repairEquipmentStr.substring(6, 8);
        } else if (repairEquipmentStr.length() == 10) {
            eqNo = repairEquipmentStr.substring(0, 6);
            partsNo = repairEquipmentStr.substring(6, 8);
            parts2No = repairEquipmentStr.substring(8, 10);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Free-text fields go through TextUtil.toURLEncoded, while the codes taken from tags and
        // the equipment parts are sent as they are.
        params.put("jobCont", TextUtil.toURLEncoded(mRepairContentStr));
        params.put("eqNo", eqNo);
        params.put("userNo", userNo);
        params.put("partsNo", partsNo);
        params.put("parts2No", parts2No);
        params.put("troubleApp", TextUtil.toURLEncoded(mRepairFaultStr));
        // These values come from the view tags, not the text. That is the code set by getUserInfo
        // or by the last dialog pick, so what is sent can differ from the readable label on
        // screen.
        params.put("workDeptNo", mRepairDepartmentTv.getTag().toString());
        // The time text is split at its single space. Dashes are removed from the date half and
        // the colon from the time half, so "08:30" is sent as "0830".
        params.put("taskStarDate", mRepairTimeStr.split(" ")[0].replace("-", ""));
        params.put("taskStartime", mRepairTimeStr.split(" ")[1].replace(":", ""));
        // The responsible person and the acceptance person are both sent as the user number stored
        // in their tags.
        params.put("repairDirecNo", mRepairPersonTv.getTag().toString());
        params.put("checkUser", mRepairAcceptpersonTv.getTag().toString());
        params.put("trobSouc", TextUtil.toURLEncoded(mRepairDangerousStr));
        params.put("safeMesu", TextUtil.toURLEncoded(mRepairMeasuresStr));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "下发任务：http://erp.example:81/erp/msb/do?_pageId=jobMasterMobile&_action=applySubmit||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/msb/do?_pageId=jobMasterMobile&_action=applySubmit", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback path closes the progress dialog first, so the spinner does not
                // stay up after a failure.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "下发任务：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // The submit response reports its result under "statusCode". The two loading
                    // requests read "status" instead.
                    String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                    // On "200" the server message is shown and the screen closes. Any other status
                    // shows the message and keeps the form so the user can retry.
                    if ("200".equals(status)) {
                        CustomToast.showToast(DailyRepairListActivity.this, jsonObject.getString("message"), 1000);
                        finish();
                    } else {
                        CustomToast.showToast(DailyRepairListActivity.this, jsonObject.getString("message"), 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This also covers a response without a "message" key, because getString
                    // throws JSONException when the key is missing.
                    CustomToast.showToast(DailyRepairListActivity.this, "服务器数据异常!", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "请求数据错误", 1000);
            }
        });
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        LogUtils.d("url", "新增主档：http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取用户信息：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        // "backMsg" holds the user record as a JSON string, which Gson maps onto
                        // VanGuardUserInfo.
                        VanGuardUserInfo vanGuardUserInfo = gson.fromJson(jsonObject.getString("backMsg"), VanGuardUserInfo.class);
                        // The unit and both people default to the logged-in user. Each label joins
                        // two fields with no separator, and the tags keep only the code part.
                        mRepairDepartmentTv.setText(vanGuardUserInfo.getDeptName() + vanGuardUserInfo.getDeptFullName());
                        mRepairPersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                        mRepairAcceptpersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                        mRepairDepartmentTv.setTag(vanGuardUserInfo.getDeptName());
                        mRepairPersonTv.setTag(vanGuardUserInfo.getCreEmpNo());
                        mRepairAcceptpersonTv.setTag(vanGuardUserInfo.getCreEmpNo());
                        // This marks the user-info load as one of the two loads that must succeed
                        // before the form becomes visible.
                        handler.sendEmptyMessage(0);
                    } else {
                        // With a non-200 status no message is posted, so the form container stays
                        // hidden for the rest of this screen.
                        CustomToast.showToast(DailyRepairListActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(DailyRepairListActivity.this, "服务器数据异常", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "请求数据错误", 1000);
            }

        });
    }

    /**
     * 选择时间
     *
     * @param tv   显示选中时间的控件
     * @param time 当前显示的时间，为空时使用系统时间
     */
    private void initDatePicker(final TextView tv, String time) {
        // The callback writes whatever the picker returns straight into the target view.
        // commitInfo expects that text to contain a space between the date and the time.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00)", 0);

        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        //默认设置当前时间
        if (TextUtils.isEmpty(time)) {
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        } else {
            customDatePicker.show(time);
        }

    }

    /**
     * 负责人和验收人对话框
     *
     * @param userInfoTv
     */
    private void showDialog(final TextView userInfoTv) {
        final PersonDialog personDialog = new PersonDialog(this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                // The label shows the user number and the department name separated by two spaces.
                // Only the user number is stored as the tag that gets submitted.
                userInfoTv.setText(personBean.getUserNo() + "  " + personBean.getDeptName());
                userInfoTv.setTag(personBean.getUserNo());
                personDialog.dismiss();
            }
        });
        personDialog.show();

    }

    /**
     * 点击负责单位
     */
    private void showUnitialog(final TextView tv, final List<ToWhereBean> toWhereList) {
        // The dialog receives the same list reference that dealToWhere fills, so it shows whatever
        // units have been parsed when it opens.
        final ToWhereDialog personDialog = new ToWhereDialog(this, toWhereList, "选择地点");
        personDialog.setOnItemclickListener(new ToWhereDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is looked up by position in the list passed in, so that position must
                // index the same list the dialog displayed.
                tv.setText(toWhereList.get(position).getDEPNO() + " " + toWhereList.get(position).getDEPNAME());
                // The tag holds DEPNO, and commitInfo sends it as workDeptNo.
                tv.setTag(toWhereList.get(position).getDEPNO());
                personDialog.dismiss();
            }
        });
        personDialog.show();

    }
    /**
     * 请求单位的方法
     */
    private void requestUnits() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<String, String>();
        // The request sends an empty "key", and the unit list itself is parsed in dealToWhere.
        toolsParams.put("key", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP");
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // Parsing happens before logging, and any toast on bad data comes from dealToWhere
                // rather than from this callback.
                dealToWhere(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairListActivity.this, "请求数据错误", 1000);
            }
        });

    }

    /**
     * 解析单位列表数据
     *
     * @param resString 获取的数据源字符串
     */
    private void dealToWhere(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Unlike the other checks, this status comparison ignores case.
            if ("200".equalsIgnoreCase(status)) {
                // "backMsg" is read as a string and then parsed as a JSON array of unit objects
                // with DEPNAME and DEPNO keys.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // An empty array adds nothing but still counts as a successful load, so the form
                // can appear with an empty unit list.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ToWhereBean item = new ToWhereBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setDEPNAME(obj.getString("DEPNAME").toString().trim());
                        item.setDEPNO(obj.getString("DEPNO").toString().trim());
                        // Items are appended without clearing the list first, so every call to
                        // this method adds its units after any that are already there.
                        unitLists.add(item);
                    }
                }
                // The message is sent only when the status is "200". Any other status adds no
                // units, shows no toast and leaves the container hidden.
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key in any item aborts parsing there, and the units already added stay in
            // the list.
            CustomToast.showToast(DailyRepairListActivity.this, "服务器数据异常", 1000);
        }

    }

    // 用户信息和单位数据都加载完成后才显示容器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Both successful loads post 0. The first raises isShow to 1, and only the
                    // second makes the container visible.
                    isShow++;
                    if (isShow > 1) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so a back press in the picker keeps any
        // equipment chosen earlier.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37:
                    String deptName = data.getStringExtra("deptName");
                    // The picker returns the equipment code under "deptNo" and its label under
                    // "deptName". commitInfo splits this code by length.
                    repairEquipmentStr = data.getStringExtra("deptNo");
                    mRepairEquipmentTv.setText(deptName);
                    // The text view is made visible here, once an equipment item has been chosen.
                    mRepairEquipmentTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
