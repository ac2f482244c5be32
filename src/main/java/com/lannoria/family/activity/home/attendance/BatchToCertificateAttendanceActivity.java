/*
 * Shows the attendance-certificate approvals waiting for the logged-in user and sends a batch
 * approve or reject for the items checked in the list. onCreate builds the query URL from the
 * stored user number, getApproveLists fetches the list, and initData with flag 0 fills the
 * adapter. The select-all toggle and the row check clicks both rebuild the shared mParamArray
 * through getParam, and submit sends that array after a confirmation dialog. initData then handles
 * the reply with flag 1 or 2: it resets the selection, reloads the list and may start a delayed
 * group push through GetDataTask.
 */
package com.lannoria.family.activity.home.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
 * Is its own click listener for the select-all, agree and reject bars, and gets row check clicks
 * through mListener.
 */
public class BatchToCertificateAttendanceActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = BatchToCertificateAttendanceActivity.class.getSimpleName();
    private TextView mIsSelectAll;
    private LinearLayout mAgreeLayout, mRejectLayout, mSelectLayout;

    /**
     * mParam is only ever cleared here; mPushParam is refilled by getParam(node, message) just
     * before each push post.
     */
    private Map<String, String> mParam, mPushParam;
    private ListView mListView;
    /**
     * url is built once in initView and reused for every reload after a successful submit.
     */
    private String userNo, url;
    /**
     * The whole list is replaced by Gson on each successful load, so check flags set before a
     * reload are lost.
     */
    private ArrayList<Approve> approves;
    private AttendanceAdapter adapter;
    /**
     * Tracks the select-all toggle; it is set back to false after a successful submit so the label
     * and the state agree.
     */
    private boolean isAllSelect;
    private SharedPreferences preferences;
    /**
     * Holds one JSON object per item to submit, with empNo, priKey, crtEmpNo and formId. It is
     * always rebuilt or replaced as a new array, never edited item by item.
     */
    private JSONArray mParamArray;
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initView();
        // Must run after initView, because url and userNo are only set there.
        getApproveLists(url);
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        mParamArray = new JSONArray();
        mParam = new HashMap<>();
        mPushParam = new HashMap<>();

        approves = new ArrayList<>();
        preferences = this.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", "");
        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja07A&_action=queryAllForApp&crtEmpNo=%s", userNo);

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Approve approve = approves.get(position);
                Intent intent = new Intent(BatchToCertificateAttendanceActivity.this, ToAttendanceCertificateActivity.class);
                // The clicked Approve travels whole as an extra, so Approve must be Parcelable or
                // Serializable for this putExtra overload to compile.
                intent.putExtra("flag", 1);// 批量
                intent.putExtra("data", approve);
                startActivity(intent);
            }
        });

    }

    /**
     * Both failure callbacks show the same "no data" toast; only a success reaches initData, with
     * flag 0.
     */
    private void getApproveLists(final String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(BatchToCertificateAttendanceActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString, 0);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(BatchToCertificateAttendanceActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * flag 0 means a list load, 1 an approve reply and 2 a reject reply. A missing or null
     * "result" or "message" becomes "", so the equals checks below never see null. For example,
     * {"result":"ok","node":"[...]"} with flag 1 starts a push with "已批准".
     */
    private void initData(String resString, int flag) {
        String result, message, node = null;
        try {
            JSONObject jsonObject = new JSONObject(resString);
            result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            if (flag == 0) {
                if (result.equals("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("batchApproveList");
                    Type type = new TypeToken<ArrayList<Approve>>() {
                    }.getType();
                    Gson gson = new Gson();
                    approves = gson.fromJson(jsonArray.toString(), type);

                    adapter = new AttendanceAdapter(this, approves, mListener, 1);
                    mListView.setAdapter(adapter);
                } else if (result.equals("err")) {
                    // Only this exact "no records" message swaps in an empty adapter; any other
                    // error message leaves the current rows on screen.
                    if (message.equals("查无资料")) {
                        adapter = new AttendanceAdapter(this, null, mListener, 0);
                        mListView.setAdapter(adapter);
                    }
                    CustomToast.showToast(BatchToCertificateAttendanceActivity.this, message, 1000);
                    //取消所有点击事件
                    mSelectLayout.setOnClickListener(null);
                    mAgreeLayout.setOnClickListener(null);
                    mRejectLayout.setOnClickListener(null);
                }
            } else {
                if (result.equals("ok")) {
                    // node is kept as raw text; getParam(node, message) later parses it as a JSON
                    // array of receiver numbers.
                    node = jsonObject.isNull("node") ? null : jsonObject.getString("node");
                    if (node != null) {
                        if (flag == 1) {
                            //批准推送
                            new GetDataTask(node, "已批准").execute();
                        } else {
                            //退回推送
                            new GetDataTask(node, "被退回").execute();

                        }
                    }
                    // Clears the selection before reloading, so the toggle label matches a list
                    // whose items all start unchecked.
                    mIsSelectAll.setText(R.string.selectAll);
                    isAllSelect = false;
                    mParamArray = new JSONArray();
                    getApproveLists(url);
                }
                // The server message is toasted whether or not the result was "ok".
                CustomToast.showToast(BatchToCertificateAttendanceActivity.this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // The size is taken before the switch; both select-all loops walk the items by this count.
        int length = approves.size();
        switch (v.getId()) {
            case R.id.select_layout: {
                if (!isAllSelect) {
                    for (int i = 0; i < length; i++) {
                        approves.get(i).setCheck(true);
                    }
                    isAllSelect = true;
                    mIsSelectAll.setText(R.string.noSelectAll);
                    // getParam(-1) adds an entry for every item without reading check flags, which
                    // is why the flags are set first only for display.
                    getParam(-1);
                } else {
                    for (int i = 0; i < length; i++) {
                        approves.get(i).setCheck(false);
                    }
                    isAllSelect = false;
                    mIsSelectAll.setText(R.string.selectAll);
                    mParam.clear();
                    // After deselecting all, the array is empty, so a submit now would send "[]".
                    mParamArray = new JSONArray();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case R.id.agree_layout:
                submit("核准", "同意");
                break;
            case R.id.reject_layout:
                submit("退回", "不同意");
                break;
        }
    }

    /**
     * title only fills the confirmation text. param becomes each entry's comment and also picks
     * the endpoint: only "同意" goes to approveAllForApp, and anything else goes to rejectAllForApp.
     */
    private void submit(String title, final String param) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("你确定要" + title + "吗?");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every entry gets the comment, URL-encoded in GBK. A JSON error stops the loop,
                // so later entries go out without a comment.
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
                String url;
                if (param.equals("同意")) {
                    // The whole array is serialized into the data query parameter. The flag passed
                    // on tells initData which push text to use.
                    url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja07A&_action=approveAllForApp&data=%s", mParamArray.toString());
                    postSubmit(url, 1);
                } else {
                    url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja07A&_action=rejectAllForApp&data=%s", mParamArray.toString());
                    postSubmit(url, 2);
                }
                Log.e(TAG, url);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void postSubmit(String url, final int flag) {
        // Each completion callback closes this progress dialog before doing anything else.
        dialogUtil.showProgressDialog("正在提交...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BatchToCertificateAttendanceActivity.this, "请求出错", 1000);

            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BatchToCertificateAttendanceActivity.this, "请求出错", 1000);

            }
        });
    }

    /**
     * Reacts only to clicks on is_check_layout. getParam rebuilds from whatever check flags hold
     * at that moment, so the flag must already be toggled when myOnClick runs.
     */
    private AttendanceAdapter.MyClickListener mListener = new AttendanceAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            switch (v.getId()) {
                case R.id.is_check_layout:
                    getParam(position);
                    break;
            }
        }
    };


    /**
     * position is only compared with -1; any other value rebuilds from the checked items. For
     * example, with three items where only the second is checked, the array gets one entry.
     */
    private void getParam(int position) {
        try {
            if (position != -1) {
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
            } else {
                mParamArray = new JSONArray();
                for (Approve approve : approves) {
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
            CustomToast.showToast(this, "解析错误", 1000);
        }
    }

    /**
     * Waits two seconds off the main thread and then sends the group push; the Integer params and
     * the String result are unused.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private String node, message;

        public GetDataTask(String node, String message) {
            this.node = node;
            this.message = message;
        }

        @Override
        protected String doInBackground(Integer... params) {

            try {
                // If the sleep is interrupted, postPush is skipped because it follows the sleep
                // inside the same try block.
                Thread.sleep(2000);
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
     * Fills mPushParam and then posts it as a form; all callbacks ignore the outcome, so a failed
     * push gives no feedback.
     */
    private void postPush(String node, String message) {
        getParam(node, message);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://push.example:81/groupPush", mPushParam, new BaseCallback<String>() {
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
     * node must be text for a JSON array. If it fails to parse, no put runs and mPushParam keeps
     * its previous contents, which are still posted.
     */
    private void getParam(String node, String message) {
        try {
            JSONArray userNoGroup = new JSONArray(node);
            mPushParam.put("receiveUserNoGroup", userNoGroup.toString());
            mPushParam.put("sendUserName", preferences.getString("realName", ""));
            // The notice text is a fixed prefix followed by the result word chosen in initData.
            mPushParam.put("info", "通知您您的出勤证明" + message);
            mPushParam.put("ModuleName", "kaoqin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the simple class name kept in TAG.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
