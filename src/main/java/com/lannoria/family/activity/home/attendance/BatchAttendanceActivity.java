/*
 * Lists pending approval records for the logged-in user and lets them be checked one by one or all
 * at once, then approved or rejected as a batch. onCreate calls initView, which sets up state and
 * the list URL, and then getApproveLists, whose GET response goes to initData with flag 0 to fill
 * the list. The agree and reject buttons open a confirm dialog in submit, and postSubmit posts the
 * checked items with flag 1 or 2. initData then shows the result, resets the selection and reloads
 * the list; if the reply has a node, GetDataTask waits two seconds and postPush sends a group
 * push. The check flags on the Approve objects hold the selection, and getParam(int) turns them
 * into mParamArray, which submit reads.
 */
package com.lannoria.family.activity.home.attendance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceAdapter;
import com.lannoria.family.model.Approve;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量审批
 */
public class BatchAttendanceActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = BatchAttendanceActivity.class.getSimpleName();

    private TextView mIsSelectAll;
    private LinearLayout mSelectLayout;
    private LinearLayout mAgreeLayout;
    private LinearLayout mRejectLayout;
    private ListView mListView;
    private AttendanceAdapter adapter;
    private ArrayList<Approve> approves;
    private SharedPreferences preferences;
    private String userNo;
    private String url;
    /**
     * Select-all toggle state; flipped by the select button and set back to false after a
     * successful submit.
     */
    private boolean isAllSelect;
    /**
     * Form body for the batch submit; submit writes a single key, data, holding the serialized
     * mParamArray.
     */
    private Map<String, String> mParam;
    private DialogUtil dialogUtil;
    /**
     * One JSON object per checked Approve with empNo, priKey, crtEmpNo and formId; submit adds a
     * comments field to each before posting.
     */
    private JSONArray mParamArray;
    /**
     * Form body for the group push; the same map is reused, and each call to getParam(String,
     * String) overwrites its four keys.
     */
    private Map<String, String> mPushParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initView();
        // url is built inside initView, so this call has to come after it.
        getApproveLists(url);
    }


    private void initView() {

        dialogUtil = new DialogUtil(this);
        mParamArray = new JSONArray();
        mParam = new HashMap<>();
        mPushParam = new HashMap<>();
        approves = new ArrayList<>();
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", "");

        // The logged-in user's number goes into the query as crtEmpNo, so the server returns that
        // user's list.
        url = String.format("http://erp-host.example/erp/hd/do?_pageId=hdjjb04A&_action=queryPort&crtEmpNo=%s", userNo);
        mIsSelectAll = (TextView) findViewById(R.id.tx_select);
        mIsSelectAll.setText(R.string.selectAll);

        mSelectLayout = (LinearLayout) findViewById(R.id.select_layout);
        mAgreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        mRejectLayout = (LinearLayout) findViewById(R.id.reject_layout);
        mSelectLayout.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);
        mRejectLayout.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // approves is the same list that initData hands to the adapter, so the row
                // position indexes the item shown.
                Approve approve = approves.get(position);
                Intent intent = new Intent(BatchAttendanceActivity.this, RequestFormActivity.class);
                // RequestFormActivity gets the whole Approve as the data extra, along with flag 1.
                intent.putExtra("flag", 1);
                intent.putExtra("data", approve);
                startActivity(intent);
            }
        });
    }


    // 请求到请假申请列表
    private void getApproveLists(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(BatchAttendanceActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Flag 0 tells initData that this is a list response, not a submit result.
                initData(resString, 0);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(BatchAttendanceActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * flag 0 handles a list load, 1 a batch approve result and 2 a batch reject result. A missing
     * or null result or message becomes an empty string, so the equals checks below do not throw.
     */
    private void initData(String resString, int flag) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            if (flag == 0) {
                if (result.equals("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("batchApproveList");
                    Type type = new TypeToken<ArrayList<Approve>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Replaces approves with the parsed list; onClick and getParam read the check
                    // flags on this same list.
                    approves = gson.fromJson(jsonArray.toString(), type);
                    adapter = new AttendanceAdapter(this, approves, mListener, 0);
                    mListView.setAdapter(adapter);

                } else if (result.equals("err")) {

                    // With this message the list is cleared by giving the adapter a null list; any
                    // other err message leaves the old rows shown.
                    if (message.equals("查无资料")) {
                        adapter = new AttendanceAdapter(this, null, mListener, 0);
                        mListView.setAdapter(adapter);
                    }
                    CustomToast.showToast(this, message, 1000);
                    // After any err reply the three bottom buttons stop responding, and nothing in
                    // this class registers them again.
                    mSelectLayout.setOnClickListener(null);
                    mAgreeLayout.setOnClickListener(null);
                    mRejectLayout.setOnClickListener(null);
                }
            } else {
                // For submit results the server message is shown whether result is ok or not.
                CustomToast.showToast(this, message, 1000);
                if (result.equals("ok")) {
                    // 推送通知后刷新当前列表数据
                    String node = jsonObject.isNull("node") ? null : jsonObject.getString("node");
                    if (node != null) {
                        // The flag picks the push text: 1 tells the next approver a new item
                        // arrived, 2 tells the applicant the request was returned.
                        if (flag == 1) {
                            new GetDataTask(node, "向您推送一条新的审批信息").execute();
                        } else if (flag == 2) {
                            new GetDataTask(node, "通知您您的请假申请被退回").execute();
                        }
                    }
                    // Clears the selection state and reloads, so the next batch starts with
                    // nothing checked.
                    mIsSelectAll.setText(R.string.selectAll);
                    isAllSelect = false;
                    mParamArray = new JSONArray();
                    getApproveLists(url);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure lands here, including an ok list reply without batchApproveList.
            CustomToast.showToast(this, "请求出错", 1000);
        }

    }


    @Override
    public void onClick(View v) {
        // approves starts as an empty list, so before a load the select loops do nothing.
        int length = approves.size();
        switch (v.getId()) {
            case R.id.select_layout:
                if (!isAllSelect) {
                    for (int i = 0; i < length; i++) {
                        approves.get(i).setCheck(true);
                    }
                    isAllSelect = true;
                    mIsSelectAll.setText(R.string.noSelectAll);
                    // The -1 is not used; getParam rebuilds mParamArray from every item now
                    // checked.
                    getParam(-1);
                } else {
                    for (int i = 0; i < length; i++) {
                        approves.get(i).setCheck(false);
                    }
                    isAllSelect = false;
                    mIsSelectAll.setText(R.string.selectAll);
                    // Deselecting all empties both the form map and the array, so a submit right
                    // after posts an empty array.
                    mParam.clear();
                    mParamArray = new JSONArray();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.agree_layout:
                // The first argument goes into the dialog title; the second becomes each item's
                // comments and picks the endpoint.
                submit("核准","同意");
                break;
            case R.id.reject_layout:
                submit("退回", "不同意");
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms. With two items checked, data becomes a JSON array
     * of two objects, each with comments set to the GBK URL-encoded text. With none checked, an
     * empty array is posted.
     */
    private void submit(String title,final String param) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("你确定要" + title + "吗?");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int len = mParamArray.length();
                for (int i = 0; i < len; i++) {
                    try {
                        JSONObject jsonObject = mParamArray.getJSONObject(i);
                        jsonObject.put("comments", TextUtil.toURLEncodedGBK(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                mParam.put("data", mParamArray.toString());
                // Only "同意" goes to batchApprove with flag 1; any other text goes to batchReject
                // with flag 2.
                if (param.equals("同意")) {
                    postSubmit("http://erp-host.example/erp/hd/do?_pageId=hdjjb04A&_action=batchApprove", mParam, 1);
                } else {
                    postSubmit("http://erp-host.example/erp/hd/do?_pageId=hdjjb04A&_action=batchReject", mParam, 2);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * The progress dialog opened here is closed on each of the three outcome callbacks before the
     * result is handled.
     */
    private void postSubmit(String url, Map<String, String> param, final int flag) {
        dialogUtil.showProgressDialog("正在提交...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, param, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BatchAttendanceActivity.this, "请求出错", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BatchAttendanceActivity.this, "请求出错", 1000);
            }
        });
    }

    /**
     * position is ignored; the array is rebuilt from scratch over the whole list. For example,
     * with three items where the first and third are checked, it holds two objects in list order.
     * A JSONException leaves the array holding only the objects added before it.
     */
    private void getParam(final int position) {

        try {
            mParamArray = new JSONArray();
            for (Approve approve : approves) {
                if (approve.isCheck()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("empNo", approve.getEmpNo());
                    jsonObject.put("priKey", approve.getPriKey());
                    jsonObject.put("crtEmpNo", userNo);
                    jsonObject.put("formId", approve.getFormId());
                    mParamArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


// 创建接口对象

    private AttendanceAdapter.MyClickListener mListener = new AttendanceAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            switch (v.getId()) {
                case R.id.is_check_layout: // 选中
                    // A tap on a row's check area rebuilds the submit array from the current check
                    // flags.
                    getParam(position);
                    break;
            }
        }
    };


    // 延迟后发送推送通知的后台任务
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private String node;
        private String message;

        public GetDataTask(String node, String message) {
            this.node = node;
            this.message = message;
        }


        @Override
        protected String doInBackground(Integer... params) {
            try {
                Thread.sleep(2000);
                // If the sleep is interrupted, this line is skipped and no push is sent.
                postPush(node, message);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


    /**
     * Fills mPushParam and then posts it; none of the callbacks act on the outcome.
     */
    private void postPush(String node, String message) {
        getParam(node, message);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://push-host.example:81/groupPush", mPushParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String resString) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * If node is not a valid JSON array, the exception is only printed and the map keeps whatever
     * it held before, which postPush still posts. sendUserName comes from the saved login's
     * realName, or is empty if none is saved.
     */
    private void getParam(String node, String message) {
        String realName = preferences.getString("realName", "");

        try {
            JSONArray userNoGroup = new JSONArray(node);
            mPushParam.put("receiveUserNoGroup", userNoGroup.toString());
            mPushParam.put("sendUserName", realName);
            mPushParam.put("info", message);
            mPushParam.put("ModuleName", "kaoqin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getActivityName() {
        // The simple class name serves as the activity name reported to BaseActivity.
        return TAG;
    }


}
