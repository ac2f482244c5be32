/*
 * Shows one attendance request passed in as a JSON string and lets the user recall or delete it on
 * the server. onCreate binds the views, then initData() parses the intent's "data" extra, fills
 * the header fields, adds one row per entry of its approval list, and keeps priKey and the form
 * status for later clicks. A click on recall or delete checks that stored status, builds a GET URL
 * carrying priKey whose page id depends on the "flag" extra, and sends it through getPortOperate.
 * The reply goes to the initData(String) overload, which closes the screen when the server answers
 * "ok".
 */
package com.lannoria.family.activity.home.attendance;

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
 * 申请／销假详情
 */
public class ApplyCancelDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApplyCancelDetailActivity.class.getSimpleName();
    private TextView mPrikey, name, department, type, startDate, endDate, reason, status;
    private TextView mReportBack, mRecall, mDelete;
    private View mDivider;
    private LinearLayout extraLayout;
    private DialogUtil dialogUtil;
    /**
     * Filled by initData(); priKey is later put into the recall and delete URLs, so it must be set
     * before either button is handled.
     */
    private String data, priKey, empNo;
    /**
     * Read from the intent with a default of 0; 2 picks one page id and the lvName type field, any
     * other value picks the other page id and field2.
     */
    private int flag;
    /**
     * Compared in onClick against fixed status strings. If parsing fails before it is read it
     * stays null, and because equals is called on the literal, null just falls to the refusal
     * toast.
     */
    private String formStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form_detail);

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
        mDivider = findViewById(R.id.divider);
        // The divider and report-back button are never shown on this screen; only recall and
        // delete get listeners below.
        mDivider.setVisibility(View.GONE);
        mReportBack.setVisibility(View.GONE);

        mRecall.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    private void initData() {
        String chiName, deptChiname, fromDate, fromTime, toDate, toTime, reasonDesc, apprStatus, leaderName;

        data = getIntent().getStringExtra("data");
        flag = getIntent().getIntExtra("flag", 0);
        JSONArray extraArray = null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // batchApproveList is optional; when it is absent extraArray stays null, arrayCount
            // below becomes 0 and no approval rows are added.
            if (!jsonObject.isNull("batchApproveList")) {
                extraArray = jsonObject.getJSONArray("batchApproveList");
            }
            // Each field uses the same guard: a missing or JSON-null key yields an empty string
            // instead of a JSONException.
            priKey = jsonObject.isNull("priKey") ? "" : jsonObject.getString("priKey");
            chiName = jsonObject.isNull("chiname") ? "" : jsonObject.getString("chiname");
            empNo = jsonObject.isNull("empNo") ? "" : jsonObject.getString("empNo");
            deptChiname = jsonObject.isNull("deptChiname") ? "" : jsonObject.getString("deptChiname");
            fromDate = jsonObject.isNull("fromDate") ? "" : jsonObject.getString("fromDate");
            fromTime = jsonObject.isNull("fromTime") ? "" : jsonObject.getString("fromTime");
            toDate = jsonObject.isNull("toDate") ? "" : jsonObject.getString("toDate");
            toTime = jsonObject.isNull("toTime") ? "" : jsonObject.getString("toTime");
            formStatus = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            reasonDesc = jsonObject.isNull("reasonDesc") ? "" : jsonObject.getString("reasonDesc");

            mPrikey.setText(priKey);
            // Joins number and name with a space, so an empty chiname with empNo "1001" still
            // shows "1001 " with a trailing space.
            name.setText(empNo + " " + chiName);
            department.setText(deptChiname);
            startDate.setText(DateUtils.toStringBuffer(fromDate, fromTime, 0));
            endDate.setText(DateUtils.toStringBuffer(toDate, toTime, 0));
            reason.setText(reasonDesc);
            status.setText(formStatus);

            int arrayCount = extraArray == null ? 0 : extraArray.length();
            if (arrayCount != 0) {

                for (int i = 0; i < arrayCount; i++) {
                    // Each approval entry gets its own inflated row; inflating with a null parent
                    // and then calling addView appends it to extraLayout in array order.
                    View view = LayoutInflater.from(this).inflate(R.layout.extra_item, null);
                    TextView mName = (TextView) view.findViewById(R.id.leader_name);
                    TextView mStatus = (TextView) view.findViewById(R.id.status);
                    extraLayout.addView(view);

                    JSONObject extra = extraArray.getJSONObject(i);
                    leaderName = extra.isNull("chiname") ? "" : extra.getString("chiname");
                    apprStatus = extra.isNull("apprStatus") ? "" : extra.getString("apprStatus");

                    mName.setText(leaderName);
                    mStatus.setText(apprStatus);
                }
            }

            if (flag == 2) {
                String lvName = jsonObject.isNull("lvName") ? "" : jsonObject.getString("lvName");

                type.setText(lvName);
            } else {
                String reasonType = jsonObject.isNull("field2") ? "" : jsonObject.getString("field2");

                type.setText(reasonType);
            }
        } catch (JSONException e) {
            // A failure before the setText calls leaves the header blank. One inside the approval
            // loop, such as a non-object entry, keeps the header and the rows already added.
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recall:
                String recallUrl = null;

                // Recall is only sent while the form is in the "审核中" state; any other status,
                // including null, gets a refusal toast and no request.
                if ("审核中".equals(formStatus)) {
                    if (flag == 2) {
                        // Both URLs carry priKey as their only variable part; flag 2 targets one
                        // page id and every other flag another, matching the type-field choice in
                        // initData().
                        recallUrl = String.format("http://erp.example/erp/hd/do?_pageId=hdjjb02A&_action=recallPort&priKey=%s", priKey);
                    } else {
                        recallUrl = String.format("http://erp.example/erp/hd/do?_pageId=hdjja06A&_action=recallPort&priKey=%s", priKey);
                    }

                    getPortOperate(recallUrl);
                } else {
                    CustomToast.showToast(this, "暂时无法撤回", 1000);
                }
                break;
            case R.id.delete:
                String deleteUrl = null;

                // Delete follows the recall pattern but requires the "尚未送出" status, so a form that
                // can be recalled cannot be deleted from this screen, and the reverse.
                if ("尚未送出".equals(formStatus)) {
                    if (flag == 2) {
                        deleteUrl = String.format("http://erp.example/erp/hd/do?_pageId=hdjjb02A&_action=deletePort&priKey=%s", priKey);
                    } else {
                        deleteUrl = String.format("http://erp.example/erp/hd/do?_pageId=hdjja06A&_action=deletePort&priKey=%s", priKey);
                    }

                    getPortOperate(deleteUrl);
                } else {
                    CustomToast.showToast(this, "暂时无法删除", 1000);
                }
                break;
        }
    }

    /**
     * Shared by recall and delete. It shows a progress dialog, issues the GET, and closes the
     * dialog in the failure, error and success callbacks before reacting.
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
                CustomToast.showToast(ApplyCancelDetailActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApplyCancelDetailActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * Parses the server's result/message reply. On "ok" the message is shown and the activity
     * finishes; any other result, including a missing one read as "", shows the message and keeps
     * the screen open.
     */
    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");

            if (result.equals("ok")) {
                CustomToast.showToast(this, message, 1000);
                finish();
            } else {
                CustomToast.showToast(this, message, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
