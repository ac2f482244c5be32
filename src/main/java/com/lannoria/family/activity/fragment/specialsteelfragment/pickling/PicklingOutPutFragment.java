/*
 * Runs an output-recording form. It loads station and status choices from a REST service, fills
 * shift and crew choices locally, and lets the user submit one output record or delete one. A
 * bundle number can be typed, scanned through the QR capture activity or pushed in by
 * UpdateBroadcast; once it is 13 characters long, it triggers a lookup whose result filleDate
 * writes into the form. Every choice is held as an index into one of four SelectItem lists, and
 * showDialog, getInfo, filleDate, clearDate and getInputInfo all share those indices. Each time
 * the fragment is shown again, getInfo copies the current values from the sibling feeding
 * fragment.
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

/**
 * 特钢产出
 */
public class PicklingOutPutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Also the value returned by getFragmentName.
     */
    private static final String TAG = PicklingOutPutFragment.class.getSimpleName();
    /**
     * The camera permission must be granted before the scanner opens; PERMISSION_REQUEST_CODE is
     * matched again in onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Set in onCreateView before any init step runs, because initViews looks every view up under
     * it.
     */
    private View rootView;
    /**
     * Made visible by the handler, and only after both server-loaded choice lists have arrived.
     */
    private LinearLayout mContainterLl;
    private EditText mBundleOfnoEt;
    private EditText mRollingNoEt;
    private TextView mAligingNoTv;
    private EditText mRolotnonoEt;
    private TextView mPersonTv;
    /**
     * An EditText despite its name; its text becomes the pcs request value.
     */
    private EditText mCountTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mDateTv;
    private TextView mTimeTv;
    private EditText mRegionalPatternEt;
    private TextView mOutputTv;
    private TextView mDeleteTv;
    private ImageView mQrcodeIv;

    private PermissionsChecker mPermissionsChecker;

    private SharedPreferences preferences;
    private UpdateBroadcast updateBroadcast;

    /**
     * Request values. getInputInfo fills most of them just before outPut reads them. lotnoid and
     * mRolotnonoStr are also set by the delete branch of onClick, and the outPut success path sets
     * lotnoid. seqtype comes only from getInfo or filleDate.
     */
    private String userNo, date, time, lotnoid,
            mRegionalPatternStr, mRolotnonoStr,
            lotno, seqtype, empno, pcs, area, stationno, status, crewno, shiftno;
    /**
     * shiftList and classList are filled locally in initDatas. aligingNoList and statusList are
     * filled from server responses and stay empty until those requests succeed.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<SelectItem> statusList = new ArrayList<>();
    /**
     * Each index points into its matching list and is what getInputInfo resolves to a type. isShow
     * counts the load-complete messages the handler receives.
     */
    private int shiftIndex = 0, classIndex = 0, aligingNoIndex = 0, statusIndex = 0, isShow = 0;
    /**
     * Result of the last successful lookup; only filleDate reads it.
     */
    private OutputBean outputBean;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Message 0
     * is sent by dealStationType and by dealStatusType.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Worked case: after the first list loads, isShow is 1 and nothing changes;
                    // after the second, isShow is 2, which is greater than 1, so the container is
                    // shown. If either response is empty or fails, this path never shows it.
                    isShow++;
                    if (isShow > 1) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    /**
     * Creates the fragment with an empty arguments bundle; it takes no parameters.
     */
    public static PicklingOutPutFragment newInstance() {
        Bundle args = new Bundle();
        PicklingOutPutFragment fragment = new PicklingOutPutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initActivity and initDatas write into the views it
        // looks up.
        rootView = inflater.inflate(R.layout.fragment_out_put, container, false);
        initViews();
        initActivity();
        initDatas();
        return rootView;
    }

    private void initViews() {
        TextView title1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        // Relabels the heading of the shared output layout for this station.
        title1.setText("酸洗工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mBundleOfnoEt = (EditText) rootView.findViewById(R.id.bundle_ofno_et);
        mRollingNoEt = (EditText) rootView.findViewById(R.id.rolling_no_et);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mRolotnonoEt = (EditText) rootView.findViewById(R.id.rolotnono_et);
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

        // Only the choice views, the two action buttons and the QR icon go through onClick; the
        // other inputs are plain edit fields.
        mAligingNoTv.setOnClickListener(this);
        mStateTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mOutputTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    private void initActivity() {
        // Both requests run asynchronously, and their responses fill aligingNoList and statusList
        // later. Those lists can therefore still be empty when the user first interacts.
        requestStationType();
        requestStatusType();
        // userNo is null when no login was stored. It is shown as the person and sent as empno.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        // These labels are for display only; getInputInfo overwrites them with the moment of
        // submission.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        mDateTv.setText(df.format(new Date()));
        mTimeTv.setText(df1.format(new Date()));
        // UpdateBroadcast.onReceive checks the same action string again, and onDestroy unregisters
        // this receiver.
        IntentFilter filter = new IntentFilter("update.fragment.position.picklingoutput");
        updateBroadcast = new UpdateBroadcast();
        mContext.registerReceiver(updateBroadcast, filter);

        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText would call onTextChanged again and recurse without end, so the watcher
                // removes itself first and re-adds itself afterwards.
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(s.toString().toUpperCase());
                // Moves the cursor to the end of the upper-cased text so typing continues where it
                // was.
                mBundleOfnoEt.setSelection(s.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String bundleString = mBundleOfnoEt.getText().toString().trim();
                // A lookup fires only when the trimmed text is exactly 13 characters: 12
                // characters sends nothing, the 13th triggers query, and a 14th sends nothing
                // more. Typing, scanning and the broadcast all reach this point because each one
                // sets the field's text.
                if (13 == bundleString.length()) {
                    query(bundleString);
                }
            }
        });
    }

    /**
     * Looks up the sibling fragment by the tag "picklingFeedingFragment" and reads from its view,
     * so that fragment must already be added and have a view. It copies seven text values into
     * this form.
     */
    private void getInfo() {
        PicklingFeedingFragment feedingFragment = (PicklingFeedingFragment) getFragmentManager()
                .findFragmentByTag("picklingFeedingFragment");
        TextView aliging_no_tv = (TextView) feedingFragment.getView().findViewById(R.id.aliging_no_tv);
        TextView seqtype_tv = (TextView) feedingFragment.getView().findViewById(R.id.seqtype_tv);
        TextView rolling_no_tv = (TextView) feedingFragment.getView().findViewById(R.id.rolling_no_tv);
        TextView shift_tv = (TextView) feedingFragment.getView().findViewById(R.id.shift_tv);
        TextView class_tv = (TextView) feedingFragment.getView().findViewById(R.id.class_tv);
        TextView prolotnono_tv = (TextView) feedingFragment.getView().findViewById(R.id.prolotnono_tv);
        TextView regional_pattern_tv = (TextView) feedingFragment.getView().findViewById(R.id.regional_pattern_tv);
        seqtype = seqtype_tv.getText().toString().trim();
        mRolotnonoStr = prolotnono_tv.getText().toString().trim();
        mRolotnonoEt.setText(mRolotnonoStr);
        mAligingNoTv.setText(aliging_no_tv.getText().toString().trim());
        mRollingNoEt.setText(rolling_no_tv.getText().toString().trim());
        mShiftTv.setText(shift_tv.getText().toString().trim());
        mClassTv.setText(class_tv.getText().toString().trim());
        mRegionalPatternStr = regional_pattern_tv.getText().toString().trim();
        mRegionalPatternEt.setText(mRegionalPatternStr);
        // Each tag is cast to int, so the feeding fragment must store Integer positions that
        // follow the same list order as this fragment. A null tag keeps the previous index.
        if (shift_tv.getTag() != null) shiftIndex = (int) shift_tv.getTag();
        if (class_tv.getTag() != null) classIndex = (int) class_tv.getTag();
        if (aliging_no_tv.getTag() != null) aligingNoIndex = (int) aliging_no_tv.getTag();
        // The person field always shows the logged-in user, whatever the feeding fragment holds.
        mPersonTv.setText(userNo);
    }

    /**
     * The order of entries fixes the positions that shiftIndex and classIndex refer to, and the
     * first entry of each list becomes the displayed default.
     */
    private void initDatas() {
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
        // The codes "1" to "4" passed to showDialog choose which index field a pick updates.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.state_tv:
                showDialog(mStateTv, statusList, "2");
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "3");
                break;
            case R.id.class_tv:
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.qrcode_iv:
                // When the camera permission is missing, it is requested here, and the scanner is
                // then launched from onRequestPermissionsResult after the grant.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    // Request code 13 is matched in onActivityResult.
                    startActivityForResult(intent, 13);
                }
                break;
            case R.id.output_tv: //产出
                getInputInfo();
                break;

            case R.id.delete_tv: //删除

                // Delete reads the bundle and plan numbers straight from the inputs. If either is
                // empty, a toast is shown and no request is sent.
                mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
                lotnoid = mBundleOfnoEt.getText().toString().trim();
                if (TextUtils.isEmpty(lotnoid)) {
                    CustomToast.showToast(mContext, "产出捆号不能为空！", 1000);
                } else if (TextUtils.isEmpty(mRolotnonoStr)) {
                    CustomToast.showToast(mContext, "生产计划号不能为空！", 1000);
                } else {
                    delete();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity act = getActivity();
        // RESULT_OK is Activity's static constant, reached here through an instance. Any other
        // result code, such as a cancelled scan, is ignored.
        if (resultCode == act.RESULT_OK) {
            switch (requestCode) {
                case 13:
                    String qrCode = data.getStringExtra("codedContent");
                    // The scanned text goes through the TextWatcher, so it is upper-cased and, if
                    // it is 13 characters long, looked up.
                    mBundleOfnoEt.setText(qrCode);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 如果请求被取消了，那么结果数组就是空的。
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(intent, 13);
                    Log.d("111", "授权成功！");
                } else {
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    //获取输入框内容
    private void getInputInfo() {
        // Collects the form into the request fields, validates them, and calls outPut only when
        // every check passes.
        lotnoid = mBundleOfnoEt.getText().toString().trim();
        mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
        lotno = mRollingNoEt.getText().toString().trim();
        empno = mPersonTv.getText().toString().trim();
        // stationno, status, crewno and shiftno hold the getType values of the selected entries,
        // not their display names.
        stationno = aligingNoList.get(aligingNoIndex).getType();
        pcs = mCountTv.getText().toString().trim();
        status = statusList.get(statusIndex).getType();
        crewno = shiftList.get(shiftIndex).getType();
        shiftno = classList.get(classIndex).getType();
        area = mRegionalPatternEt.getText().toString().trim();
        // One Date instance feeds both labels so that date and time come from the same moment.
        Date now = new Date();
        mDateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(now));
        mTimeTv.setText(new SimpleDateFormat("HH:mm:ss").format(now));
        // Stripping the separators gives yyyyMMdd and HHmmss; for example, a shown time of
        // 08:05:30 is sent as 080530.
        date = mDateTv.getText().toString().trim().replace("-", "");
        time = mTimeTv.getText().toString().trim().replace(":", "");
        // Checks run in this order and stop at the first failure with one toast. empno, crewno and
        // shiftno are not checked.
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

//产出请求

    private void outPut() {
        // The progress dialog opens before the post and is closed on every callback path.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("产出中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotno", lotno);
        // Sends the stored login userNo, not the empno field read from mPersonTv.
        params.put("empno", userNo);
        params.put("stationno", stationno);
        params.put("pcs", pcs);
        params.put("status", status);
        params.put("crewno", crewno);
        params.put("shiftno", shiftno);
        params.put("area", area);
        params.put("date", date);
        params.put("time", time);
        params.put("seqtype", seqtype);
        params.put("prolotnono", mRolotnonoStr);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Logs the endpoint together with the whole parameter map.
        Log.d("url", "产出：http://mes-host.example:81/TgmesAppdi/service/restService/output?||" + params.toString());
        mHttpHelper.post("http://mes-host.example:81/TgmesAppdi/service/restService/output?", params, new BaseCallback<String>() {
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
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // status is compared as the string "200"; a missing or null status becomes ""
                    // and counts as a failure.
                    if ("200".equals(status)) {
                        // The response value is written into the bundle field. That passes through
                        // the TextWatcher, and a 13-character value triggers query for the record
                        // just created.
                        lotnoid = jsonObject.getString("response");

                        mBundleOfnoEt.setText(lotnoid);
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);

                    } else {
                        CustomToast.showToast(mContext, "产出失败！", 1000);
                    }


                } catch (JSONException e) {
                    // Unparseable JSON, or a missing response or message key, lands here.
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

    //删除产出数据
    private void delete() {
        // lotnoid and mRolotnonoStr were set by the delete branch of onClick just before this
        // call.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid); //lotID
        params.put("prolotnono", mRolotnonoStr); //生产计划编号

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        Log.d("url", "删除：http://mes-host.example:81/TgmesAppdi/service/restService/delete?||" + params.toString());
        mHttpHelper.post("http://mes-host.example:81/TgmesAppdi/service/restService/delete?", params, new BaseCallback<String>() {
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
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        // On success the form is cleared, except the bundle field and the date and
                        // time labels.
                        clearDate();
                    } else {
                        CustomToast.showToast(mContext, "删除失败！", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                // Logged after parsing, whatever the outcome.
                LogUtils.d("111", "删除：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    //选择对话框：对应的TextView、选项列表、选项类型
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // Opens a one-shot chooser over datas; the clicked position is an index into datas.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An unknown type leaves every index unchanged but still updates the label.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    statusIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // Example: choosing position 2 in the shift dialog sets shiftIndex to 2 and shows
                // the third shiftList name, and getInputInfo later sends that item's type.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

//获取酸洗机组的类型

    public void requestStationType() {
        // Sends the station code "SX". Each request opens its own progress dialog, so two dialogs
        // overlap during start-up.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "SX");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-host.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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
                // Parsing happens inside the callback, before the raw response is logged.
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
     * Appends to aligingNoList without clearing it, so a second successful call would add the
     * entries again.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // A status other than "200" is ignored without a toast, and the list stays empty.
            if ("200".equalsIgnoreCase(status)) {
                // The response field holds a JSON array as a string, so it is parsed a second
                // time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    SelectItem item;
                    JSONObject obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new SelectItem();
                        obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Shows the first entry, matching the default aligingNoIndex of 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                    // Signals the handler only when at least one entry arrived.
                    handler.sendEmptyMessage(0);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }

    }


    //获取产出状态
    public void requestStatusType() {
        // Has the same flow as requestStationType, with the result handled by dealStatusType.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "SX");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("111", "状态----http://mes-host.example:81/TgmesAppdi/service/restService/queryStatus");
        mHttpHelper.post("http://mes-host.example:81/TgmesAppdi/service/restService/queryStatus", params, new BaseCallback<String>() {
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
     * Has the same shape as dealStationType, reading the statusname and status keys into
     * statusList.
     */
    private void dealStatusType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    SelectItem item;
                    JSONObject obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new SelectItem();
                        obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("statusname"));
                        item.setType(obj.getString("status"));
                        statusList.add(item);
                    }
                    // Shows the first status, matching the default statusIndex of 0.
                    mStateTv.setText(statusList.get(0).getName());
                    // Counts toward the two messages the handler needs before it shows the
                    // container.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    //扫码查询
    public void query(String lotnoid) {
        // Builds the dialog from getActivity rather than mContext.
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid); //lotID
        // Sends the station code along with the bundle number.
        params.put("station", "SX");

        Log.d("url", "查询：http://mes-host.example:81/TgmesAppdi/service/restService/queryOutlotnoid?" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-host.example:81/TgmesAppdi/service/restService/queryOutlotnoid?", params, new BaseCallback<String>() {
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
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        // A response of the exact text "{}" means no record: the server message is
                        // shown and the form is cleared. Otherwise Gson maps the response into
                        // OutputBean.
                        if ("{}".equals(jsonObject.getString("response"))) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            clearDate();
                        } else {
                            outputBean = new Gson().fromJson(jsonObject.getString("response"), OutputBean.class);
                            filleDate();
                        }
                    } else {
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

    /**
     * Matches each of the four choices by type. If nothing matches, the previous index and label
     * stay; if several match, the last one wins.
     */
    private void filleDate() {
        // Overwrites seqtype, which outPut sends later.
        seqtype = outputBean.getSeqtype();
        if (!TextUtils.isEmpty(outputBean.getStationno())) {
            for (int i = 0; i < aligingNoList.size(); i++) {
                if (outputBean.getStationno().equals(aligingNoList.get(i).getType())) {
                    aligingNoIndex = i;
                    mAligingNoTv.setText(aligingNoList.get(i).getName());
                }
            }
        }
        // These four values are copied directly, without validation.
        mCountTv.setText(outputBean.getPcs());
        mRegionalPatternEt.setText(outputBean.getArea());
        mRollingNoEt.setText(outputBean.getLotno());
        mRolotnonoEt.setText(outputBean.getProlotnono());


        if (!TextUtils.isEmpty(outputBean.getStatus())) {
            for (int i = 0; i < statusList.size(); i++) {
                if (outputBean.getStatus().equals(statusList.get(i).getType())) {
                    mStateTv.setText(statusList.get(i).getName());
                    statusIndex = i;
                }
            }
        }

        if (!TextUtils.isEmpty(outputBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {
                if (outputBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex = i;
                }
            }
        }

        if (!TextUtils.isEmpty(outputBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {
                if (outputBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex = i;
                }
            }
        }
    }

    //清空数据
    private void clearDate() {
        // Resets the four indices to 0 and empties the text inputs. The bundle field and the date
        // and time labels are left as they are.
        aligingNoIndex = 0;
        // The server lists may be empty if loading failed, hence the guards. The local lists
        // always have entries from initDatas.
        if (!aligingNoList.isEmpty()) mAligingNoTv.setText(aligingNoList.get(0).getName());
        mCountTv.setText("");
        mRegionalPatternEt.setText("");
        mRollingNoEt.setText("");
        mRolotnonoEt.setText("");
        statusIndex = 0;
        if (!statusList.isEmpty()) mStateTv.setText(statusList.get(0).getName());
        shiftIndex = 0;
        mShiftTv.setText(shiftList.get(0).getName());
        classIndex = 0;
        mClassTv.setText(classList.get(0).getName());
    }

    /**
     * An inner class, so it writes straight into this fragment's views.
     */
    class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.picklingoutput".equals(intent.getAction())) {
                String bundleOfnoStr = intent.getStringExtra("lotnoid");
                String rolotnonoStr = intent.getStringExtra("prolotnono");
                // Setting the bundle text goes through the TextWatcher and may start query. The
                // plan number set on the next line can later be replaced by filleDate when the
                // lookup answers.
                mBundleOfnoEt.setText(bundleOfnoStr);
                mRolotnonoEt.setText(rolotnonoStr);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initActivity.
        mContext.unregisterReceiver(updateBroadcast);
    }

}
