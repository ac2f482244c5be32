/*
 * A form fragment that records output bundles for one production step, looks them up and deletes
 * them, through a remote HTTP service. On creation it loads the station and status choice lists
 * from the server and builds the shift and class lists locally. It keeps the form container hidden
 * until both remote lists have arrived. Typing, scanning or receiving a 13-character bundle number
 * queries the server and fills the form from the returned record. The output and delete buttons
 * check their fields and post them. Four index fields tie each choice list to its TextView, and
 * getInputInfo turns those indices into the codes it sends.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.skinning;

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
 * Use the {@link SkiningOutPutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SkiningOutPutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = SkiningOutPutFragment.class.getSimpleName();
    private View rootView;
    private EditText mBundleOfnoEt;
    private EditText mRollingNoEt;
    private TextView mAligingNoTv;
    private EditText mRolotnonoEt;
    private TextView mPersonTv;
    private EditText mCountTv;
    private TextView mStateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mDateTv;
    private TextView mTimeTv;
    private EditText mRegionalPatternEt;
    private TextView mOutputTv;
    private TextView mDeleteTv;
    /**
     * Each index below selects the entry of its list whose type code getInputInfo sends. They are
     * set by the pick dialog, by filleDate from a query result and by getInfo from the feeding
     * fragment's view tags. clearDate resets them to 0.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<SelectItem> statusList = new ArrayList<>();
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int aligingNoIndex = 0;
    private int statusIndex = 0;
    /**
     * Holds the "loginResult" preferences. userNo is read from them once in initActivity and
     * defaults to null when the key is absent.
     */
    private SharedPreferences preferences;
    private String userNo;
    private String mRolotnonoStr;
    private LinearLayout mContainterLl;
    /**
     * Counts completed remote list loads. Each of dealStationType and dealStatusType adds one
     * through the handler when its list is non-empty.
     */
    private int isShow = 0;
    // The container is shown once both the station and the status lists have loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 arrives once per loaded list. The count must exceed 1, so a single load
            // (isShow = 1) keeps the form hidden and the second (isShow = 2) shows it.
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 1) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };
    private ImageView mQrcodeIv;
    /**
     * The fields below hold the request values that getInputInfo collects just before outPut.
     * lotnoid is also the bundle number that delete sends.
     */
    private String lotnoid;
    private String lotno;

    /**
     * seqtype is not shown on this form. getInfo copies it from the feeding fragment, filleDate
     * takes it from a query result, and outPut sends it.
     */
    private String seqtype;
    private String empno;
    private String pcs;
    private String status;
    private String crewno;
    private String stationno;
    private String shiftno;
    private String area;
    private String date;
    private String time;
    private String mRegionalPatternStr;
    /**
     * The last record returned by query, read by filleDate.
     */
    private OutputBean outputBean;
    /**
     * Registered in initActivity and unregistered in onDestroy, so it lives as long as this
     * fragment instance.
     */
    private UpdateBroadcast updateBroadcast;

    /**
     * Creates the fragment with an empty argument bundle. No arguments are read back anywhere.
     */
    public static SkiningOutPutFragment newInstance() {
        Bundle args = new Bundle();
        SkiningOutPutFragment fragment = new SkiningOutPutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again, it copies the header values from the
        // feeding fragment into this form.
        if (!hidden) {
            getInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because initActivity and initDatas write to the views and the
        // network callbacks started in initActivity fill them later.
        rootView = inflater.inflate(R.layout.fragment_out_put, container, false);
        initViews();
        initActivity();
        initDatas();
        return rootView;
    }

    private void initViews() {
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
        mQrcodeIv = (ImageView)rootView.findViewById(R.id.qrcode_iv);

        // Each of these views routes its taps to onClick, which dispatches on the view id.
        mAligingNoTv.setOnClickListener(this);
        mStateTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mOutputTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mQrcodeIv.setOnClickListener(this);
    }

    /**
     * Created in initActivity and used by onClick to decide whether to request the camera
     * permission before scanning.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * These request codes are matched again in onRequestPermissionsResult and onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_SCAN = 13;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private void initActivity() {

        // Both list requests start here and finish asynchronously. Until both succeed with
        // entries, the form stays hidden and the station and status lists may be empty.
        requestStationType();
        requestStatusType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mPermissionsChecker = new PermissionsChecker(getActivity());

        // These values are only an initial display. getInputInfo stamps a fresh date and time at
        // submit.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat da = new SimpleDateFormat("HH:mm:ss");
        mDateTv.setText(dft.format(new Date()));

        mTimeTv.setText(da.format(new Date()));
        // This action string must match the one UpdateBroadcast.onReceive tests, or pushed values
        // are ignored.
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.skiningoutput");
        updateBroadcast = new UpdateBroadcast();
        mContext.registerReceiver(updateBroadcast, intentFilter);

        mBundleOfnoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher is detached while the text is replaced so the uppercasing setText
                // does not re-enter this callback. The cursor is then moved to the end, so typing
                // "ab1" shows "AB1" with the cursor after the 1.
                mBundleOfnoEt.removeTextChangedListener(this);
                mBundleOfnoEt.setText(s.toString().toUpperCase());
                mBundleOfnoEt.setSelection(s.toString().length());
                mBundleOfnoEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String bundleString = mBundleOfnoEt.getText().toString().trim();

                // Only exactly 13 characters triggers a lookup; 12 or 14 do nothing. Scan results,
                // server output numbers and broadcasts set this field too, so they pass through
                // the same check.
                if (13 == bundleString.length()) {
                    query(bundleString);
                }
            }
        });
    }

    /**
     * Copies field texts, plus the selection indices stored as Integer view tags, from the feeding
     * fragment's view into this form. A missing tag leaves the current index unchanged. The status
     * choice is not copied. The person field is set to the logged-in user number.
     */
    private void getInfo() {

        // The feeding fragment is found by the tag "skiningFeedingFragment". It must be added
        // under that tag and have a created view before this fragment is shown.
        SkiningFeedingFragment frag = (SkiningFeedingFragment) getFragmentManager().findFragmentByTag("skiningFeedingFragment");
        TextView aliging_no_tv = (TextView) frag.getView().findViewById(R.id.aliging_no_tv);
        TextView seqtype_tv = (TextView) frag.getView().findViewById(R.id.seqtype_tv);

        TextView rolling_no_tv = (TextView) frag.getView().findViewById(R.id.rolling_no_tv);
        TextView shift_tv = (TextView) frag.getView().findViewById(R.id.shift_tv);
        TextView class_tv = (TextView) frag.getView().findViewById(R.id.class_tv);
        TextView prolotnono_tv = (TextView) frag.getView().findViewById(R.id.prolotnono_tv);
        TextView regional_pattern_tv = (TextView) frag.getView().findViewById(R.id.regional_pattern_tv);
        seqtype = seqtype_tv.getText().toString().trim();

        mRolotnonoStr = prolotnono_tv.getText().toString().trim();
        mRolotnonoEt.setText(mRolotnonoStr);
        mAligingNoTv.setText(aliging_no_tv.getText().toString().trim());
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

        if (aliging_no_tv.getTag() != null) {
            aligingNoIndex = (int) aliging_no_tv.getTag();
        }
        mPersonTv.setText(userNo);
    }

    /**
     * Fills the fixed shift list with three entries and the class list with four. Each list shows
     * its first name, which matches the zero starting indices used by getInputInfo.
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
        // The "1" to "4" string passed to showDialog selects which index field a pick updates:
        // station, status, shift or class.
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

            case R.id.qrcode_iv:

                // When the camera permission is missing, it is requested first. The scanner is
                // then launched from onRequestPermissionsResult once access is granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
                }
                break;
            case R.id.class_tv:

                showDialog(mClassTv, classList, "4");

                break;

            case R.id.output_tv:

                getInputInfo();
                break;

            case R.id.delete_tv:

                // Delete reads both values from the fields as they stand now, not from the last
                // query, and needs both to be non-empty.
                mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
                lotnoid = mBundleOfnoEt.getText().toString().trim();

                if (TextUtils.isEmpty(lotnoid)) {
                    CustomToast.showToast(mContext, "产出捆号不能为空！", 1000);
                    return;
                }
                if (TextUtils.isEmpty(mRolotnonoStr)) {
                    CustomToast.showToast(mContext, "生产计划号不能为空！", 1000);
                    return;
                }

                delete();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        // Only RESULT_OK is handled, so a cancelled scan changes nothing. Setting the text runs
        // the bundle watcher, which queries at once when the code has 13 characters.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCAN:
                    // 处理扫描结果（在界面上显示）
                    String qrCode = data.getStringExtra("codedContent");
                    mBundleOfnoEt.setText(qrCode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 系统弹出权限申请或者拒绝都产生一次该回调
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 系统返回同意，授权成功
                    // Same launch as the direct path in onClick, reached after the user grants the
                    // camera permission.
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
                    Log.d("111", "授权成功！");
                } else { // 返回拒绝
                    Toast.makeText(getActivity(), "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads every form value first, then validates. The index-to-code lookups run before the
     * checks, so the station and status lists must already be loaded when output is pressed.
     */
    private void getInputInfo() {
        lotnoid = mBundleOfnoEt.getText().toString().trim();
        mRolotnonoStr = mRolotnonoEt.getText().toString().trim();
        lotno = mRollingNoEt.getText().toString().trim();
        empno = mPersonTv.getText().toString().trim();
        // Turns each selected index into the type code of the matching list entry. For example,
        // shiftIndex 1 sends the second shift entry's code.
        stationno = aligingNoList.get(aligingNoIndex).getType();
        pcs = mCountTv.getText().toString().trim();
        status = statusList.get(statusIndex).getType();
        crewno = shiftList.get(shiftIndex).getType();
        shiftno = classList.get(classIndex).getType();
        area = mRegionalPatternEt.getText().toString().trim();
        Date now = new Date();
        mDateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(now));
        mTimeTv.setText(new SimpleDateFormat("HH:mm:ss").format(now));
        // Removes the separators from the fresh stamps: yyyy-MM-dd becomes yyyyMMdd, and a time of
        // 08:05:30 becomes 080530.
        date = mDateTv.getText().toString().trim().replace("-", "");
        time = mTimeTv.getText().toString().trim().replace(":", "");
        // The checks run in order and the first failure shows its toast and stops. The bundle
        // number is not checked, because a successful output returns it.
        if (TextUtils.isEmpty(lotno)) {
            CustomToast.showToast(mContext, "请输入轧制序号！", 1000);
            return;
        } else if (TextUtils.isEmpty(stationno)) {
            CustomToast.showToast(mContext, "请选择矫直机号！", 1000);
            return;
        } else if (TextUtils.isEmpty(pcs)) {
            CustomToast.showToast(mContext, "请输入支数！", 1000);
            return;
        } else if (TextUtils.isEmpty(status)) {
            CustomToast.showToast(mContext, "请选择状态！", 1000);
            return;
        } else if (TextUtils.isEmpty(area)) {
            CustomToast.showToast(mContext, "请输入码放区域！", 1000);
            return;
        } else if (TextUtils.isEmpty(mRolotnonoStr)) {
            CustomToast.showToast(mContext, "生产计划号不能为空！", 1000);
            return;
        }
        outPut();
    }

    /**
     * 产出
     */
    private void outPut() {
        // Posts the collected fields as form parameters. empno is sent from userNo, not from the
        // person field.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("产出中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotno", lotno);      //轧制序号
        params.put("empno", userNo);   //工号
        params.put("stationno", stationno);    //机号
        params.put("pcs", pcs);        //支数
        params.put("status", status);      //状态
        params.put("crewno", crewno);   //班别
        params.put("shiftno", shiftno);   //班号
        params.put("area", area);  //码放区域
        params.put("date", date);      //日期
        params.put("time", time);     //时间
        params.put("prolotnono", mRolotnonoStr);    //生产计划号
        params.put("seqtype", seqtype);     //seqtype
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "产出：http://mes.example:81/TgmesAppdi/service/restService/output?" +
                "||" + params.toString());
        // The progress dialog is closed on every outcome: failure, success or error.
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/output?", params, new BaseCallback<String>() {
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
                    // Status is compared as the string "200". On success the response field
                    // carries the bundle number, which is written into the bundle field and so
                    // passes through its watcher.
                    if ("200".equals(status)) {
                        lotnoid = jsonObject.getString("response");
                        mBundleOfnoEt.setText(lotnoid);
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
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

    /**
     * 删除
     */
    private void delete() {
        // Sends only the bundle number and the production plan number.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid);      //产出捆号
        params.put("prolotnono", mRolotnonoStr);   //生产计划号
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "删除：http://mes.example:81/TgmesAppdi/service/restService/delete?" + "||" + params.toString());
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/delete?", params, new BaseCallback<String>() {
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
                    // On success, clearDate resets the record fields and choices. The bundle field
                    // itself is left as it was.
                    if ("200".equals(status)) {

                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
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
     * Opens a pick dialog over the given list. The chosen position updates the index named by type
     * and the TextView shows that entry's name, so index and label stay in step.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {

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
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }


        });
        customDialog.show();
    }

    /**
     * 矫直机
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "BP01");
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
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                dealStationType(res);

                LogUtils.d("111", "矫直机类型：" + res);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });

    }

    /**
     * Appends one choice per array element, taking the name from stationnoname and the code from
     * stationno. The first entry is shown and the handler is signalled only when the array has
     * entries. A non-200 status or an empty array leaves the list unchanged and does not signal.
     */
    private void dealStationType(String resString) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // The response field is read as a string and then parsed again as a JSON array.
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
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Requests the status choice list with the same station parameter. The reply is parsed by
     * dealStatusType.
     */
    public void requestStatusType() {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "BP01");
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("111", "状态----http://mes.example:81/TgmesAppdi/service/restService/queryStatus");
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStatus", params,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String res) {
                        dialogUtil.closeProgressDialog();
                        dealStatusType(res);
                        LogUtils.d("111", "状态结果：" + res);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "请求数据错误", 1000);

                    }
                });

    }

    /**
     * Same parsing as dealStationType, using the statusname and status keys. This load is the
     * second of the two that the handler counts before showing the form.
     */
    private void dealStatusType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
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
     * 查询
     */
    public void query(String lotnoid) {
        // Uses getActivity for the progress dialog, while the toasts use mContext.
        final DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", lotnoid);      //产出捆号
        params.put("station", "BP01");     //工序号
        Log.d("url", "查询：http://mes.example:81/TgmesAppdi/service/restService/queryOutlotnoid?" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryOutlotnoid?", params, new BaseCallback<String>() {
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
                        // A response of exactly "{}" means no record: the server message is shown
                        // and the form is cleared.
                        if ("{}".equals(jsonObject.getString("response"))) {

                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            clearDate();
                            return;
                        }
                        Gson gson = new Gson();
                        // Gson maps the response JSON onto OutputBean, and filleDate then copies
                        // it into the form.
                        outputBean = gson.fromJson(jsonObject.getString("response"), OutputBean.class);
                        filleDate();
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
     * Text fields are set directly from the record. Each coded field is matched by type code
     * against its list, setting both label and index. When no entry matches, or the code is empty,
     * the previous choice stays.
     */
    private void filleDate() {
        seqtype = outputBean.getSeqtype();
//        矫直机
        if (!TextUtils.isEmpty(outputBean.getStationno())) {
            for (int i = 0; i < aligingNoList.size(); i++) {

                if (outputBean.getStationno().equals(aligingNoList.get(i).getType())) {
                    aligingNoIndex = i;
                    mAligingNoTv.setText(aligingNoList.get(i).getName());
                }
            }
        }
//        支数
        mCountTv.setText(outputBean.getPcs());

//        码放区域
        mRegionalPatternEt.setText(outputBean.getArea());

//        轧制序号
        mRollingNoEt.setText(outputBean.getLotno());

//         生产计划号
        mRolotnonoEt.setText(outputBean.getProlotnono());

//        状态
        if (!TextUtils.isEmpty(outputBean.getStatus())) {
            for (int i = 0; i < statusList.size(); i++) {

                if (outputBean.getStatus().equals(statusList.get(i).getType())) {
                    mStateTv.setText(statusList.get(i).getName());
                    statusIndex = i;
                }
            }
        }

//        班别
        if (!TextUtils.isEmpty(outputBean.getCrewno())) {
            for (int i = 0; i < shiftList.size(); i++) {

                if (outputBean.getCrewno().equals(shiftList.get(i).getType())) {
                    mShiftTv.setText(shiftList.get(i).getName());
                    shiftIndex = i;
                }
            }
        }
//        班号
        if (!TextUtils.isEmpty(outputBean.getShiftno())) {
            for (int i = 0; i < classList.size(); i++) {

                if (outputBean.getShiftno().equals(classList.get(i).getType())) {
                    mClassTv.setText(classList.get(i).getName());
                    classIndex = i;
                }
            }
        }

    }

    /**
     * Resets every choice to its first entry. The station and status lists are checked for
     * emptiness because they may not have loaded, while the shift and class lists always have
     * entries once initDatas has run.
     */
    private void clearDate() {
//        矫直机
        aligingNoIndex = 0;

        if (!aligingNoList.isEmpty()) mAligingNoTv.setText(aligingNoList.get(0).getName());

//        支数
        mCountTv.setText("");

//        码放区域
        mRegionalPatternEt.setText("");

//        轧制序号
        mRollingNoEt.setText("");

//         生产计划号
        mRolotnonoEt.setText("");

//        状态
        statusIndex = 0;
        if (!statusList.isEmpty()) mStateTv.setText(statusList.get(0).getName());
//        班别
        shiftIndex = 0;
        mShiftTv.setText(shiftList.get(0).getName());
//        班号
        classIndex = 0;
        mClassTv.setText(classList.get(0).getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initActivity, using the same context.
        mContext.unregisterReceiver(updateBroadcast);
    }

    /**
     * An inner class, so it writes directly into this fragment's fields. Setting the bundle number
     * runs the bundle watcher, which queries when the value has 13 characters.
     */
    class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.skiningoutput".equals(intent.getAction())) {
                String bundleOfnoStr = intent.getStringExtra("lotnoid");
                String rolotnonoStr = intent.getStringExtra("prolotnono");
                mBundleOfnoEt.setText(bundleOfnoStr);
                mRolotnonoEt.setText(rolotnonoStr);
            }
        }
    }
}
