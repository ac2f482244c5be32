/*
 * Drives a screen for recording a bundle's feeding to a station. The user types or scans a
 * 13-character bundle number, the fragment loads that bundle's record from the server and shows
 * it, and the user can then confirm or delete it. onCreateView wires the views, then initFragment
 * reads the saved user number, requests the station list and registers a broadcast receiver, then
 * initDatas fills the fixed shift and class lists. Typing, a scan result or a broadcast can each
 * set the bundle field, and any of them reaches query() through the text watcher once the field
 * holds 13 characters. The selected list indices and feedingBean, the last query result, are
 * shared state that sure() and delete() read when they build their requests.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing;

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
 * 外委供料
 */
public class OutsourcingFeedingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Also returned by getFragmentName.
     */
    private static final String TAG = OutsourcingFeedingFragment.class.getSimpleName();
    /**
     * Opened on the "loginResult" store; userNo is read from it once and sent as empno on confirm,
     * and stays null if the key is absent.
     */
    private SharedPreferences preferences;
    private String userNo;
    private View rootView;
    private TextView mQueryTv;
    private LinearLayout mContainterLl;
    private EditText mBundleOfnoEt;
    private TextView mAligingNoTv;
    private TextView mSeqtypeTv;
    private TextView mCountTv;
    private TextView mRegionalPatternTv;
    private TextView mRollingNoTv;
    private TextView mSteelTypeTv;
    private TextView mProlotnonoTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSureTv;
    private TextView mDeleteTv;
    /**
     * Counts station-list messages handled by handler; the container becomes visible once this is
     * positive, so the form stays hidden until a non-empty station list has loaded.
     */
    private int isShow = 0;
    /**
     * The station, shift and class lists feed the selection dialogs; the type of the selected
     * item, not its display name, is what goes to the server.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    /**
     * Each index points into its list and is kept in step with the tag of the matching TextView by
     * showDialog, filleDate and clearDate; sure() reads all three.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * The bundle number last taken from the field, set by the text watcher, the confirm and delete
     * buttons and the broadcast receiver, and reused by query, sure and delete.
     */
    private String bundleOfnoStr;
    private FeedingBean feedingBean;
    private String aligingNostr;
    /**
     * Links requestPermissions in onClick to the matching case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private ImageView mQrcodeIv;
    /**
     * Registered in initFragment and unregistered in onDestroy, so it lives as long as the
     * fragment, not just its view.
     */
    private UpdateBroadcast updateBroadcast;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in the shown code reads
     * arguments back.
     */
    public static OutsourcingFeedingFragment newInstance() {
        Bundle args = new Bundle();

        OutsourcingFeedingFragment fragment = new OutsourcingFeedingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment attaches the watcher to the bundle field
        // and initDatas writes into the shift and class views.
        rootView = inflater.inflate(R.layout.fragment_feeding, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("外委");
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
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mPermissionsChecker = new PermissionsChecker(this.getActivity());
        // The request is asynchronous, so aligingNoList is still empty when this method returns
        // and fills only in dealStationType.
        requestStationType();
        // The action string must match the one checked in UpdateBroadcast.onReceive.
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.outsourcingfeeding");
        updateBroadcast = new UpdateBroadcast();
        mContext.registerReceiver(updateBroadcast, intentFilter);

        /*
        输入字母时，自动将字母转换成大写；满13位时自动查询
         */
        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself before setText, because setText would otherwise fire
                // onTextChanged again and recurse without end. For example, typing "a" becomes
                // "A", and the cursor is moved back to the end so typing continues there.
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(s.toString().toUpperCase());
                mBundleOfnoEt.setSelection(s.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query runs only when the trimmed text is exactly 13 characters; 12 or 14
                // characters do nothing. Any edit that leaves 13 characters, such as replacing one
                // character, queries again.
                String bundleString = mBundleOfnoEt.getText().toString().trim();
                if (13 == bundleString.length()) {
                    bundleOfnoStr = bundleString;
                    query();
                }
            }
        });

    }

    private void initDatas() {
        // SelectItem is built as (name, index, type); the type ("1" to "3" here, "A" to "D" below)
        // is what filleDate matches against and what sure() sends. Each view starts on its first
        // entry with tag 0.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());
        mShiftTv.setTag(shiftIndex);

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
        // showDialog receives "1", "2" or "3" to decide which index field the chosen position
        // updates.
        switch (v.getId()) {
            //选择吊配位置
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            //班次
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "2");
                break;
            //班组
            case R.id.class_tv:
                showDialog(mClassTv, classList, "3");
                break;
            case R.id.sure_tv:   //确定
                // The length is checked again from the live field, because the text may have
                // changed since the last query; seqtype and prolotnono still come from
                // feedingBean.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }
                if (null == feedingBean) {
                    CustomToast.showToast(mContext, "请先查询再确认！", 1000);
                    return;
                }
                // Confirmation also requires the loaded record to carry a production plan number,
                // which sure() sends as prolotnono.
                if (TextUtils.isEmpty(feedingBean.getProlotnono())) {
                    CustomToast.showToast(mContext, "服务器数据有误，生产计划号不能为空！", 1000);
                    return;
                }
                sure();
                break;
            case R.id.delete_tv:   //删除
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }
                if (null == feedingBean) {
                    CustomToast.showToast(mContext, "请先查询再删除！", 1000);
                    return;
                }
                delete();
                break;
            case R.id.qrcode_iv:  //扫码
                // 缺少权限时, 申请权限
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(intent, 13);
                }
                break;
        }


    }


    /**
     * 查询
     */
    public void query() {
        // Posts the bundle number with a fixed station code and handles the reply in three ways: a
        // record is loaded and shown, an empty record clears the screen, or an error resets
        // feedingBean to null without clearing the screen.
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", bundleOfnoStr);
        params.put("station", "WW");
        Log.d("url", "查询：http://api.example:81/TgmesAppdi/service/restService/load?" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://api.example:81/TgmesAppdi/service/restService/load?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                feedingBean = null;
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果-----：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes "", which fails the "200" check below and
                    // is reported as a failed query.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // A response of exactly "{}" means no record: the server's message is
                        // shown and the form is reset, so confirm and delete are refused until a
                        // record is found.
                        if ("{}".equals(jsonObject.getString("response"))) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            feedingBean = null;
                            clearDate();
                        } else {
                            // feedingBean holds this result until the next query. Confirm and delete
                            // read seqtype and prolotnono from it, not from the screen.
                            feedingBean = new Gson().fromJson(jsonObject.getString("response"), FeedingBean.class);
                            filleDate();
                        }
                    } else {
                        feedingBean = null;
                        CustomToast.showToast(mContext, "查询失败！", 1000);
                    }
                } catch (JSONException e) {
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

    private void filleDate() {
        // A station is selected only when the record's stationno equals a loaded station's type.
        // The label uses the record's stationnoname, not the list name. With no match, the
        // previous station label and index stay.
        for (int i = 0; i < aligingNoList.size(); i++) {
            if (!TextUtils.isEmpty(feedingBean.getStationno()) && feedingBean.getStationno().equals(aligingNoList.get(i).getType())) {
                aligingNoIndex = i;
                mAligingNoTv.setText(feedingBean.getStationnoname());
                mAligingNoTv.setTag(aligingNoIndex);
            }
        }
        mCountTv.setText(feedingBean.getPcs());
        mRegionalPatternTv.setText(feedingBean.getArea());
        mRollingNoTv.setText(feedingBean.getLotno());
        mSeqtypeTv.setText(feedingBean.getSeqtype());
        mSteelTypeTv.setText(feedingBean.getTradeno());
        mStateTv.setText(feedingBean.getStatusName());
        // crewno is matched against shiftList types and shiftno against classList types. For
        // example, crewno "2" selects index 1, "中". An empty or unmatched value keeps the current
        // selection.
        if (!TextUtils.isEmpty(feedingBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {
                if (feedingBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex = i;
                    mShiftTv.setTag(shiftIndex);
                }
            }
        }
        if (!TextUtils.isEmpty(feedingBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {
                if (feedingBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex = i;
                    mClassTv.setTag(classIndex);
                }
            }
        }

        // Confirmation later checks the same prolotnono value from feedingBean, not this label.
        mProlotnonoTv.setText(feedingBean.getProlotnono());
    }

    private void clearDate() {

        aligingNoIndex = 0;
        // This resets the selection to the first station and the first shift and class entries. The
        // station label stays as it is while no station list has loaded.
        if (!aligingNoList.isEmpty()) {
            mAligingNoTv.setText(aligingNoList.get(aligingNoIndex).getName());
        }
        mAligingNoTv.setTag(aligingNoIndex);

        mCountTv.setText("");
        mSeqtypeTv.setText("");
        mRegionalPatternTv.setText("");
        mRollingNoTv.setText("");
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

    /**
     * 确认
     */

    public void sure() {

        // The request mixes the user's current selections (crewno from the shift list, shiftno
        // from the class list, stationno from the station list) with the bundle number and the
        // seqtype and prolotnono from the loaded record.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");

        Map<String, String> params = new HashMap<>();
        params.put("crewno", shiftList.get(shiftIndex).getType());//班次
        params.put("shiftno", classList.get(classIndex).getType());//班组
        params.put("stationno", aligingNoList.get(aligingNoIndex).getType());//吊片台车号
        params.put("lotnoid", bundleOfnoStr);  //捆号
        params.put("seqtype", feedingBean.getSeqtype());
        params.put("prolotnono", feedingBean.getProlotnono());//生产计划号
        params.put("empno", userNo);//员工号

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("111", "确认——————" + "http://api.example:81/TgmesAppdi/service/restService/confirm?" + "||" + params.toString());
        mHttpHelper.post("http://api.example:81/TgmesAppdi/service/restService/confirm?", params, new BaseCallback<String>() {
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
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // On success the bundle is queried again so the screen shows the server's
                    // updated state, including its status name. A reply without a "message" field
                    // throws JSONException and ends in the generic server-error toast.
                    if ("200".equals(status)) {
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

                LogUtils.d("111", "确认返回的结果-----：" + resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });

    }

    /**
     * Deletion sends only the bundle number and the record's seqtype and prolotnono; the shift,
     * class and station selections are not used.
     */
    public void delete() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", bundleOfnoStr);  //捆号
        params.put("seqtype", feedingBean.getSeqtype());
        params.put("prolotnono", feedingBean.getProlotnono());//生产计划号

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://api.example:81/TgmesAppdi/service/restService/deleteX?", params, new BaseCallback<String>() {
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
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // Same handling as confirm: success re-queries to refresh the form, and any
                    // other status shows the server's message.
                    if ("200".equals(status)) {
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

    /*
    展示dialog
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // Position indexes directly into datas, so the list the dialog shows must be the same one
        // the type code refers to; the chosen position is stored both in the index field and in
        // the view's tag.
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
     * 获取站点类型
     */
    public void requestStationType() {
        // Called once from initFragment; a progress dialog covers the load and is closed on every
        // outcome.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "WW");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://api.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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

    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            // A missing status is treated as "" and skipped, so the list stays empty without any
            // message.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {


                // The "response" value is read as a string and parsed as an array whose elements
                // each supply stationnoname (the display name) and stationno (the type sent to the
                // server).
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // With an empty array nothing is added, the label is left as it is and no message
                // is sent, so the container stays hidden.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended to the existing list, so its contents depend on this
                        // running once.
                        aligingNoList.add(item);
                    }
                    //矫直机类型
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    mAligingNoTv.setTag(0);
                    // Hands the reveal of the form to handler.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only a RESULT_OK return is handled; a cancelled scan changes nothing.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                //从二维码扫描页面返回
                case 13:
                    String qrCode = data.getStringExtra("codedContent");
                    // Setting the text fires the bundle watcher, so a scanned 13-character code is
                    // uppercased and queried automatically.
                    mBundleOfnoEt.setText(qrCode);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // Only the camera permission is requested, so the first grant result decides
                // whether the scanner opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(intent, 13);
                } else {
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Message 0, sent after the station list loads, increments isShow and makes the form container
     * visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow += 1;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initFragment; it runs in onDestroy rather than when the
        // view is destroyed.
        mContext.unregisterReceiver(updateBroadcast);
    }

    /**
     * Lets other screens push a bundle number into this form with the "lotnoid" extra. Setting the
     * field runs the text watcher, so a 13-character value triggers a query just as typing would.
     */
    class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.outsourcingfeeding".equals(intent.getAction())) {
                bundleOfnoStr = intent.getStringExtra("lotnoid");
                mBundleOfnoEt.setText(bundleOfnoStr);
            }
        }
    }
}
