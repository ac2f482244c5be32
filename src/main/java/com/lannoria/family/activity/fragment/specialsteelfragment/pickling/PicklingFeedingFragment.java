/*
 * Drives a pickling feeding screen where the operator types or scans a 13-character bundle number,
 * loads that bundle's record over HTTP, and then confirms or deletes the feeding. On creation it
 * fetches the station list for station "SX", and the form container is shown once that list
 * arrives. A text watcher, the QR scanner result and a broadcast all write into the bundle field,
 * and a 13-character value there starts query() automatically. A successful query stores a
 * FeedingBean and fills the form, and both sure() and delete() refuse to run until that bean
 * exists. Three index fields hold the current station, shift and class choices, and sure() reads
 * them when it builds its request.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.pickling;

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
 * Serves as the click listener for every clickable view, so one onClick switch on view ID handles
 * the confirm, delete, query, scan and three selector actions.
 */
public class PicklingFeedingFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PicklingFeedingFragment.class.getSimpleName();

    private View rootView;
    private LinearLayout mContainterLl;
    private EditText mBundleOfnoEt;
    private TextView mAligingNoTv;
    private TextView mSeqtypeTv;
    private TextView mCountTv;
    private TextView mRegionalPatternTv;
    private TextView mRollingNoTv;
    private TextView mSteelTypeTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mProlotnonoTv;

    private TextView mSureTv;
    private TextView mQueryTv;
    private TextView mDeleteTv;
    private ImageView mQrcodeIv;

    /**
     * Counts station-list arrivals in the handler; the container is made visible once this is
     * above zero.
     */
    private int isShow = 0;

    /**
     * Bundle number sent as lotnoid by query, sure and delete; set from the field on
     * confirm/delete, by the text watcher at 13 characters, or by the broadcast.
     */
    private String bundleOfnoStr;

    /**
     * shiftList and classList are filled locally in initDatas, while aligingNoList starts empty
     * and is filled only by dealStationType from the server response.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();

    /**
     * Positions into the three lists above; sure() sends getType() of the item at each position,
     * and showDialog, filleDate and clearDate keep them in step with the views' tags.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int aligingNoIndex = 0;
    private String aligingNostr;
    /**
     * Null until a query returns a non-empty response; failure, error, non-200 status and an empty
     * "{}" response all set it back to null.
     */
    private FeedingBean feedingBean;

    private UpdateBroadcast updateBroadcast;

    /**
     * Supplies an empty arguments Bundle; the fragment reads no arguments.
     */
    public static PicklingFeedingFragment newInstance() {
        Bundle args = new Bundle();
        PicklingFeedingFragment fragment = new PicklingFeedingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment attaches a watcher to the bundle field and
        // starts the station request whose callback writes to mAligingNoTv, and initDatas writes
        // default text into the shift and class views.
        rootView = inflater.inflate(R.layout.fragment_feeding, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("酸洗工位");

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

        // The query view is registered here but has no case in onClick, so a tap on it does
        // nothing; queries start from the text watcher instead.
        mSureTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mAligingNoTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    private String userNo;

    private SharedPreferences preferences;
    private PermissionsChecker mPermissionsChecker; // 权限检查器
    // 所需的全部权限
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限请求码

    private void initFragment() {
        // userNo is null when no value is stored under this key, and sure() sends it as empno
        // either way.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        //扫码
        mPermissionsChecker = new PermissionsChecker(getActivity());

        // Runs asynchronously, so aligingNoList is still empty when onCreateView returns and stays
        // empty if the request fails.
        requestStationType();
        //注册广播
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.picklingfeeding");
        updateBroadcast = new UpdateBroadcast();
        mContext.registerReceiver(updateBroadcast, intentFilter);

        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //把输入字符全部转换为大写
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(charSequence.toString().toUpperCase());
                mBundleOfnoEt.setSelection(charSequence.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // An exact trimmed length of 13 starts a query, whether the text came from typing,
                // the scanner or the broadcast. Lengths of 12 or 14 do nothing.
                String bundleString = mBundleOfnoEt.getText().toString().trim();
                //如果输入框等于13位，直接查询
                if (13 == bundleString.length()){
                    bundleOfnoStr = bundleString;
                    query();
                }
            }
        });
    }

    private void initDatas() {
        // The first entry of each list is the default shown; each view's tag stores the selected
        // index as an Integer.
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
        switch (v.getId()) {
            case R.id.sure_tv:
                // Confirm needs three things in order: a 13-character field value, a prior
                // successful query, and a non-empty prolotnono from the server, because sure()
                // sends that value.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }

                if (feedingBean == null){
                    CustomToast.showToast(mContext, "请先查询再确认！", 1000);
                    return;
                }

                if(TextUtils.isEmpty(feedingBean.getProlotnono())){
                    CustomToast.showToast(mContext, "服务器数据有误，生产计划号不能为空！", 1000);
                    return;
                }

                sure();

                break;

            case R.id.shift_tv:
                // The string "1", "2" or "3" tells showDialog which index field the chosen
                // position updates.
                showDialog(mShiftTv, shiftList, "2");
                break;

            case R.id.class_tv:
                showDialog(mClassTv, classList, "3");
                break;

            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;

            case R.id.delete_tv:
                // Delete checks only length and the presence of feedingBean, because delete()
                // sends the bean's seqtype and prolotnono.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }

                if (feedingBean == null){
                    CustomToast.showToast(mContext, "请先查询再删除！", 1000);
                    return;
                }
                delete();
                break;

            case R.id.qrcode_iv:
                // 缺少权限时请求权限
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    //扫描二维码
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);
                }

                break;
        }
    }

    /**
     * @Description：查询
     */
    public void query() {
        // Posts lotnoid and the fixed station code, then branches on the reply. Status "200" with
        // a "{}" response clears the form, status "200" with any other response parses a
        // FeedingBean and fills the form, and any other status nulls the bean. A JSONException
        // leaves feedingBean unchanged.
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", bundleOfnoStr);
        params.put("station", "SX");

        Log.d("url", "查询：http://mes.example:81/TgmesAppdi/service/restService/load?" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/load?", params, new BaseCallback<String>() {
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
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果-----：" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Status stays an empty string when the key is missing or null, so that reply
                    // falls to the non-200 branch.
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // This is an exact text comparison, so any other string, including an
                        // empty array or whitespace, goes to the Gson branch.
                        if ("{}".equals(jsonObject.getString("response"))){
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            feedingBean = null;
                            clearDate();
                        } else {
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

    /**
     * Matches the server's stationno against each list item's type and shows the server's
     * stationnoname. A later match overwrites an earlier one, and with no match the previous
     * station selection stays unchanged.
     */
    private void filleDate() {
        //找到对应的产线位置
        for (int i = 0; i < aligingNoList.size(); i++) {
            if (!TextUtils.isEmpty(feedingBean.getStationno())) {
                if (feedingBean.getStationno().equals(aligingNoList.get(i).getType())) {
                    aligingNoIndex = i;
                    mAligingNoTv.setText(feedingBean.getStationnoname());
                    mAligingNoTv.setTag(aligingNoIndex);
                }
            }
        }

        // Fields are copied straight from the bean into the display views.
        mCountTv.setText(feedingBean.getPcs());
        mRegionalPatternTv.setText(feedingBean.getArea());
        mSeqtypeTv.setText(feedingBean.getSeqtype());
        mRollingNoTv.setText(feedingBean.getLotno());
        mSteelTypeTv.setText(feedingBean.getTradeno());
        mStateTv.setText(feedingBean.getStatusName());

        //填入返回的班组班次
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

        mProlotnonoTv.setText(feedingBean.getProlotnono());

    }

    /**
     * Resets the form to its defaults; the station view is reset only when the list has entries,
     * while shift and class always return to their first items.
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

    /**
     * @Description：确定
     */
    public void sure() {
        // Builds the request from the selected indexes. For example, shiftIndex 1 sends the type
        // of the second shiftList item as crewno, and stationno comes from aligingNoList at
        // aligingNoIndex.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");

        Map<String, String> params = new HashMap<>();
        params.put("crewno", shiftList.get(shiftIndex).getType());
        params.put("shiftno", classList.get(classIndex).getType());
        params.put("stationno", aligingNoList.get(aligingNoIndex).getType());
        params.put("lotnoid", bundleOfnoStr);
        params.put("seqtype", feedingBean.getSeqtype());
        params.put("prolotnono", feedingBean.getProlotnono());
        params.put("empno", userNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("111", "确认——————http://mes.example:81/TgmesAppdi/service/restService/confirm?||" + params.toString());
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/confirm?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // A successful confirm re-runs query() so the displayed status reflects
                        // the server, and the server message is shown on both branches.
                        if (!TextUtils.isEmpty(bundleOfnoStr)){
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

                LogUtils.d("111", "确认返回的结果-----：" + t);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * @Description：删除
     */
    public void delete() {
        // Sends only the bundle number plus the bean's seqtype and prolotnono; the station, shift
        // and class selections are not part of a delete.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", bundleOfnoStr);
        params.put("seqtype", feedingBean.getSeqtype());
        params.put("prolotnono", feedingBean.getProlotnono());


        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/deleteX?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // The re-query after a successful delete refreshes the form. If the server
                        // now answers "{}", clearDate runs and feedingBean becomes null.
                        if (!TextUtils.isEmpty(bundleOfnoStr)){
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

                LogUtils.d("111", "删除返回的结果-----：" + t);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * @Description：展示dialog
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // On a pick, updates the index field chosen by type, then the view's text and tag. A type
        // other than "1" to "3" would update only the view.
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
     * 请求产线类型
     */
    public void requestStationType() {
        // Fetches the selectable stations for the fixed station code. The parsing is delegated to
        // dealStationType, and a failure leaves the list empty.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        params.put("station", "SX");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                dealStationType(t);
                LogUtils.d("111", "矫直机类型：" + t);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * On status "200" (compared ignoring case), appends one SelectItem per array element in server
     * order and selects the first. An empty array leaves the list empty and sends no handler
     * message, so the container stays hidden.
     */
    private void dealStationType(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // The response value is read back as text and parsed again as a JSONArray, and a
                // missing stationno or stationnoname key throws into the catch.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    mAligingNoTv.setTag(0);
                    // Posts message 0 so the handler reveals the form container.
                    handler.sendEmptyMessage(0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 13://二维码请求码
                    // The scanned text goes into the bundle field, and the text watcher then
                    // upper-cases it and queries it when it is 13 characters.
                    String qrCode = data.getStringExtra("codedContent");
                    mBundleOfnoEt.setText(qrCode);
                    break;
            }
        }
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_REQUEST_CODE:
                //判断是否有调用摄像头权限
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //调用摄像头
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);
                } else {
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives bundle numbers from elsewhere in the app; writing to the field lets the text
     * watcher run the query when the value is 13 characters.
     */
    class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.picklingfeeding".equals(intent.getAction())) {

                bundleOfnoStr = intent.getStringExtra("lotnoid");
                mBundleOfnoEt.setText(bundleOfnoStr);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initFragment on the same context.
        mContext.unregisterReceiver(updateBroadcast);
    }
}
