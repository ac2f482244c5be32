/*
 * Shows one leave or attendance-certificate form, passed in as a JSON string extra, and lets the
 * user recall it, delete it or start a write-off for it. onCreate binds the views, then initData()
 * parses the "data" extra, fills the fields, inflates one row per approver and picks the type
 * field by flag. onClick allows each action only for one value of the formStatus read during that
 * parse. Recall and delete send a GET through getPortOperate, whose reply goes to
 * initData(String). Write-off forwards the same data to ApplyCancelActivity.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假详情
 */

public class RequestFormDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RequestFormDetailActivity.class.getSimpleName();

    private DialogUtil dialogUtil;
    private TextView mPrikey;
    private TextView name;
    private TextView department;
    private TextView type;
    private TextView startDate;
    private TextView endDate;
    private TextView reason;
    private TextView status;
    private LinearLayout extraLayout;
    private TextView mReportBack;
    private TextView mRecall;
    private TextView mDelete;

    /**
     * Raw JSON of the form exactly as received, kept so the write-off action can hand the same
     * text on unchanged.
     */
    private String data;
    /**
     * Read with default 0, so a missing extra is treated as an attendance certificate.
     */
    private int flag;// 2：请假  其他：出勤证明
    /**
     * priKey and empNo go into the recall and delete query strings, and formStatus decides which
     * button acts; each holds "" when its key is missing or JSON null.
     */
    private String priKey;// 请假编号
    private String empNo;// 工号
    private String formStatus;// 状态

    private LinearLayout mReasonDateLayout;
    private TextView mReasonDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form_detail);

        // initView must run first, because initData writes into the TextViews that it looks up.
        initView();
        initData();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        mPrikey = (TextView) findViewById(R.id.prikey);
        name = (TextView) findViewById(R.id.name);
        department = (TextView) findViewById(R.id.department);
        type = (TextView) findViewById(R.id.type);
        startDate = (TextView) findViewById(R.id.start_date);
        endDate = (TextView) findViewById(R.id.end_date);
        reason = (TextView) findViewById(R.id.reason);
        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
        status = (TextView) findViewById(R.id.status);

        mReportBack = (TextView) findViewById(R.id.report_back);
        mRecall = (TextView) findViewById(R.id.recall);
        mDelete = (TextView) findViewById(R.id.delete);

        mReasonDateLayout = (LinearLayout) findViewById(R.id.reason_date_layout);
        mReasonDate = (TextView) findViewById(R.id.reason_date);

        mReportBack.setOnClickListener(this);
        mRecall.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    private void initData() {
        // The list screen fills "data" with one entry of its list, serialized as JSON text, plus
        // its own flag.
        data = getIntent().getStringExtra("data");
        flag = getIntent().getIntExtra("flag", 0);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or null approver list leaves jsonArray null, which becomes length 0 below,
            // so no approver rows are added.
            JSONArray jsonArray = jsonObject.isNull("batchApproveList")? null: jsonObject.getJSONArray("batchApproveList");
            // Each field falls back to "" when its key is missing or JSON null, so setText is
            // never handed null.
            priKey = jsonObject.isNull("priKey")? "": jsonObject.getString("priKey");
            String name = jsonObject.isNull("chiname")? "": jsonObject.getString("chiname");
            empNo = jsonObject.isNull("empNo")? "": jsonObject.getString("empNo");
            String department = jsonObject.isNull("deptChiname")? "": jsonObject.getString("deptChiname");
            String startDate = jsonObject.isNull("fromDate")? "": jsonObject.getString("fromDate");
            String startTime = jsonObject.isNull("fromTime")? "": jsonObject.getString("fromTime");
            String endDate = jsonObject.isNull("toDate")? "": jsonObject.getString("toDate");
            String endTime = jsonObject.isNull("toTime")? "": jsonObject.getString("toTime");
            formStatus = jsonObject.isNull("status")? "": jsonObject.getString("status");
            String reason = jsonObject.isNull("reasonDesc")? "": jsonObject.getString("reasonDesc");

            mPrikey.setText(priKey);
            // Shown as employee number, a space, then name; for example, empNo "E01" and chiname
            // "Li" give "E01 Li".
            this.name.setText(empNo + " " + name);
            this.department.setText(department);
            // Date and time are joined by DateUtils.toStringBuffer with mode 0, and the end date
            // below is built the same way.
            this.startDate.setText(DateUtils.toStringBuffer(startDate, startTime, 0));
            this.endDate.setText(DateUtils.toStringBuffer(endDate, endTime, 0));
            this.reason.setText(reason);
            this.status.setText(formStatus);

            // 添加审核人员列表
            int length = jsonArray == null ? 0 : jsonArray.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    // One extra_item row per approver, appended in list order, showing that
                    // approver's chiname and apprStatus.
                    View extraView = LayoutInflater.from(this).inflate(R.layout.extra_item, null);
                    TextView leaderName = (TextView) extraView.findViewById(R.id.leader_name);
                    // This local status hides the field of the same name; it is the row's own
                    // status view, not the form status.
                    TextView status = (TextView) extraView.findViewById(R.id.status);

                    extraLayout.addView(extraView);

                    JSONObject object = jsonArray.getJSONObject(i);
                    String mName = object.isNull("chiname")? "": object.getString("chiname");
                    String mStatus = object.isNull("apprStatus")? "": object.getString("apprStatus");
                    leaderName.setText(mName);
                    status.setText(mStatus);
                }
            }
            // Leave forms take their type from lvName; every other flag value reads field2
            // instead.
            if (flag == 2) {// 请假
                String mType = jsonObject.isNull("lvName")? "": jsonObject.getString("lvName");
                type.setText(mType);
                // Only the "待工假" type makes the reason-date row visible, and otherwise its
                // visibility is left untouched; an empty reasonDate is shown as "" rather than
                // passed to DateUtils.getCtTime.
                if (mType.equals("待工假")){
                    mReasonDateLayout.setVisibility(View.VISIBLE);
                    String reasonDate = jsonObject.isNull("reasonDate")? "": jsonObject.getString("reasonDate");
                    mReasonDate.setText(reasonDate.equals("")? "": DateUtils.getCtTime(reasonDate));
                }
            } else {
                String mType = jsonObject.isNull("field2")? "": jsonObject.getString("field2");
                type.setText(mType);
            }
        } catch (JSONException e) {
            // A bad field stops the fill at that point; views set before it keep their text, and a
            // toast reports the error.
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case compares formStatus with one exact status string; when it does not match, a
        // toast says the action is not possible for now.
        switch (v.getId()) {
            case R.id.recall:// 撤回
                // Recall only while the status is "审核中"; flag 2 sends the recallPort action for
                // leave, and other flags send recallForApp for attendance, both with empNo and
                // priKey.
                if ("审核中".equals(formStatus)) {
                    String url;
                    if (flag == 2) {
                        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjjb01A&_action=recallPort&empNo=%s&priKey=%s", empNo, priKey);
                    } else {
                        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=recallForApp&empNo=%s&priKey=%s", empNo, priKey);
                    }
                    getPortOperate(url);
                } else {
                    CustomToast.showToast(this, "暂时无法撤回", 1000);
                }
                break;
            case R.id.delete:// 删除
                // Delete only while the status is "尚未送出", with the same leave-or-attendance choice
                // of action by flag.
                if ("尚未送出".equals(formStatus)) {
                    String url;
                    if (flag == 2) {
                        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjjb01A&_action=deletePort&empNo=%s&priKey=%s", empNo, priKey);
                    } else {
                        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=deleteForApp&empNo=%s&priKey=%s", empNo, priKey);
                    }
                    getPortOperate(url);
                } else {
                    CustomToast.showToast(this, "暂时无法删除", 1000);
                }
                break;
            case R.id.report_back:// 冲销
                // Write-off only when the status is "已核准"; the unchanged flag and data go to
                // ApplyCancelActivity, and this screen finishes so Back does not return to it.
                if ("已核准".equals(formStatus)) {
                    Intent intent = new Intent(RequestFormDetailActivity.this, ApplyCancelActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("data", data);
                    startActivity(intent);

                    finish();
                } else {
                    CustomToast.showToast(this, "暂时无法冲销", 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and then sends the GET; onFailure, onSuccess and onError each close
     * the dialog first, and failure and error both show "暂无数据".
     */
    private void getPortOperate(String url) {
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(RequestFormDetailActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(RequestFormDetailActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * The message is toasted whatever the result; only "ok" finishes the screen, and the list
     * screen then reloads in its onResume.
     */
    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result")? "": jsonObject.getString("result");
            String message = jsonObject.isNull("message")? "": jsonObject.getString("message");
            if (result.equals("ok")){
                CustomToast.showToast(this, message, 1000);
                finish();
            } else {
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object leaves the screen open and shows the error toast.
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
