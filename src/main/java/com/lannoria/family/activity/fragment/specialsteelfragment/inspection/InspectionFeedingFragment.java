/*
 * Runs a form where an operator types or scans a 13-character bundle number, loads that bundle's
 * feeding record from the server, and then confirms or deletes the report. When the view is
 * created it inflates the layout and wires the click listeners. It then reads the logged-in
 * employee number, starts fetching the station list and registers a broadcast receiver that can
 * push a bundle number into the input. Last, it fills the fixed crew and shift option lists. The
 * three selection indexes are shared state: the picker dialog or a query result writes them, and
 * sure() reads them to build its request. feedingBean holds the last query result and must be
 * non-null before confirm or delete; network failures, error responses, non-200 statuses and empty
 * responses set it back to null.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.inspection;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * 探伤上料报工
 */

public class InspectionFeedingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returned by getFragmentName, so it is the name the base fragment sees for this screen.
     */
    private static final String TAG = InspectionFeedingFragment.class.getSimpleName();
    private View rootView;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult only acts on results carrying this
     * code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1; // 系统权限管理页面的参数
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA}; // 请求相机
    /**
     * Created in initFragment and checked on each scan tap, so the camera permission is tested
     * again every time rather than once.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Counter bumped by the handler on message 0; the container is made visible once it is above
     * zero, which happens on the first message.
     */
    private int isShow = 0;
    private TextView mQueryTv;
    private TextView mCountTv;
    private TextView mRegionalPatternTv;
    private TextView mRollingNoTv;
    private TextView mSteelTypeTv;
    private TextView mStateTv;
    private TextView mProlotnonoTv;

    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSureTv;
    private TextView mDeleteTv;
    /**
     * Made visible by the handler after the station list arrives with at least one entry.
     */
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv; //探伤工位
    private ImageView mQrcodeIv;
    private EditText mBundleOfnoEt;
    private SharedPreferences preferences;
    /**
     * Read from the "loginResult" preferences with a null default, and sent unchanged as empno
     * when confirming.
     */
    private String userNo;

    /**
     * Last record parsed from a successful query; confirm and delete refuse to run while it is
     * null, and both take seqtype and the plan number from it rather than from the screen.
     */
    private FeedingBean feedingBean;
    /**
     * Bundle number sent as lotnoid; set by the 13-character auto-query, by the confirm and delete
     * clicks, and by the broadcast receiver.
     */
    private String bundleOfnoStr;
    private String aligingNostr;
    private TextView mSeqtypeTv;
    private UpdateBroadcast updateBroadcast;

    /**
     * Fixed crew options; despite the field name, the type of the chosen entry is sent as crewno
     * and matched against the record's crewno.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    /**
     * Fixed shift options; the type of the chosen entry is sent as shiftno.
     */
    private List<SelectItem> classList = new ArrayList<>();
    /**
     * Filled only by dealStationType from the server response, so it stays empty until the station
     * request succeeds.
     */
    private List<SelectItem> aligingNoList = new ArrayList<>(); // 矫直工位List
    /**
     * The three indexes point into the lists above and must stay in range, because sure() reads
     * each list with get at these positions.
     */
    private int shiftIndex = 0; // 班组下标
    private int classIndex = 0; // 班次下标
    private int aligingNoIndex = 0; //矫直工位下标

    /**
     * 需要传参的话放在这里......
     */
    public static InspectionFeedingFragment newInstance() {
        // Arguments are set to an empty bundle, so the fragment carries no parameters.
        Bundle args = new Bundle();
        InspectionFeedingFragment fragment = new InspectionFeedingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initFragment, because initFragment attaches the watcher to the
        // bundle input and the station response writes into the views.
        rootView = inflater.inflate(R.layout.fragment_feeding, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        // The label is set in code to the inspection station title rather than taken from the
        // layout.
        TextView aligingNoTv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        aligingNoTv1.setText("探伤工位"); // 探伤上料报工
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

        // All seven clickable views route to onClick, which switches on the view id.
        mSureTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mAligingNoTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    private void initFragment() {
        // 登录工号
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);

        mPermissionsChecker = new PermissionsChecker(getActivity()); // 调用相机权限

        // Asynchronous; until the response is parsed the station list is empty and the container
        // is not made visible by the handler.
        requestStationType(); // 请求矫直机工位
        // 注册
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.inspectionfeeding"); // 探伤
        updateBroadcast = new UpdateBroadcast();
        // Registered on mContext here and unregistered from the same context in onDestroy.
        mContext.registerReceiver(updateBroadcast, intentFilter);

        // 监听捆号输入框
        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 防止字符造成死循环
                mBundleOfnoEt.removeTextChangedListener(this);
                // For example "ab12c" becomes "AB12C"; the field then only ever holds upper-case
                // letters.
                mBundleOfnoEt.setText(s.toString().toUpperCase()); // 字母转换为大写
                // Puts the cursor at the end of the text, since setText would otherwise reset it.
                mBundleOfnoEt.setSelection(s.toString().length()); //保持光标所在的位置
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing, a scan and the broadcast all set this field, so any of them bringing the
                // trimmed text to exactly 13 characters starts a query; shorter or longer text
                // does nothing.
                String bundleString = mBundleOfnoEt.getText().toString().trim();
                if (13 == bundleString.length()) { // 输满13位捆号后自动查询
                    bundleOfnoStr = bundleString;
                    query();
                }
            }
        });

    }

    private void initDatas() {
        // The crew list defaults to its first entry, and the view tag mirrors the selected index.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());
        mShiftTv.setTag(shiftIndex);

        // Four shift options; the first is the default, with the tag holding index 0.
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
            case R.id.aliging_no_tv: // 探伤工位 选择
                // The type string "1", "2" or "3" tells showDialog which of the three index fields
                // to update.
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.shift_tv: // 班组
                showDialog(mShiftTv, shiftList, "2");
                break;
            case R.id.class_tv: // 班次
                showDialog(mClassTv, classList, "3");
                break;
            case R.id.qrcode_iv: // 调用摄像头扫描条形码
                // When the camera permission is missing it is requested here, and the scanner is
                // started from onRequestPermissionsResult once the user grants it.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 进入手机权限管理页面
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else { // 直接进入摄像头扫描页面
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    // Request code 13 is matched in onActivityResult to read the scanned text.
                    startActivityForResult(intent, 13);
                }
                break;
            case R.id.delete_tv: // 删除
                // The number is re-read from the input rather than taken from the last query, and
                // both checks must pass before any request is sent.
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }
                if (feedingBean == null) {
                    CustomToast.showToast(mContext, "请先查询再删除！", 1000);
                    return;
                }
                delete();
                break;
            case R.id.sure_tv: // 确认
                bundleOfnoStr = mBundleOfnoEt.getText().toString().trim();
                if (13 != bundleOfnoStr.length()) {
                    CustomToast.showToast(mContext, "请输入13位的捆号!", 1000);
                    return;
                }
                if (feedingBean == null) {
                    CustomToast.showToast(mContext, "请先查询再确认！", 1000);
                    return;
                }
                // Confirm also needs a non-empty plan number from the server record, because it is
                // sent as prolotnono.
                if (TextUtils.isEmpty(feedingBean.getProlotnono())) {
                    CustomToast.showToast(mContext, "服务器数据有误，生产计划号不能为空！", 1000);
                    return;
                }

                sure();
                break;

        }
    }

    /**
     * 查询
     */
    public void query() {
        // A progress dialog is shown for the request and closed in each of the three outcome
        // callbacks.
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", bundleOfnoStr); // 捆号
        // Fixed station code, the same one requestStationType sends.
        params.put("station", "TS1"); //     矫直机类型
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
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询11结果-----：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes an empty string, so only a literal "200"
                    // counts as success.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // With a response of {"status":"200","response":{}}, getString returns
                        // "{}", so the server message is shown, the record is dropped and the form
                        // is reset.
                        if ("{}".equals(jsonObject.getString("response"))) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            feedingBean = null;
                            clearDate();
                        } else {
                            Gson gson = new Gson();
                            // The response object is mapped onto FeedingBean by Gson and then
                            // shown on the form by filleDate.
                            feedingBean = gson.fromJson(jsonObject.getString("response"), FeedingBean.class);
                            filleDate();
                        }
                    } else {
                        feedingBean = null;
                        CustomToast.showToast(mContext, "查询失败！", 1000);
                    }
                } catch (JSONException e) {
                    // A malformed body leaves feedingBean as it was before this query.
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
     * 填充数据
     */
    private void filleDate() {
        //  矫直工位
        for (int i = 0; i < aligingNoList.size(); i++) {
            // The entry whose type equals the record's stationno is selected, but its text comes
            // from the record's stationnoname; with no match the previous index and text stay, and
            // with several matches the last one wins.
            if (!TextUtils.isEmpty(feedingBean.getStationno()) &&
                    feedingBean.getStationno().equals(aligingNoList.get(i).getType())) {
                aligingNoIndex = i;
                mAligingNoTv.setText(feedingBean.getStationnoname());
                mAligingNoTv.setTag(aligingNoIndex);
            }
        }
        // Each text field shows the record value directly; a null value empties the field.
        mCountTv.setText(feedingBean.getPcs()); // 支数
        mRegionalPatternTv.setText(feedingBean.getArea()); // 区域图号
        mRollingNoTv.setText(feedingBean.getLotno()); // 轧批号
        mSeqtypeTv.setText(feedingBean.getSeqtype());
        mSteelTypeTv.setText(feedingBean.getTradeno()); // 钢种
        mStateTv.setText(feedingBean.getStatusName()); // 状态
        //班组
        if (!TextUtils.isEmpty(feedingBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {
                if (feedingBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex = i;
                    mShiftTv.setTag(shiftIndex);
                }
            }
        }
        // 班次
        if (!TextUtils.isEmpty(feedingBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {
                if (feedingBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex = i;
                    mClassTv.setTag(classIndex);
                }
            }
        }

        // The plan number shown here is the one confirm requires to be non-empty.
        mProlotnonoTv.setText(feedingBean.getProlotnono()); // 生产计划号
    }

    /**
     * 清除数据
     */
    private void clearDate() {
        // Station text is only reset when the list has loaded, but the index and tag go back to 0
        // either way.
        aligingNoIndex = 0;
        if (!aligingNoList.isEmpty()) {
            mAligingNoTv.setText(aligingNoList.get(aligingNoIndex).getName());
        }
        mAligingNoTv.setTag(aligingNoIndex);
        mCountTv.setText("");
        mRegionalPatternTv.setText("");
        mRollingNoTv.setText("");
        mSeqtypeTv.setText("");
        mSteelTypeTv.setText("");
        mStateTv.setText("");

        // The crew and shift lists always hold the entries added in initDatas, so their first
        // entry is always there.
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
        // A progress dialog is shown for the request and closed in each of the three outcome
        // callbacks.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");

        Map<String, String> params = new HashMap<>();
        // The list named shiftList supplies crewno and classList supplies shiftno, each using the
        // selected entry's type.
        params.put("crewno", shiftList.get(shiftIndex).getType());  // 班组
        params.put("shiftno", classList.get(classIndex).getType()); // 班次
        // aligingNoIndex must point at a loaded station entry, so this needs the station list to
        // have arrived.
        params.put("stationno", aligingNoList.get(aligingNoIndex).getType());  // 矫直工位
        params.put("lotnoid", bundleOfnoStr); // 捆号
        // seqtype and the plan number come from the last queried record, not from the screen.
        params.put("seqtype", feedingBean.getSeqtype()); // 改判等级
        params.put("prolotnono", feedingBean.getProlotnono()); // 生产计划号
        params.put("empno", userNo); // 操作工号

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
                    if ("200".equals(status)) {
                        // On success the bundle is queried again, so the state and fields shown
                        // reflect the server after the confirm.
                        if (!TextUtils.isEmpty(bundleOfnoStr)) {
                            query();
                        }
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    } else {
                        // A failure shows the server's own message; if "message" is missing,
                        // getString throws and the catch shows the generic server error instead.
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                // The raw body is logged after handling, whatever the outcome.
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
     * 删除
     */
    public void delete() {
        // A progress dialog is shown for the request and closed in each of the three outcome
        // callbacks.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");

        Map<String, String> params = new HashMap<>();
        // Only the bundle, seqtype and plan number are sent; the crew, shift, station and employee
        // are not.
        params.put("lotnoid", bundleOfnoStr); // 捆号
        params.put("seqtype", feedingBean.getSeqtype());
        params.put("prolotnono", feedingBean.getProlotnono()); // 生产计划号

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
                    // As with confirm, success re-runs the query so the form shows the bundle's
                    // state after the delete.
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


    /**
     * Opens a picker over datas; the chosen position becomes both the text source and the tag of
     * tv, and type selects which index field also gets it.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A type other than "1", "2" or "3" would only update the text and tag, not any
                // index.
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
     * 请求矫直机类型, 探伤跟矫直一样。
     */
    public void requestStationType() {
        // Called once from initFragment; a progress dialog covers the request and is closed in
        // each callback.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        // Same fixed station code that query sends.
        params.put("station", "TS1");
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
                    public void onSuccess(Response response, String resString) {
                        dialogUtil.closeProgressDialog();
                        // Parsing and the list update happen in dealStationType; the raw body is
                        // logged after.
                        dealStationType(resString);
                        LogUtils.d("111", "矫直机类型：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "请求数据错误", 1000);
                    }
                }

        );
    }

    /**
     * 处理矫直工位
     *
     * @param resString
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // As elsewhere, a missing or null status counts as an empty string and is not treated
            // as success.
            if ("200".equalsIgnoreCase(status)) {
                // The response value is read as a string and parsed as an array of objects with
                // stationnoname and stationno.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array adds nothing, so the list stays empty and the handler is not
                // signalled.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Each object becomes one option: stationnoname is shown and stationno is
                        // the type sent by sure() and matched in filleDate.
                        aligingNoList.add(item);
                    }
                    //    矫直工位
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    mAligingNoTv.setTag(0);
                    // Message 0 tells the handler to reveal the form container.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Only message 0 is handled; isShow starts at 0, so the first message raises it to 1 and the
     * container becomes visible.
     */
    @SuppressLint("HandlerLeak")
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
        // Only a successful result with request code 13 is used; the scanner returns its text
        // under "codedContent".
        super.onActivityResult(requestCode, resultCode, data);
        Activity aty = getActivity();
        // 扫码返回
        if (resultCode == aty.RESULT_OK) {
            switch (requestCode) {
                case 13: // 设置条形码返回代码
                    String qrCode = data.getStringExtra("codedContent");
                    // Setting the text fires the input watcher, so a 13-character scan queries at
                    // once.
                    mBundleOfnoEt.setText(qrCode);
                    break;
            }
        }
    }

    // 处理权限申请的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only one permission is requested, so the first grant result decides whether the
                // scanner opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 申请成功，可以扫码
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(intent, 13);
                } else {
                    // 申请失败，提示用户
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initFragment on the same context.
        mContext.unregisterReceiver(updateBroadcast);
    }

    /**
     * Lets another screen push a bundle number in: the lotnoid extra goes into bundleOfnoStr and
     * the input, and the input watcher queries it if it is 13 characters long.
     */
    class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.inspectionfeeding".equals(intent.getAction())) { // 探伤上料报工
                bundleOfnoStr = intent.getStringExtra("lotnoid");
                mBundleOfnoEt.setText(bundleOfnoStr);
            }
        }
    }

}
