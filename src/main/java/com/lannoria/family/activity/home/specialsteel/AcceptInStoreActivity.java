/*
 * Looks up one transfer document by number and sub-sequence, shows its details, and posts it back
 * with a target storage location to accept it into store. A query is typed or filled in from a
 * hardware scanner broadcast, and calls getQueryList; the reply goes through dealData into
 * filleDate. Only a record in status A stays in acceptInStore, and getInputInfo refuses to submit
 * while that field is null. The scanner is switched on and its receiver registered from onCreate,
 * and the receiver is unregistered in onDestroy. The F9 to F11 keys are relayed as scan-button
 * down and up broadcasts.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.AcceptInStore;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.DampingScrollView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收入库
 */
public class AcceptInStoreActivity extends BaseActivity implements View.OnClickListener {

    //日志Tag
    private static final String TAG = AcceptInStoreActivity.class.getSimpleName();

    private TextView mRightTv, mShowinfoTv, mDocnoTv, mDocsubseqTv, mHeatnoTv, mStatusTv, mGuigeTv, mWgtTv, mPcsTv, mQueryTv;
    private EditText mDocnoEt, mDocsubseqEt, mTolocEt;
    private DampingScrollView dampingScrollView;
    private LinearLayout mContainerLl, mDocnoLl, mDocsubseqLl;

