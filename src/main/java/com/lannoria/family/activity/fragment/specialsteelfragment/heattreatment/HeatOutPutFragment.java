/*
 * Drives a form that looks up, records and deletes the output of a bundle at a heat-treatment
 * station, using form-encoded POSTs made through OkHttpHelper. On creation it binds the views and
 * starts two list loads, one for stations and one for statuses. Their replies fill picker lists,
 * and once both arrive non-empty a counting Handler reveals the form container. A bundle number
 * can be typed, scanned or received by broadcast; each lands in the bundle field, whose watcher
 * uppercases it and queries the server once it is 13 characters long. A found record is kept in
 * outputBean and copied into the form. Picker choices are held as indexes into four SelectItem
 * lists, and each index is mapped back to that item's type code when the output request is built.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment;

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
import com.lannoria.family.model.OutputBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatOutPutFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Also returned by getFragmentName, so it doubles as the identifier the base class asks for.
     */
    private static final String TAG = HeatOutPutFragment.class.getSimpleName();
    private TextView mAligingNoTv;
    private EditText mBundleOfnoEt;
    private EditText mRollingNoEt;
    private TextView mWgttv;
    private TextView mPersonTv;
    private EditText mCountTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mDateTv, mTimeTv, mOutputTv, mDeleteTv;
    private EditText mRegionalPatternEt;
    private View rootView;
    private List<SelectItem> shiftList = new ArrayList<SelectItem>();//班次
    private List<SelectItem> classList = new ArrayList<SelectItem>();//班组
    private List<SelectItem> aligingNoList = new ArrayList<SelectItem>();//矫直机
    private List<SelectItem> statusList = new ArrayList<SelectItem>();//状态

    /**
     * Selected positions in shiftList, classList, aligingNoList and statusList. Each starts at 0
     * and is set by showDialog, filleDate or clearDate; getInputInfo turns it into the item's type
     * code.
     */
    private int shiftIndex=0;
    private int classIndex=0;
    private int aligingNoIndex=0;
    private int statusIndex=0;

    /**
     * mRolotnonoStr holds the plan-number field as last read by the delete click or getInputInfo,
     * and both outPut and delete send it as prolotnono.
     */
    private String mRolotnonoStr, mRegionalPatternStr;
    private EditText mRolotnonoEt;

    /**
     * 扫码所需的相机权限
     */

    private static final String[] PERMISSIONS = new String[]
            {
                    android.Manifest.permission.CAMERA
            };

    /**
     * Request code for the camera permission prompt. The scanner activity itself is started with
     * request code 13, which is the code onActivityResult checks.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ImageView mQrcodeIv;
    private LinearLayout mContainterLl;


    /**
     * Returns a fragment with an empty argument Bundle; all working state is built later in
     * onCreateView.
     */
    public static HeatOutPutFragment newInstance() {
        Bundle args = new Bundle();
        HeatOutPutFragment fragment = new HeatOutPutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews must bind the fields first, because initActivity at once writes
        // the date and time views and attaches a watcher to the bundle field. initDatas then fills
        // the shift and class lists that clearDate and getInputInfo index into.
        rootView = inflater.inflate(R.layout.fragment_heatout_put, container, false);
        initViews();
        initActivity();
        initDatas();
        return rootView;
    }

    private void initViews() {
        TextView aligingNoTv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        // Reuses a shared layout label and replaces its caption with this screen's station title.
        aligingNoTv1.setText("热处理工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mBundleOfnoEt = (EditText) rootView.findViewById(R.id.bundle_ofno_et);
        mRollingNoEt = (EditText) rootView.findViewById(R.id.rolling_no_et);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mRolotnonoEt = (EditText) rootView.findViewById(R.id.rolotnono_et);
        mWgttv = (TextView) rootView.findViewById(R.id.wgt_tv);
        mPersonTv = (TextView) rootView.findViewById(R.id.person_tv);
        mCountTv = (EditText) rootView.findViewById(R.id.count_tv);
        mStateTv = (TextView) rootView.findViewById(R.id.state_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mTimeTv = (TextView) rootView.findViewById(R.id.time_tv);
        mRegionalPatternEt = (EditText) rootView.findViewById(R.id.regional_pattern_et);
        mOutputTv = (TextView) rootView.findViewById(R.id.output_tv);
        mDeleteTv = (TextView) rootView.findViewById(R.id.delete_tv);
        mQrcodeIv = (ImageView) rootView.findViewById(R.id.qrcode_iv);
        // Only the pickers, the two action buttons and the scan icon are clickable here, and every
        // one of them is dispatched by view id in onClick.
        mAligingNoTv.setOnClickListener(this);
        mStateTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mOutputTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    private SharedPreferences preferences;
    private String userNo;
    private PermissionsChecker mPermissionsChecker;

    private void initActivity() {
        // Both list requests run asynchronously; their callbacks fill aligingNoList and statusList
        // and each signals the handler, so the form stays hidden until both have delivered
        // entries.
        requestStationType();
        requestStatusType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // The value is null when no login result was stored. outPut sends this value as empno, not
        // the text of the person field.
        userNo = preferences.getString("userNo", null);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        // Pre-fills the date and time views; getInputInfo overwrites both with the current moment
        // on every output.
        mDateTv.setText(dateFormat.format(new Date()));
        mTimeTv.setText(timeFormat.format(new Date()));
        IntentFilter filter = new IntentFilter();
        filter.addAction("update.fragment.position.heatoutput");
        updateBroadcast = new UpdateBroadcast();
        // Registered on mContext and removed again in onDestroy, so the receiver lives for the
        // fragment's whole life rather than only its visible period.
        mContext.registerReceiver(updateBroadcast, filter);

        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 捆号统一转为大写
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(s.toString().toUpperCase());
                // setText moves the cursor to the start, so the selection is put back at the end
                // to keep typing natural.
                mBundleOfnoEt.setSelection(s.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String bundleString = mBundleOfnoEt.getText().toString().trim();
                // Only an exact length of 13 starts a query. A 12-character partial entry or a
                // 14-character overlong one sends nothing, and each edit that leaves 13 characters
                // sends a new query.
                if (13 == bundleString.length()) {
                    query(bundleString);
                }
            }
        });
    }
    private UpdateBroadcast updateBroadcast;

    private void getInfo() {
        HeatFeedingFragment heatFeedingFragment = (HeatFeedingFragment) getFragmentManager().findFragmentByTag("heatFeedingFragment");
        TextView alignNo = (TextView) heatFeedingFragment.getView().findViewById(R.id.aliging_no_tv);
        TextView rolling_no_tv = (TextView) heatFeedingFragment.getView().findViewById(R.id.rolling_no_tv);
        TextView shift_tv = (TextView) heatFeedingFragment.getView().findViewById(R.id.shift_tv);
        TextView class_tv = (TextView) heatFeedingFragment.getView().findViewById(R.id.class_tv);
        TextView prolotnono_tv = (TextView) heatFeedingFragment.getView().findViewById(R.id.prolotnono_tv);
        TextView regional_pattern_tv = (TextView) heatFeedingFragment.getView().findViewById(R.id.regional_pattern_tv);
        mRolotnonoStr = prolotnono_tv.getText().toString().trim();
        mRolotnonoEt.setText(mRolotnonoStr);
        mAligingNoTv.setText(alignNo.getText().toString().trim());
        mRollingNoEt.setText(rolling_no_tv.getText().toString().trim());
        mShiftTv.setText(shift_tv.getText().toString().trim());
        mClassTv.setText(class_tv.getText().toString().trim());
        mRegionalPatternStr = regional_pattern_tv.getText().toString().trim();
        mRegionalPatternEt.setText(mRegionalPatternStr);
        if (shift_tv.getTag() != null) {
            shiftIndex = (int) shift_tv.getTag();
        }
        if (class_tv.getTag() != null) {
            classIndex = (int) class_tv.getTag();
        }
        if (alignNo.getTag() != null) {
            aligingNoIndex = (int) alignNo.getTag();
        }
    }

    private void initDatas() {

        // The names are shown in the picker and text view, while the type codes ("1" to "3" here,
        // "A" to "D" for classes) are what requests carry. Unlike the station and status lists,
        // these two are never empty.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());


    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by view id. The four pickers share showDialog, which receives a
        // numeric type string that tells it which index field to update.
        switch (v.getId()) {
            case R.id.aliging_no_tv://选择当前的矫直机编号
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.state_tv://选择当前状态
                showDialog(mStateTv, statusList, "2");
                break;
            case R.id.shift_tv://选择当前班次
                showDialog(mShiftTv, shiftList, "3");
                break;
            case R.id.class_tv://选择当前班组
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.output_tv://产出
                getInputInfo();
                break;
            case R.id.delete_tv://删除数据
                // Delete needs the bundle number, the plan number and a non-null outputBean from
                // an earlier successful query, because delete() reads seqno and type from that
                // record.
                mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
                lotnoid =mBundleOfnoEt.getText ().toString ().trim ();
                if (TextUtils.isEmpty(lotnoid)) {
                    CustomToast.showToast(mContext, "产出捆号不能为空！", 1000);
                } else if (TextUtils.isEmpty(mRolotnonoStr)) {
                    CustomToast.showToast(mContext, "生产计划号不能为空！", 1000);
                } else if (outputBean == null) {
                    CustomToast.showToast(mContext, "请先查询捆号！", 1000);
                } else {
                    delete();
                }
                break;
            case R.id.qrcode_iv://点击扫描二维码
                // Without the camera permission the system prompt is shown first, and
                // onRequestPermissionsResult opens the scanner once access is granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);

                } else {
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);

                }

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 13:
                    // Putting the scanned text into the bundle field fires its watcher, so a
                    // 13-character code is uppercased and queried at once.
                    String qrCode = data.getStringExtra("codedContent");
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
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked because PERMISSIONS holds a single entry; an
                // empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，打开扫码界面
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), 13);
                    Log.d("111", "授权成功！");

                } else {
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Snapshot of the form taken by getInputInfo and read by outPut. lotnoid is also set on delete
     * clicks and replaced by a successful output reply.
     */
    private String lotnoid, lotno, stationno, empno, pcs, status, crewno, shiftno, area, date, time;

    //获取数据
    private void getInputInfo() {
        // The date and time views are refreshed to the moment of submission, so the request
        // carries the time of the click rather than the time the screen was opened.
        Date now = new Date();
        mDateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(now));
        mTimeTv.setText(new SimpleDateFormat("HH:mm:ss").format(now));
        lotnoid  = mBundleOfnoEt.getText ().toString ().trim ();
        mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
        lotno = mRollingNoEt.getText().toString().trim();
        empno = mPersonTv.getText().toString().trim();
        // The picker indexes are turned into type codes here. Note that crewno is taken from the
        // shift list and shiftno from the class list.
        stationno = aligingNoList.get(aligingNoIndex).getType();
        pcs = mCountTv.getText().toString().trim();
        status = statusList.get(statusIndex).getType();
        crewno = shiftList.get(shiftIndex).getType();
        shiftno = classList.get(classIndex).getType();
        area = mRegionalPatternEt.getText().toString().trim();
        // Separators are stripped to give compact forms: yyyy-MM-dd becomes yyyyMMdd, and a time
        // such as 08:05:30 becomes 080530.
        date = mDateTv.getText().toString().trim().replace("-", "");
        time = mTimeTv.getText().toString().trim().replace(":", "");
        // Checks run in this order and only the first failure is shown as a toast. The bundle
        // number itself is not required at this step.
        if (TextUtils.isEmpty(lotno)) {
            CustomToast.showToast(mContext, "请输入轧制序号！", 1000);
        } else if (TextUtils.isEmpty(stationno)) {
            CustomToast.showToast(mContext, "请选择矫直机号！", 1000);
        } else if (TextUtils.isEmpty(pcs)) {
            CustomToast.showToast(mContext, "请输入支数！", 1000);
        } else if (TextUtils.isEmpty(status)) {
            CustomToast.showToast(mContext, "请选择状态！", 1000);
        } else if (TextUtils.isEmpty(area)) {
            CustomToast.showToast(mContext, "请输入码放区域！", 1000);
        } else if (TextUtils.isEmpty(mRolotnonoStr)) {
            CustomToast.showToast(mContext, "生产计划号不能为空！", 1000);
        } else {
            outPut();
        }
    }

    //产出
    private void outPut() {
        // The progress dialog is closed in every callback branch, so it is never left showing
        // after a reply or an error.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("产出中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid);
        params.put("empno", userNo);
        params.put("stationno", stationno);
        params.put("pcs", pcs);
        params.put("status", status);
        params.put("crewno", crewno);
        params.put("shiftno", shiftno);
        // seqno, wgt and type come from the queried record. When no query has succeeded they are
        // sent as empty strings.
        params.put("seqno", outputBean != null ? outputBean.getSeqno() : "");
        if (outputBean != null && !TextUtils.isEmpty(outputBean.getWgt())) {
            params.put("wgt", outputBean.getWgt());
        } else {
            params.put("wgt", "");
        }
        params.put("type", outputBean != null ? outputBean.getType() : "");
        params.put("date", date);
        params.put("time", time);
        params.put("prolotnono", mRolotnonoStr);
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "产出：" + "http://mes.example:81/TgmesAppdi" + "/service/restService/outfurnace" + "||" + params.toString());

        mHttpHelper.post("http://mes.example:81/TgmesAppdi" + "/service/restService/outfurnace", params, new BaseCallback<String>() {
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
                LogUtils.d("111", "产出结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // The reply's response field becomes the new bundle number. Writing it
                        // into the field runs the watcher, so a 13-character number triggers a
                        // fresh query and refreshes outputBean. A missing field throws
                        // JSONException and ends in the server-error toast.
                        lotnoid = jsonObject.getString("response");
                        mBundleOfnoEt.setText (lotnoid);
                      CustomToast.showToast (mContext, jsonObject.getString ("message"), 1000);
                    } else {
                        CustomToast.showToast(mContext, "产出失败！", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //删除
    private void delete() {
        // Called only after onClick has confirmed that lotnoid and mRolotnonoStr are non-empty and
        // that outputBean is set.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid);
        params.put("prolotnono", mRolotnonoStr);
        // outputBean cannot be null here because of the guard in onClick; seqno and type identify
        // the record to remove.
        params.put("seqno", outputBean.getSeqno());
        params.put("type", outputBean.getType());

        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "删除：" + "http://mes.example:81/TgmesAppdi" + "/service/restService/deleteout" + "||" + params.toString());
        mHttpHelper.post("http://mes.example:81/TgmesAppdi" + "/service/restService/deleteout", params, new BaseCallback<String>() {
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
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        // clearDate resets the pickers and input fields, but the bundle field and
                        // outputBean keep their values, so pressing delete again sends the same
                        // record.
                        clearDate();
                    } else {
                        CustomToast.showToast(mContext, "删除失败！", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "删除：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * type selects which index field follows the choice: "1" station, "2" status, "3" shift, "4"
     * class. Any other value only updates the text.
     */
    private void showDialog(final TextView tv,  final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    statusIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // position indexes the same datas list the dialog was built from, so the stored
                // index and the shown name always refer to one item.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * Loads the station choices. The reply goes to dealStationType, and a failure leaves
     * aligingNoList empty and the form container hidden.
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // The status request sends the same station parameter.
        params.put("station", "RCL");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi" + "/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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

    /**
     * Parses the station reply into aligingNoList. A non-200 status or an empty array adds nothing
     * and sends no handler signal.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // The response field holds the array as a JSON string, so it is read as text and
                // parsed a second time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // The first station is shown by default, which matches aligingNoIndex still
                    // being 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    // One of the two signals the handler waits for before revealing the form.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Loads the status choices; this mirrors requestStationType but calls a different endpoint and
     * uses a different parser.
     */
    public void requestStatusType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "RCL");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("111", "状态----" + "http://mes.example:81/TgmesAppdi" + "/service/restService/queryStatus");
        mHttpHelper.post("http://mes.example:81/TgmesAppdi" + "/service/restService/queryStatus", params, new BaseCallback<String>() {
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
                dealStatusType(resString);

                LogUtils.d("111", "状态结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Fills statusList from the name and code fields of each element in the same way as
     * dealStationType, and likewise sends no signal when the reply is empty or not 200.
     */
    private void dealStatusType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("statusname"));
                        item.setType(obj.getString("status"));
                        statusList.add(item);
                    }
                    // Shows the first status by default, consistent with statusIndex starting at
                    // 0.
                    mStateTv.setText(statusList.get(0).getName());
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Counts the completed list loads reported to the handler.
     */
    private int isShow=0;

    // 工位和状态都加载完成后才显示内容区域
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if(isShow>1){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Looks up a bundle's recorded output. On success the reply either clears the form (no record)
     * or fills it (record found), and outputBean tracks which case happened.
     */
    public void query(String lotnoid) {
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid);
        Log.d("url", "查询：" + "http://mes.example:81/TgmesAppdi" + "/service/restService/queryOutfurnace" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi" + "/service/restService/queryOutfurnace", params, new BaseCallback<String>() {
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
                LogUtils.d("111", "查询结果-----：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // A literal empty object means the bundle has no record. outputBean is
                        // dropped, so delete is refused until a later query finds one.
                        if ("{}".equals(jsonObject.getString("response"))) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            outputBean = null;
                            clearDate();
                        } else {
                            //查询结果不为空，解析并填充界面
                            outputBean = new Gson().fromJson(jsonObject.getString("response"), OutputBean.class);

                            filleDate();
                        }
                    } else {
                        // A non-200 reply drops the record but leaves whatever the form currently
                        // shows.
                        outputBean = null;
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
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private OutputBean outputBean;

    /**
     * Copies the queried record into the form. Coded fields are matched against each list's type
     * codes to set both the shown name and the index.
     */
    private void filleDate() {
        if (!TextUtils.isEmpty(outputBean.getStationno())) {
            // The loop does not stop at a match, so if codes repeat the last one wins. If nothing
            // matches, the index and text stay as they were.
            for (int i = 0; i < aligingNoList.size(); i++) {
                if (outputBean.getStationno().equals(aligingNoList.get(i).getType())) {
                    aligingNoIndex=i;
                    mAligingNoTv.setText(aligingNoList.get(i).getName());
                }
            }
        }
        // These plain values are copied as-is; a null from the record shows as an empty view.
        mWgttv.setText(outputBean.getWgt());
        mCountTv.setText(outputBean.getPcs());
        mRegionalPatternEt.setText(outputBean.getArea());
        mRollingNoEt.setText(outputBean.getLotno());
        mRolotnonoEt.setText(outputBean.getProlotnono());


        if (!TextUtils.isEmpty(outputBean.getStatus())) {
            for (int i = 0; i < statusList.size(); i++) {
                if (outputBean.getStatus().equals(statusList.get(i).getType())) {
                    mStateTv.setText(statusList.get(i).getName());
                    statusIndex=i;
                }
            }
        }

        if (!TextUtils.isEmpty(outputBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {
                if (outputBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex=i;
                }
            }
        }
        if (!TextUtils.isEmpty(outputBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {
                if (outputBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex=i;
                }
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearDate() {
        // Every index goes back to 0 so that the shown names and the codes getInputInfo would send
        // still agree.
        aligingNoIndex = 0;
        // The station and status lists come from the network and may be empty, so they are
        // guarded. The shift and class lists are always filled by initDatas.
        if (!aligingNoList.isEmpty()) {
            mAligingNoTv.setText(aligingNoList.get(0).getName());
        }
        mCountTv.setText("");
        mRegionalPatternEt.setText("");
        mRollingNoEt.setText("");
        mRolotnonoEt.setText("");
        statusIndex = 0;
        if (!statusList.isEmpty()) {
            mStateTv.setText(statusList.get(0).getName());
        }
        shiftIndex = 0;
        mShiftTv.setText(shiftList.get(0).getName());
        classIndex = 0;
        mClassTv.setText(classList.get(0).getName());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActivity; an unregistered receiver would leak past
        // the fragment.
        mContext.unregisterReceiver(updateBroadcast);
    }

    /**
     * Accepts bundle and plan numbers pushed from elsewhere in the app on the heat-output action.
     */
    class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.heatoutput".equals(intent.getAction())) {

                String bundleOfnoStr = intent.getStringExtra("lotnoid");
                String rolotnonoStr = intent.getStringExtra("prolotnono");
                // Setting the bundle field fires its watcher, so a pushed 13-character number is
                // queried just as if it had been typed or scanned.
                mBundleOfnoEt.setText(bundleOfnoStr);
                mRolotnonoEt.setText(rolotnonoStr);
            }

        }
    }

}
