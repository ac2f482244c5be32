/*
 * Drives a screen where an operator looks up a 13-character bundle code, reviews the record the
 * server returns, and confirms or deletes it against a station, shift and class chosen from pick
 * lists. At startup the station choices load from the server, and the form container is revealed
 * once at least one station arrives; the shift and class lists are fixed in code. The bundle code
 * can be typed, scanned through CaptureActivity, or pushed in by a broadcast, and each path writes
 * into the same EditText, whose watcher upper-cases the text and runs query() once it is 13
 * characters long. query() sets or clears feedingBean, which sure() and delete() require, and both
 * re-run query() after a 200 status to refresh the form. The selected indices, shared by the pick
 * dialogs, filleDate() and clearDate(), decide which codes sure() sends.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.straightening;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.model.FeedingBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.PermissionsChecker;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 矫直机
 * 上料操作
 */

public class FeedingFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FeedingFragment.class.getSimpleName();
    private LinearLayout mContainterLl;
    /**
     * Counter bumped by the handler; any positive value makes the container visible, so the first
     * message from dealStationType() is enough to reveal it.
     */
    private int isShow = 0;
    private EditText mBundleOfnoEt;
    private TextView mAligingNoTv;
    private TextView mCountTv;
    private TextView mRegionalPatternTv;
    private TextView mRollingNoTv;
    private TextView mSteelTypeTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSureTv;
    private TextView mQueryTv;
    private TextView mDeleteTv;
    private TextView mSeqtypeTv;
    private View rootView;
    private String aligingNostr;
    /**
     * Bundle code sent as lotnoid by query(), sure() and delete(); written by the text watcher,
     * the confirm and delete handlers and the broadcast receiver.
     */
    private String bundleOfnoStr;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Record from the latest successful query; null means no usable record, and the confirm and
     * delete buttons refuse to act while it is null.
     */
    private FeedingBean feedingBean;
    private TextView mProlotnonoTv;
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    /**
     * Station choices, filled only from the server response in dealStationType(); empty until that
     * request succeeds.
     */
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private UpdateBroadcast updateBroadcast;
    /**
     * Positions into shiftList, classList and aligingNoList that sure() reads when building its
     * request; showDialog(), filleDate() and clearDate() keep them in step with each TextView's
     * tag.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Checked again in onRequestPermissionsResult(); the scanner activity itself uses the separate
     * request code 13.
     */
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限请求码
    private ImageView mQrcodeIv;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final String[] PERMISSIONS = { // 需要的权限
            Manifest.permission.CAMERA,
    };

    /**
     * Handles only message 0, which dealStationType() sends once the station list has items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static FeedingFragment newInstance() {
        Bundle args = new Bundle();
        FeedingFragment fragment = new FeedingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feeding, container, false);
        // Order matters: initViews() must bind every view before initFragment() attaches the
        // watcher and initDatas() writes the default labels.
        initViews();
        initFragment();
        initDatas();


        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("矫直机号");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mBundleOfnoEt = (EditText) rootView.findViewById(R.id.bundle_ofno_et);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mSeqtypeTv = (TextView) rootView.findViewById(R.id.seqtype_tv);
        mCountTv = (TextView) rootView.findViewById(R.id.count_tv);
        mRegionalPatternTv = (TextView) rootView.findViewById(R.id.regional_pattern_tv);
        mRollingNoTv = (TextView) rootView.findViewById(R.id.rolling_no_tv);
        mSteelTypeTv = (TextView) rootView.findViewById(R.id.steel_type_tv);
        mStateTv = (TextView) rootView.findViewById(R.id.state_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSureTv = (TextView) rootView.findViewById(R.id.sure_tv);
        mQueryTv = (TextView) rootView.findViewById(R.id.query_tv);
        mDeleteTv = (TextView) rootView.findViewById(R.id.delete_tv);
        mQrcodeIv = (ImageView) rootView.findViewById(R.id.qrcode_iv);
        mProlotnonoTv = (TextView) rootView.findViewById(R.id.prolotnono_tv);


        mSureTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mAligingNoTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    private void initFragment() {
        // userNo is null when the "loginResult" preferences hold no "userNo"; sure() sends it as
        // empno either way.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        // Asynchronous; the station list may still be empty when the user first interacts with the
        // form.
        requestStationType();

        //注册广播
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.feeding");
        updateBroadcast = new UpdateBroadcast();
        // Registered on mContext here and unregistered in onDestroy().
        mContext.registerReceiver(updateBroadcast, intentFilter);

        //输入内容转为大写，满13位时自动查询
        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener is detached while the text is rewritten so that setText() does not
                // call back into this watcher recursively, and the caret is moved to the end
                // because setText() resets it; typing "ab" shows "AB" with the caret after B.
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(s.toString().toUpperCase());
                mBundleOfnoEt.setSelection(s.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 13 characters after trimming starts a lookup, so 12 or 14 does nothing;
                // any edit that leaves 13 characters, including scanner and broadcast input,
                // queries again.
                String bundleString = mBundleOfnoEt.getText().toString().trim();

                if (13 == bundleString.length()) {
                    bundleOfnoStr = bundleString;
                    query();
                }
            }
        });
    }

    private void initDatas() {
        // Three fixed shift choices; sure() sends getType() of the selected one as crewno, and
        // filleDate() matches a record's crewno against the same values.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());
        // The tag mirrors the selected index, starting at 0 like shiftIndex.
        mShiftTv.setTag(shiftIndex);

        // Four fixed class choices; sure() sends getType() of the selected one as shiftno, and
        // filleDate() matches a record's shiftno against them.
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());
        mClassTv.setTag(classIndex);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The three pick-list labels share showDialog(); the string "1", "2" or "3" tells it which
        // index field to update.
        switch (v.getId()) {
            case R.id.class_tv:
                showDialog(mClassTv, classList, "3");
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "2");
                break;
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.qrcode_iv:
                // When the camera permission is missing it is requested first, and
                // onRequestPermissionsResult() starts the scanner once it is granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    // Request code 13 is matched in onActivityResult() to read the scanned code.
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);
                }
                break;
            case R.id.sure_tv:
                // Checks run in order: a 13-character code, a queried record, then a non-empty
                // prolotnono, because sure() reads both from feedingBean.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                } else {
                    if (feedingBean == null) {
                        CustomToast.showToast(mContext, "请先查询再确认！", 1000);
                    } else {
                        if (TextUtils.isEmpty(feedingBean.getProlotnono())) {
                            CustomToast.showToast(mContext, "服务器数据有误，生产计划号不能为空！", 1000);
                        } else {
                            sure();
                        }
                    }
                }
                break;
            case R.id.delete_tv:
                // Same checks as confirm except prolotnono, which delete() sends without testing.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                } else {
                    if (feedingBean == null) {
                        CustomToast.showToast(mContext, "请先查询再删除！", 1000);
                    } else {
                        delete();
                    }
                }
                break;
        }
    }

    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<String, String>();
        // The station value is the same fixed "JZ" that requestStationType() sends.
        params.put("lotnoid", bundleOfnoStr);
        params.put("station", "JZ");
        Log.d("url", "查询：http://mes-server.example:81/TgmesAppdi/service/restService/load?" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/load?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                // Clearing the record on a connection failure blocks confirm and delete until a
                // later query succeeds.
                feedingBean = null;
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果-----：" + resString);

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // A 200 status with an empty response object means no record for that
                        // code: the server message is shown and the form resets to its defaults.
                        if ("{}".equals(jsonObject.getString("response"))) {
                            feedingBean = null;
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);

                            clearDate();
                        } else {
                            // 成功获取到返回值，解析返回值
                            feedingBean = new Gson().fromJson(jsonObject.getString("response"), FeedingBean.class);

                            // Any other response is mapped by Gson onto FeedingBean and then shown
                            // in the form.
                            filleDate();
                        }
                    } else {
                        // Any other status, including a missing one (read as ""), discards the
                        // record.
                        feedingBean = null;
                        CustomToast.showToast(mContext, "查询失败！", 1000);
                    }
                } catch (JSONException e) {
                    // On a JSON error feedingBean keeps whatever the previous query left in it.
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                feedingBean = null;
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Copies the record into the form and moves each pick list to the item whose getType() equals
     * the record's code; the station label text comes from the record's stationnoname, not from
     * the list.
     */
    private void filleDate() {
        for (int i = 0; i < aligingNoList.size(); i++) {
            // When stationno is empty or matches no station, aligingNoIndex and the label keep
            // their previous values.
            if (!TextUtils.isEmpty(feedingBean.getStationno())) {
                if (feedingBean.getStationno().equals(aligingNoList.get(i).getType())) {
                    aligingNoIndex = i;
                    mAligingNoTv.setText(feedingBean.getStationnoname());
                    mAligingNoTv.setTag(aligingNoIndex);
                }
            }
        }

        mCountTv.setText(feedingBean.getPcs());
        mRegionalPatternTv.setText(feedingBean.getArea());
        mSeqtypeTv.setText(feedingBean.getSeqtype());
        mRollingNoTv.setText(feedingBean.getLotno());
        mSteelTypeTv.setText(feedingBean.getTradeno());
        mStateTv.setText(feedingBean.getStatusName());

        // crewno selects from shiftList and shiftno from classList, the same pairing sure() uses
        // when sending, so a queried record confirms with its own codes; for example, crewno "2"
        // selects index 1 and shows "中".
        if (!TextUtils.isEmpty(feedingBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {
                if (feedingBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex = i;
                    mShiftTv.setTag(shiftIndex);
                }
            }
        }
        // An empty or unmatched shiftno leaves the previous class selection in place.
        if (!TextUtils.isEmpty(feedingBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {
                if (feedingBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex = i;
                    mClassTv.setTag(classIndex);
                }
            }
        }

        mProlotnonoTv.setText(feedingBean.getProlotnono());
    }

    /**
     * Resets the form to defaults; the station is reset only when the list has items, since get(0)
     * on an empty list would throw, while the shift and class lists always have items after
     * initDatas().
     */
    private void clearDate() {
        aligingNoIndex = 0;
        if (!aligingNoList.isEmpty()) {
            mAligingNoTv.setText(aligingNoList.get(aligingNoIndex).getName());
            mAligingNoTv.setTag(aligingNoIndex);
        }
        mCountTv.setText("");
        mRegionalPatternTv.setText("");
        mRollingNoTv.setText("");
        mSeqtypeTv.setText("");
        mSteelTypeTv.setText("");
        mStateTv.setText("");

        mShiftTv.setText(shiftList.get(0).getName());
        shiftIndex = 0;
        mShiftTv.setTag(shiftIndex);
        mClassTv.setText(classList.get(0).getName());
        classIndex = 0;
        mClassTv.setTag(classIndex);

        mProlotnonoTv.setText("");
    }

    public void sure() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<String, String>();
        // The codes come from the current selections, so a choice picked by hand after a query
        // replaces the record's own codes.
        params.put("crewno", shiftList.get(shiftIndex).getType());
        params.put("shiftno", classList.get(classIndex).getType());
        params.put("stationno", aligingNoList.get(aligingNoIndex).getType());
        params.put("lotnoid", bundleOfnoStr);
        // Validated as non-empty by the confirm handler before this method runs.
        params.put("prolotnono", feedingBean.getProlotnono());
        params.put("empno", userNo);
        params.put("seqtype", feedingBean.getSeqtype());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        LogUtils.d("111", "确认——————http://mes-server.example:81/TgmesAppdi/service/restService/confirm?||" + params.toString());

        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/confirm?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // After a 200 status the same bundle code is queried again so the form
                        // shows the updated record; the server message is shown whatever the
                        // status.
                        if (!TextUtils.isEmpty(bundleOfnoStr)) {
                            query();
                        }
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    } else {
                        // If the reply has no "message", getString() throws, and the catch below
                        // shows the generic error instead.
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "确认返回的结果-----：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    public void delete() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<String, String>();
        // Only the bundle code and two values from the current record are sent; the station, shift
        // and class selections play no part in deletion.
        params.put("lotnoid", bundleOfnoStr);
        params.put("prolotnono", feedingBean.getProlotnono());
        params.put("seqtype", feedingBean.getSeqtype());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        LogUtils.d("url", "删除：http://mes-server.example:81/TgmesAppdi/service/restService/deleteX?||" + params.toString());

        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/deleteX?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // Refreshes the form after a successful delete, which may return the
                        // empty-object reply and clear the fields.
                        if (!TextUtils.isEmpty(bundleOfnoStr)) {
                            query();
                        }
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "删除返回的结果-----：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Shared picker: the chosen position goes into the index field selected by type and into the
     * label's tag, then the dialog closes; any other type string changes only the text and the
     * tag.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    shiftIndex = position;
                } else if ("3".equals(type)) {
                    classIndex = position;
                }
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Called once from initFragment(); its reply fills the station pick list used by the dialog,
     * filleDate() and sure().
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("station", "JZ");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // Parsing and list updates happen inside dealStationType().
                dealStationType(resString);
                LogUtils.d("111", "矫直机类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * The "response" value is read as a string and then parsed as an array; each element must
     * contain stationnoname and stationno, or a JSONException ends the loop and shows the generic
     * error.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array leaves the list empty, the label unchanged and the container
                // hidden.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended to whatever the list already holds; nothing clears it
                        // first.
                        aligingNoList.add(item);
                    }
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    mAligingNoTv.setTag(0);
                    // The only place the reveal message is sent.
                    handler.sendEmptyMessage(0);
                }
            } else {
                CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 13 is handled; a cancelled scan changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 13:
                        String qrCode = data.getStringExtra("codedContent");
                        // Writing the scanned text runs the watcher, which upper-cases it and
                        // queries when it has 13 characters.
                        mBundleOfnoEt.setText(qrCode);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first grant result is checked, since PERMISSIONS holds the single camera
            // permission.
            case PERMISSION_REQUEST_CODE:
                //判断请求码和是否有授权
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //如果用户同意，则启动扫码activity
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);
                } else {
                    //如果用户拒绝，则显示吐司提示
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Lets other components push a bundle code into this screen; the action is checked again
     * although the filter accepts only that action.
     */
    class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            if ("update.fragment.position.feeding".equals(intent.getAction())) {
                // Uses the same path as the scanner: setText() triggers the watcher, which
                // upper-cases the code and queries when it has 13 characters.
                bundleOfnoStr = intent.getStringExtra("lotnoid");
                mBundleOfnoEt.setText(bundleOfnoStr);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver() in initFragment(); calling unregisterReceiver() with a
        // receiver that was never registered throws.
        mContext.unregisterReceiver(updateBroadcast);
    }
}