    /**
     * docno and docsubseq hold the trimmed input values from the last query press, not the live
     * field text; toloc holds the target location read at submit time.
     */
    private String docno, docsubseq, toloc;
    /**
     * Record that can be submitted. It is null before any query, while a query is in flight, and
     * after a reply with no row, a failure, or a status other than A.
     */
    private AcceptInStore acceptInStore;
    /**
     * Reused for every submit and cleared first, so the posted JSON array always carries exactly
     * one record.
     */
    private List<AcceptInStore> submits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_in_store);
        // initViews must run first because initActivity attaches the uppercase helper to the edit
        // texts it looks up, and the scanner receiver registered there writes into those same
        // fields.
        initViews();
        initActivity();
    }

    private void initViews() {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mDocnoEt = (EditText) findViewById(R.id.docno_et);
        mDocsubseqEt = (EditText) findViewById(R.id.docsubseq_et);
        mQueryTv = (TextView) findViewById(R.id.query_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mDocnoTv = (TextView) findViewById(R.id.docno_tv);
        mDocsubseqTv = (TextView) findViewById(R.id.docsubseq_tv);
        mHeatnoTv = (TextView) findViewById(R.id.heatno_tv);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mGuigeTv = (TextView) findViewById(R.id.guige_tv);
        mWgtTv = (TextView) findViewById(R.id.wgt_tv);
        mPcsTv = (TextView) findViewById(R.id.pcs_tv);
        mTolocEt = (EditText) findViewById(R.id.toloc_et);
        dampingScrollView = (DampingScrollView) findViewById(R.id.dampingsv);
        mShowinfoTv = (TextView) findViewById(R.id.showinfo_tv);
        mDocnoLl = (LinearLayout) findViewById(R.id.docno_ll);
        mDocsubseqLl = (LinearLayout) findViewById(R.id.docsubseq_ll);

        mRightTv.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
    }

    private void initActivity() {
        TextUtil.toUpperCase(mDocnoEt);
        TextUtil.toUpperCase(mDocsubseqEt);
        //初始化PDA
        initPDA();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                getInputInfo();
                break;
            case R.id.query_tv:
                // Both values are trimmed and stored in fields before validation, so getQueryList
                // and later getInputInfo use exactly what was checked here.
                docno = mDocnoEt.getText().toString().trim();
                docsubseq = mDocsubseqEt.getText().toString().trim();
                if (TextUtils.isEmpty(docno)) {
                    CustomToast.showToast(this, "请输入转库单号！", 1000);
                } else if (TextUtils.isEmpty(docsubseq)) {
                    CustomToast.showToast(this, "请输入转库单子序号！", 1000);
                } else {
                    // flag 0 makes getQueryList show a progress dialog while the lookup runs.
                    getQueryList(1, 0);
                }
                break;
        }
    }

    /**
     * 储位查询
     *
     * @param flag 0 显示加载框  1 不显示加载框
     */
    public void getQueryList(final int page, final int flag) {
        // A new dialog helper is created per call; each callback closes it only when flag is 0,
        // matching the show condition below.
        final DialogUtil dialogUtil = new DialogUtil(AcceptInStoreActivity.this);
        // Clearing first means a failed or rejected lookup leaves nothing that getInputInfo could
        // submit for the previous document.
        acceptInStore = null;
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<> ();
        params.put("docno", docno);
        params.put("docsubseq", docsubseq);
        Log.d("url", "储位查询：http://gw.company.example:8083/TgmesHouseManagementdi/service/restService/WarehousingServiceDocnoCheck||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.company.example:8083/TgmesHouseManagementdi/service/restService/WarehousingServiceDocnoCheck",
                params, new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(AcceptInStoreActivity.this, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        Log.d("111", "查询：" + resString);
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        // The dialog is closed before dealData parses the reply and fills the
                        // screen.
                        dealData(resString, flag);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(AcceptInStoreActivity.this, "请求数据错误", 1000);
                    }

                });
    }

    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or JSON-null status becomes an empty string and falls to the else branch;
            // if message is also absent, getString throws and the catch shows the generic data
            // error toast.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equals(status)) {
                // The response field is read as a string and parsed again as an array; only
                // element 0 is mapped by Gson, so any extra rows are ignored.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    acceptInStore = new Gson().fromJson(jsonArray.getString(0), AcceptInStore.class);
                    filleDate();
                } else {
                    CustomToast.showToast(this, "不存在该单号信息！", 1000);
                }
            } else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    private void filleDate() {
        // Only status A is shown as receivable. Every other status hides the detail scroll view,
        // shows a status message and drops the record so it cannot be submitted.
        if ("A".equals(acceptInStore.getDocstatus())) {
            dampingScrollView.setVisibility(View.VISIBLE);
            mShowinfoTv.setVisibility(View.GONE);
            mContainerLl.setVisibility(View.VISIBLE);
            mDocnoTv.setText(acceptInStore.getDocno());
            mDocsubseqTv.setText(acceptInStore.getDocsubseq());
            mHeatnoTv.setText(acceptInStore.getHeatno());
            mStatusTv.setText(acceptInStore.getStatus());
            // Spec text joins thickness, width and length with asterisks, e.g. 12, 1800 and 6000
            // give "12*1800*6000".
            mGuigeTv.setText(acceptInStore.getThick() + "*" + acceptInStore.getWidth() + "*" + acceptInStore.getLength());
            mWgtTv.setText(acceptInStore.getWgt());
            mPcsTv.setText(acceptInStore.getPcs());
        } else {
            // An unrecognised status leaves the previous message text in place but still hides the
            // details and clears the record.
            if ("B".equals(acceptInStore.getDocstatus())) {
                mShowinfoTv.setText("转库单当前为【不准发】状态；");
            } else if ("C".equals(acceptInStore.getDocstatus())) {
                mShowinfoTv.setText("转库单当前为【已接收】状态；");
            } else if ("D".equals(acceptInStore.getDocstatus())) {
                mShowinfoTv.setText("转库单当前为【删除】状态；");
            } else if ("R".equals(acceptInStore.getDocstatus())) {
                mShowinfoTv.setText("转库单当前为【退回】状态，请至PC端MES删除转库单；");
            }
            dampingScrollView.setVisibility(View.GONE);
            mShowinfoTv.setVisibility(View.VISIBLE);
            acceptInStore = null;
        }
    }

    /**
     * 获取输入的信息
     */
    private void getInputInfo() {
        // null here covers no query yet, a query still pending, or a document that was not in
        // status A.
        if (null == acceptInStore) {
            CustomToast.showToast(this, "没有待接受的单号！", 1000);
        } else {
            toloc = mTolocEt.getText().toString().trim();
            if (TextUtils.isEmpty(toloc)) {
                CustomToast.showToast(this, "请输入目标储位！", 1000);
            } else {
                submits.clear();
                // docsubseq comes from the query-time field, so edits to the sub-sequence input
                // after querying are not sent unless the user queries again.
                acceptInStore.setToloc(toloc);
                acceptInStore.setDocsubseq(docsubseq);
                submits.add(acceptInStore);
                // Serialises the one-element list, giving a JSON array with a single object that
                // now includes toloc.
                modifyInfo(new Gson().toJson(submits));
            }
        }
    }

    /**
     * 修改信息
     *
     * @param json 提交的JSON数据
     */
    public void modifyInfo(String json) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // The dialog is shown unconditionally here and closed in each of the three outcome
        // callbacks.
        dialogUtil.showProgressDialog("修改中 ...");

        Map<String, String> params = new HashMap<> ();
        // The whole array travels as one form parameter named json_WarehousingUpdate.
        params.put("json_WarehousingUpdate", json);
        Log.d("url", "库存修改：http://gw.company.example:8083/TgmesHouseManagementdi/service/restService/WarehousingService||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.company.example:8083/TgmesHouseManagementdi/service/restService/WarehousingService", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AcceptInStoreActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "修改结果：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Both branches toast the server message. acceptInStore is not cleared
                    // afterwards, so the screen keeps the record and the right button can post it
                    // again.
                    if ("200".equals(status)) {
                        CustomToast.showToast(AcceptInStoreActivity.this, jsonObject.getString("message"), 1000);
                    } else {
                        CustomToast.showToast(AcceptInStoreActivity.this, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(AcceptInStoreActivity.this, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AcceptInStoreActivity.this, "请求数据错误", 1000);
            }

        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * PDA初始化
     */
    private void initPDA() {
        // 注册广播接收者
        IntentFilter filter = new IntentFilter("com.android.server.scannerservice.broadcast");
        // Registering before the switch-on broadcast puts the receiver in place before any scan
        // data arrives; it pairs with the unregister in onDestroy.
        registerReceiver(scanDataReceiver, filter);//注册
        // scanneronoff 1 is sent to the scanner service on/off action to switch scanning on.
        Intent intent = new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1);
        sendBroadcast(intent);
    }

    //扫描枪返回数据广播接收者
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    // getStringExtra returns null when the extra is absent; the toString call then
                    // throws, and the catch shows the data error toast.
                    String code = intent.getStringExtra("scannerdata").toString().trim();
                    // Expected format is number-subsequence: "AB123-02" fills "AB123" and "02".
                    // With more dashes, as in "AB-1-X", only the first two parts are used, and a
                    // code without a dash is ignored. No query is sent automatically.
                    if (!TextUtils.isEmpty(code) && (code.split("-").length > 1)) {
                        //扫描结果格式：单号-子序号
                        mDocnoEt.setText(code.split("-")[0]);
                        mDocsubseqEt.setText(code.split("-")[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(AcceptInStoreActivity.this, "数据异常", 1000);
                }
            }
        }
    };

    /**
     * 复写onKeyDown方法，扫码键按下时发送扫描广播
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The three side keys send the scanner-button-down broadcast and consume the event, so
            // super never sees them.
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onTouchButton();
                break;
            case KeyEvent.KEYCODE_F12:
                // Both layouts are made focusable and request focus in turn, the sub-sequence
                // layout last; the event is still passed to super.
                mDocnoLl.setFocusable(true);
                mDocnoLl.setFocusableInTouchMode(true);
                mDocnoLl.requestFocus();
                mDocsubseqLl.setFocusable(true);
                mDocsubseqLl.setFocusableInTouchMode(true);
                mDocsubseqLl.requestFocus();
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 复写onKeyUp方法，扫码键抬起时发送扫描广播
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Mirrors onKeyDown so every scan-key press yields a matching button-up broadcast.
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onReleaseButton();
                break;
            case KeyEvent.KEYCODE_F12:
                mDocnoLl.setFocusable(true);
                mDocnoLl.setFocusableInTouchMode(true);
                mDocnoLl.requestFocus();
                mDocsubseqLl.setFocusable(true);
                mDocsubseqLl.setFocusableInTouchMode(true);
                mDocsubseqLl.requestFocus();
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * 向android系统发送扫码键按下广播
     */
    private void onTouchButton() {
        // Broadcast only; scan results come back through scanDataReceiver.
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(intent);
    }

    /**
     * 向android系统发送扫码键抬起广播
     */
    private void onReleaseButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in initPDA after the superclass teardown.
        super.onDestroy();
        //注销广播接收者
        unregisterReceiver(scanDataReceiver);
    }

}
