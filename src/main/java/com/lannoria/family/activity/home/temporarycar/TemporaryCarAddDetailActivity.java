/*
 * Edits one row of a temporary vehicle application: with type "2" it validates the form and posts
 * a new row as a one-element JSON array, and with type "1" it loads the stored row, fills the form
 * and posts field-by-field updates. At startup it requests destinations, car types and, in modify
 * mode, the stored row. Each successful callback fills a shared list and sends message 0 to the
 * handler, which counts these messages before showing the form and mapping stored codes back to
 * list positions. The selection indices carIndex, enterGateIndex and toWhereIndex are set by the
 * pickers, the handler and onActivityResult, and read when the form is submitted. Every click
 * handled in onClick is refused unless the Status extra equals "N-新增".
 */
package com.lannoria.family.activity.home.temporarycar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TemporaryCarDetailEntity;
import com.lannoria.family.model.ToWhereBean;
import com.lannoria.family.model.ToWhereDialog;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TemporaryCarUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 临时用车申请明细表 */
public class TemporaryCarAddDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public String getActivityName() {
        // TAG is a static final set from the class literal, so it holds the simple class name even
        // though it is declared below this method.
        return TAG;
    }

    private static final String TAG = TemporaryCarAddDetailActivity.class.getSimpleName();
    private TextView mSure_tv;

    private EditText mIdentity_id_tv;
    private EditText mPlate_no_tv;
    private TextView mCar_type_tv;
    private CustomDatePicker customDatePicker1;
    /**
     * Only the add path uses this list. It is cleared and given exactly one entity before Gson
     * serializes it, so the server always receives a JSON array of length one.
     */
    private List<TemporaryCarDetailEntity> temporaryCarDetailEntityList = new ArrayList<>();
    /**
     * Filled by dealCarType. Each item's name is "code name" for display and its type is the bare
     * code, which is what gets submitted.
     */
    private List<SelectItem> carsType = new ArrayList<>();
    /**
     * Rebuilt on each successful gate response for the currently chosen car type, so its positions
     * are only meaningful together with that choice.
     */
    private List<SelectItem> enterGateList = new ArrayList<>();
    /**
     * Holds 21 choices, "0" through "20", built once in initData for the passenger count picker.
     */
    private List<SelectItem> enterNumList = new ArrayList<>();
    /**
     * Destinations from requestToWhere. A stored or typed destination can be matched against
     * either DEPNO or DEPNAME.
     */
    private List<ToWhereBean> toWhereList = new ArrayList<>();
    private ListView lv;
    private TextView mEnter_gate_tv;
    private EditText mMeter_no_tv;
    private EditText mTo_tv;
    private RelativeLayout mApplyDateLayout;
    private TextView mApply_date_tv;
    private EditText mDriver_tv;
    private EditText mTele_phone_tv;
    private TextView mEnterNumTv;
    private TextView mPeopleDetailTv;
    private ImageView mTo_iv;
    private ImageView mHistoryInformation_iv;
    private TextView mApply_time_tv;
    private EditText mEnter_num_tv;

    private String myType;
    private LinearLayout containerLl;
    private String mPlate_no_str;
    /**
     * SEQNO comes from the launching intent and is sent by the detail, create and update requests.
     * SEQITEM, which picks the row, is sent only by the detail and update requests and passed on
     * to the passenger list.
     */
    private String SEQNO;
    private String SEQITEM;
    private String mIdentity_id_str;
    private String mCar_type_str;
    private String mTo_str;
    private String mEnter_gate_str;
    private String mMeter_no_str;
    private String mApply_date_str;
    private String mApply_time_str;
    private String mDriver_str;
    private String mTele_phone_str;
    private String mEnter_num_str;
    /**
     * "1" means modify an existing row and "2" means add a new one. Any other value still takes
     * the add path in getInputInfo, but the button text is not set.
     */
    private String type;
    private String url;
    private TemporaryCarDetailEntity temporaryCarDetailEntity;
    private Map<String, String> saveParam;
    private String nowTime;
    private SharedPreferences preferences;
    private String userNo;
    private Map<String, String> params;
    private String details;
    private String enterNumStr;
    private Map<String, String> createParam;
    private DialogUtil dialogUtil;
    /**
     * Counts message 0 arrivals. The form container is shown only after more than two in modify
     * mode, or more than one in add mode.
     */
    private int ishow = 0;
    /**
     * A value of -1 means nothing has been chosen yet. getInputInfo rejects submission while
     * carIndex or enterGateIndex is -1, so the later get(index) calls are guarded.
     */
    private int carIndex = -1;
    private int enterGateIndex = -1;
    private int toWhereIndex = -1;
    private int enterNumIndex = -1;
    private Map<String, String> toolsParams;
    private Map<String, String> timeParams;
    private String currentTime;
    /**
     * Only "N-新增" allows editing. Any other value, including null, locks the fields and makes
     * every click handler show "该状态下不能修改！".
     */
    private String Status;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_car_add_detail);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        SEQNO = intent.getStringExtra("SEQNO");
        SEQITEM = intent.getStringExtra("SEQITEM");
        Status = intent.getStringExtra("Status");
        // The order is needed. initViews must run before initActivity, which writes to mSure_tv
        // and mApply_date_tv. initDatePicker writes an hour-only default, for example "… 09:00",
        // which initActivity then replaces with the current minute, for example "… 09:37".
        initData();
        initViews();
        initDatePicker();
        initActivity();
    }

    private void initData() {
        // Fills the passenger count picker. Item i gets name "" + i and value i, so the picker
        // shows 0 to 20.
        for (int i = 0; i < 21; i++) {
            enterNumList.add(new SelectItem("" + i, i));
        }
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPlate_no_tv = (EditText) findViewById(R.id.plate_no_tv);
        mCar_type_tv = (TextView) findViewById(R.id.car_type_tv);
        mEnter_gate_tv = (TextView) findViewById(R.id.enter_gate_tv);
        mMeter_no_tv = (EditText) findViewById(R.id.meter_no_tv);
        mTo_tv = (EditText) findViewById(R.id.to_tv);
        mTo_iv = (ImageView) findViewById(R.id.temp_to_iv);
        mApply_date_tv = (TextView) findViewById(R.id.apply_date_tv);
        mDriver_tv = (EditText) findViewById(R.id.driver_tv);
        mTele_phone_tv = (EditText) findViewById(R.id.tele_phone_tv);
        mIdentity_id_tv = (EditText) findViewById(R.id.identity_id_tv);
        mEnterNumTv = (TextView) findViewById(R.id.enter_num_tv);
        mPeopleDetailTv = (TextView) findViewById(R.id.people_detail_tv);
        mHistoryInformation_iv = (ImageView) findViewById(R.id.history_information_iv);
        // Each listener routes to onClick, which dispatches by view id.
        mHistoryInformation_iv.setOnClickListener(this);

        mApplyDateLayout = (RelativeLayout) findViewById(R.id.apply_date_rl);
        mApplyDateLayout.setOnClickListener(this);
        mSure_tv = (TextView) findViewById(R.id.sure_tv);
        mCar_type_tv.setOnClickListener(this);
        mEnter_gate_tv.setOnClickListener(this);
        mTo_iv.setOnClickListener(this);
        mSure_tv.setOnClickListener(this);
        mEnterNumTv.setOnClickListener(this);
        mPeopleDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        // userNo is read from the login preferences and defaults to null when no login result is
        // stored. It is sent as-is with the create and update requests.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // Fired in both modes. Its non-empty result is one of the handler messages counted before
        // the form is shown.
        requestToWhere();
        // In modify mode the stored row is loaded as well, which adds up to two more handler
        // messages: one for the row itself and one for the gate list that fillDate requests with
        // isFirst true.
        if ("1".equals(type)) {//初始加载动作
            requestDetail();
            mSure_tv.setText(R.string.modify);
        } else if ("2".equals(type)) {
            mSure_tv.setText(R.string.sure);//新增

        }
        // Overwrites the hour-only default from initDatePicker with the current time to the
        // minute. In modify mode, fillDate later replaces it with the stored date and time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        currentTime = sdf.format(new Date());
        mApply_date_tv.setText(currentTime);
        requestCarType();
    }

    private void getInputInfo() {
        // These first reads are unencoded. The modify path sends them after encoding some of them
        // in submitModify, while the add path reads the fields again and encodes them itself.
        mPlate_no_str = mPlate_no_tv.getText().toString().trim();
        mMeter_no_str = mMeter_no_tv.getText().toString().trim();
        // The text is expected in "yyyy-MM-dd HH:mm" form. Characters 0–10 give the date and 11–16
        // give the time, so a time of 14:05 becomes "1405" once the colon is removed.
        String mStartDateTime = mApply_date_tv.getText().toString();
        String fromDate = mStartDateTime.substring(0, 10).replace("-", "");
        String fromTime = mStartDateTime.substring(11, 16).replace(":", "");
        mApply_date_str = fromDate.trim();
        mApply_time_str = fromTime.trim();
        mDriver_str = mDriver_tv.getText().toString().trim();
        mTele_phone_str = mTele_phone_tv.getText().toString().trim();
        mIdentity_id_str = mIdentity_id_tv.getText().toString().trim();
        enterNumStr = mEnterNumTv.getText().toString().trim();
        String toInput = mTo_tv.getText().toString().trim();
        // 每次提交都按当前输入重新匹配到达地点
        mTo_str = "";
        // Accepts the "DEPNO DEPNAME" text written by the destination picker or a bare DEPNAME
        // typed by hand. Either way the code DEPNO is sent, and if several entries match, the last
        // one wins.
        for (int i = 0; i < toWhereList.size(); i++) {
            if (mTo_tv.getText().toString().equals(toWhereList.get(i).getDEPNO() + " " + toWhereList.get(i).getDEPNAME())) {
                toWhereIndex = i;
                mTo_str = toWhereList.get(toWhereIndex).getDEPNO();
            }
            if (mTo_tv.getText().toString().trim().equals(toWhereList.get(i).getDEPNAME())) {
                toWhereIndex = i;
                mTo_str = toWhereList.get(toWhereIndex).getDEPNO();
            }
        }
        // If no list entry matched, the typed text itself is URL-encoded and sent as the
        // destination.
        if (mTo_str == null || "".equals(mTo_str)) {
            mTo_str = TextUtil.toURLEncoded(mTo_tv.getText().toString().trim());
        }

        // The checks run in this order and the first one that fails shows a single toast and
        // stops, so the user sees one problem at a time.
        if (TextUtils.isEmpty(mPlate_no_str)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入车牌号！", 1000);
        } else if (-1 == carIndex) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请选择车辆类型！", 1000);
        } else if (-1 == enterGateIndex) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请选择进入门岗！", 1000);
        } else if (TextUtils.isEmpty(toInput)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入或选择到达地点！", 1000);
        } else if (TextUtils.isEmpty(mStartDateTime)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请选择进岗时间！", 1000);
        } else if (TextUtils.isEmpty(mDriver_str)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入司机姓名！", 1000);
        } else if (TextUtils.isEmpty(mTele_phone_str)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入司机手机号！", 1000);
        } else if (!TemporaryCarUtil.tempCarMobileNumber(mTele_phone_str)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入正确的手机号！", 1000);
        } else if (TextUtils.isEmpty(mIdentity_id_str)) {
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入司机身份证号！", 1000);
        } else {

            try {
                // A non-empty string returned by IDCardValidate is taken as the error text and
                // shown, and submission stops. A ParseException from it is reported as a generic
                // ID card error.
                if (!TextUtils.isEmpty(TemporaryCarUtil.IDCardValidate(mIdentity_id_str))) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, TemporaryCarUtil.IDCardValidate(mIdentity_id_str), 1000);

                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请输入正确的身份证号！", 1000);
                return;
            }

            // The passenger count is checked last, after the ID card. Its text comes from the
            // enter_num picker or from the loaded row.
            if (TextUtils.isEmpty(enterNumStr)) {
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请选择随车人数！", 1000);
            } else {
                // Modify mode hands off to submitModify with the values read above. The fields are
                // not re-read there.
                if ("1".equals(type)) {
                    submitModify();
                } else {
                    // Clearing first keeps the list at exactly one entity even if the user submits
                    // again after a failed attempt.
                    temporaryCarDetailEntityList.clear();
                    mPlate_no_str = TextUtil.toURLEncoded(mPlate_no_tv.getText().toString().trim());
                    // carIndex and enterGateIndex were shown to be non-negative above, so these
                    // lookups stay in range as long as the lists have not shrunk since the choice
                    // was made.
                    mCar_type_str = carsType.get(carIndex).getType();
                    mEnter_gate_str = enterGateList.get(enterGateIndex).getType();
                    mMeter_no_str = TextUtil.toURLEncoded(mMeter_no_tv.getText().toString().trim());
                    String dateTime = mApply_date_tv.getText().toString();
                    // Splits "yyyy-MM-dd HH:mm" at the space. The date loses its hyphens and the
                    // time its colon, for example 14:05 becomes "1405".
                    mApply_date_str = dateTime.split(" ")[0].replace("-", "");
                    mApply_time_str = dateTime.split(" ")[1].replace(":", "");
                    mDriver_str = TextUtil.toURLEncoded(mDriver_tv.getText().toString().trim());
                    mTele_phone_str = mTele_phone_tv.getText().toString().trim();
                    mIdentity_id_str = mIdentity_id_tv.getText().toString().trim();
                    temporaryCarDetailEntity = new TemporaryCarDetailEntity(
                            mCar_type_str,
                            mTo_str,
                            mIdentity_id_str,
                            mMeter_no_str,
                            mEnter_gate_str,
                            mDriver_str,
                            mApply_time_str,
                            mTele_phone_str,
                            mPlate_no_str,
                            mApply_date_str,
                            enterNumStr);
                    temporaryCarDetailEntityList.add(temporaryCarDetailEntity);

                    //创建新的基本资料
                    details = new Gson().toJson(temporaryCarDetailEntityList);
                    submitData();

                }
            }

        }
    }

    /**
     * 临时用车申请明细
     */
    public void requestDetail() {
        // This local dialogUtil hides the field of the same name. Each callback path closes the
        // progress dialog that this call opened.
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("seqNo", SEQNO);
        params.put("seqItem", SEQITEM);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=queryAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "申请细项资料===" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null status counts as "". Only "200" fills the form, so any
                    // other status leaves it untouched with no message.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        // backMsg holds the row as a JSON string, which Gson maps directly onto
                        // TemporaryCarDetailEntity.
                        temporaryCarDetailEntity = new Gson().fromJson(jsonObject.getString("backMsg"), TemporaryCarDetailEntity.class);
                        // fillDate also starts the gate request for the stored car type, whose
                        // reply sends another message 0.
                        fillDate(temporaryCarDetailEntity);

                        // Counts toward the modify-mode threshold. The handler needs the row, the
                        // car types and the destinations before its mapping can succeed.
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }


    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * messages are handled on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Every message 0 is counted, including those from reloads after a failed
                    // update, so the mapping below runs again on each later arrival.
                    ishow++;
                    if ("1".equals(type)) {
                        // In modify mode the container appears on the third message. That message
                        // may come before the last list, and later messages run the mapping again
                        // with the fuller lists.
                        if (ishow > 2) {
                            containerLl.setVisibility(View.VISIBLE);
                            //车辆类型处理办法
                            if (temporaryCarDetailEntity != null && !TextUtils.isEmpty(temporaryCarDetailEntity.getCarType())) {
                                // Maps the stored car type code to its position so submitModify
                                // can read carsType.get(carIndex). If the code is not in the list,
                                // carIndex stays as it was.
                                for (int index = 0; index < carsType.size(); index++) {
                                    if (temporaryCarDetailEntity.getCarType().equals(carsType.get(index).getType())) {
                                        carIndex = index;
                                        mCar_type_tv.setText(carsType.get(index).getName());
                                    }
                                }
                            }
                            //门岗处理办法
                            if (temporaryCarDetailEntity != null && !TextUtils.isEmpty(temporaryCarDetailEntity.getEnterGate())) {
                                // Same mapping for the stored gate code. It only finds a match
                                // once dealEnterGate has filled enterGateList for the stored car
                                // type.
                                for (int index = 0; index < enterGateList.size(); index++) {
                                    if (temporaryCarDetailEntity.getEnterGate().equals(enterGateList.get(index).getType())) {
                                        enterGateIndex = index;
                                        mEnter_gate_tv.setText(enterGateList.get(index).getName());
                                    }
                                }
                            }
                            //下达地点处理办法
                            if (temporaryCarDetailEntity != null && !TextUtils.isEmpty(temporaryCarDetailEntity.getTo())) {
                                // The stored destination may be a DEPNO or a DEPNAME. Either match
                                // is shown as "DEPNO DEPNAME", which getInputInfo can resolve back
                                // to the code.
                                for (int index = 0; index < toWhereList.size(); index++) {
                                    if (temporaryCarDetailEntity.getTo().equals(toWhereList.get(index).getDEPNO())) {
                                        toWhereIndex = index;
                                        mTo_tv.setText(toWhereList.get(index).getDEPNO() + " " + toWhereList.get(index).getDEPNAME());
                                    }
                                    if (temporaryCarDetailEntity.getTo().equals(toWhereList.get(index).getDEPNAME())) {
                                        toWhereIndex = index;
                                        mTo_tv.setText(toWhereList.get(index).getDEPNO() + " " + toWhereList.get(index).getDEPNAME());
                                    }

                                }
                                // If no entry matched, the raw stored destination is shown so the
                                // field is not left blank.
                                if (mTo_tv.getText().toString().trim().isEmpty()) {
                                    mTo_tv.setText(temporaryCarDetailEntity.getTo());
                                }

                            }
                        }
                        break;
                    } else {
                        // In add mode the container appears after the second message, normally
                        // once both the destination and car type lists have arrived.
                        if (ishow > 1) {
                            containerLl.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * @param temporaryCarDetailEntity 给view赋值
     */
    private void fillDate(TemporaryCarDetailEntity temporaryCarDetailEntity) {
        // isFirst true makes the gate reply send message 0, so the handler can map the stored gate
        // code after the gate list is loaded.
        requestEnterGate(temporaryCarDetailEntity.getCarType(), true);
        mPlate_no_tv.setText(temporaryCarDetailEntity.getPlateNo());
        mMeter_no_tv.setText(temporaryCarDetailEntity.getMeterNo());
        // The display text is the date, a space, then the time, which is the layout that
        // getInputInfo slices at fixed positions.
        mApply_date_tv.setText(DateUtils.changeDateType(temporaryCarDetailEntity.getApplyDate()) + " " + DateUtils.changeTimeType(temporaryCarDetailEntity.getAppTime()));
        mDriver_tv.setText(temporaryCarDetailEntity.getDriver());
        mTele_phone_tv.setText(temporaryCarDetailEntity.getTelephone());
        mIdentity_id_tv.setText(temporaryCarDetailEntity.getIdentityId());
        mEnterNumTv.setText(temporaryCarDetailEntity.getEnterNum());

        // For any status other than "N-新增", the text fields lose focus and cursor so they cannot
        // be typed into. The picker-backed fields are guarded separately in onClick.
        if (!"N-新增".equals(Status)) {
            mPlate_no_tv.setCursorVisible(false);
            mPlate_no_tv.setFocusable(false);
            mPlate_no_tv.setFocusableInTouchMode(false);
            mMeter_no_tv.setCursorVisible(false);
            mMeter_no_tv.setFocusable(false);
            mMeter_no_tv.setFocusableInTouchMode(false);
            mEnterNumTv.setCursorVisible(false);
            mEnterNumTv.setFocusable(false);
            mEnterNumTv.setFocusableInTouchMode(false);

            mPeopleDetailTv.setCursorVisible(false);
            mPeopleDetailTv.setFocusable(false);
            mPeopleDetailTv.setFocusableInTouchMode(false);

            mTo_tv.setCursorVisible(false);
            mTo_tv.setFocusable(false);
            mTo_tv.setFocusableInTouchMode(false);
            mApply_date_tv.setEnabled(false);
            mDriver_tv.setCursorVisible(false);
            mDriver_tv.setFocusable(false);
            mDriver_tv.setFocusableInTouchMode(false);
            mTele_phone_tv.setCursorVisible(false);
            mTele_phone_tv.setFocusable(false);
            mTele_phone_tv.setFocusableInTouchMode(false);
            mIdentity_id_tv.setCursorVisible(false);
            mIdentity_id_tv.setFocusable(false);
            mIdentity_id_tv.setFocusableInTouchMode(false);

        }
    }


    /**
     * 新建一条临时用车资料
     */
    public void submitData() {
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        // The shared params field is replaced here. The map built here is the one passed to post
        // for this request.
        params = new HashMap<>();
        params.put("seqNo", SEQNO);
        params.put("userNo", userNo);
        // details is already a JSON string with some of its values URL-encoded. The whole string
        // is encoded once more for the form post.
        params.put("details", TextUtil.toURLEncoded(details));
        LogUtils.d(TAG, "http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=createForAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=createForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "申请添加基本资料：" + resString
                );
                // Create and update replies are both handled by dealDate, which uses the mode in
                // type to decide whether to close.
                dealDate(resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }

    private void dealDate(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // The status check ignores case. If msg is missing, getString throws, and the catch
            // shows "服务器数据异常！" instead.
            if ("200".equalsIgnoreCase(status)) {
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, jsonObject.getString("msg"), 1000);
                // Only the add mode closes after success. Modify mode stays open on the edited
                // row.
                if ("2".equals(type)) {
                    finish();
                }
            } else {
                // After a failed update in modify mode, the row is fetched again, which resets the
                // form to the server's values and sends another message 0.
                if ("1".equals(type)) {
                    requestDetail();
                }
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "服务器数据异常！", 1000);
        }


    }

    /**
     * 修改临时用车申请 细项资料
     */
    private void submitModify() {
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("修改中...");
        // Relies on getInputInfo having run the validation chain first. It sends the unencoded
        // reads from there, encoding only plate, meter and driver here, while mTo_str may already
        // be encoded free text.
        saveParam = new HashMap<>();
        saveParam.put("seqNo", SEQNO);
        saveParam.put("seqItem", SEQITEM);
        saveParam.put("plateNo", TextUtil.toURLEncoded(mPlate_no_str));
        // carIndex and enterGateIndex were checked against -1 in getInputInfo before this method
        // was called.
        saveParam.put("carType", carsType.get(carIndex).getType());
        saveParam.put("enterGate", enterGateList.get(enterGateIndex).getType());
        saveParam.put("meterNo", TextUtil.toURLEncoded(mMeter_no_str));
        saveParam.put("to", mTo_str);
        saveParam.put("applyDate", mApply_date_str);
        saveParam.put("appTime", mApply_time_str);
        saveParam.put("driver", TextUtil.toURLEncoded(mDriver_str));
        saveParam.put("telephone", mTele_phone_str);
        saveParam.put("identityId", mIdentity_id_str);
        saveParam.put("enterNum", enterNumStr);
        saveParam.put("userNo", userNo);
        LogUtils.d("url", "保存基本资料http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=updateForAPP||" + saveParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=updateForAPP", saveParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "保存细项资料===" + resString);

                dealDate(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Only the history and passenger list cases create an intent. Every case first applies the
        // same Status guard.
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.apply_date_rl:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }

                // The picker opens at the current minute, not at the time already shown in the
                // field.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                currentTime = sdf.format(new Date());
                customDatePicker1.show(currentTime);
                break;
            case R.id.car_type_tv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }

                // An empty list means the car type request failed or returned nothing.
                if (carsType.size() == 0) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "获取车牌号失败！", 100);
                    break;
                }
                // With exactly one car type, dealCarType has already selected it and requested its
                // gates, so no dialog is shown.
                if (1 != carsType.size()) {
                    showDialog(mCar_type_tv, carsType, "1");
                }
                break;
            case R.id.enter_gate_tv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                // Gates depend on the car type, so a car type must be chosen before the gate list
                // is usable.
                if (TextUtils.isEmpty(mCar_type_tv.getText().toString().trim())) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请先选择辆类型！", 100);
                    break;
                }
                if (enterGateList.size() == 0) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "获取进入门岗失败！", 100);
                    break;
                }
                showDialog(mEnter_gate_tv, enterGateList, "2");
                break;

          // Opens the 0–20 passenger count picker. Its choice is stored only as the text shown in
          // mEnterNumTv.
          case R.id.enter_num_tv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                showDialog(mEnterNumTv, enterNumList, "4");
                break;
          case R.id.history_information_iv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                // The result comes back in onActivityResult under REQUESTCODE and fills the
                // vehicle and driver fields.
                mIntent = new Intent(TemporaryCarAddDetailActivity.this, HistoryInformationActivity.class);
                startActivityForResult(mIntent, REQUESTCODE);
                break;
            case R.id.people_detail_tv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                // The passenger list needs an existing SEQITEM, so it is only reachable in modify
                // mode.
                if ("1".equals(type)) {
                    mIntent = new Intent(TemporaryCarAddDetailActivity.this, TemporaryCarAddPeopleListActivity.class);
                    mIntent.putExtra("SEQNO", SEQNO);
                    mIntent.putExtra("SEQITEM", SEQITEM);
                    startActivity(mIntent);
                } else {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "明细详情新增完成以后才能添加人员详情", 1000);
                }
                break;
            case R.id.temp_to_iv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                showToWhereDialog(mTo_tv, toWhereList);
                break;
            case R.id.sure_tv:
                if (!"N-新增".equals(Status)) {
                    CustomToast.showToast(TemporaryCarAddDetailActivity.this, "该状态下不能修改！", 1000);
                    break;
                }
                if ("1".equals(type)) {
                    // Modify mode needs the loaded row. Without it, requestDetail has not
                    // succeeded and there is nothing to update.
                    if (temporaryCarDetailEntity == null) {
                        CustomToast.showToast(TemporaryCarAddDetailActivity.this, "获取详情失败、无法修改！", 100);
                        break;
                    }
                }
                getInputInfo();
                break;
            default:
                break;
        }
    }

    private void showToWhereDialog(TextView tv, List<ToWhereBean> toWhereList) {
        // Picking an entry stores its position and writes "DEPNO DEPNAME". getInputInfo matches
        // that exact form to send the DEPNO.
        final ToWhereDialog personDialog = new ToWhereDialog(this, toWhereList, "选择地点");
        personDialog.setOnItemclickListener(new ToWhereDialog.OnItemclickListener() {

            @Override
            public void onItemClick(View view, int position) {
                toWhereIndex = position;
                tv.setText(toWhereList.get(position).getDEPNO() + " " + toWhereList.get(position).getDEPNAME());
                // The tag keeps the picked position on the view. Submission rereads the text
                // instead of using the tag.
                tv.setTag(position);
                personDialog.dismiss();
            }
        });
        personDialog.show();

    }

    /**
     * 选择时间
     */
    private void initDatePicker() {
        // Only the hour is formatted here, so the default shown is the current hour with ":00"
        // appended.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        nowTime = sdf.format(new Date()); // 当前日期
        mApply_date_tv.setText(nowTime + ":00");
        // The picker is limited to the two bound strings passed here. Its result handler writes
        // the chosen "yyyy-MM-dd HH:mm" text straight into the date field.
        customDatePicker1 = new CustomDatePicker(TemporaryCarAddDetailActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mApply_date_tv.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00", 0); // 日期格式：yyyy-MM-dd HH:mm
        // Minutes and hours are shown so the result matches the slicing in getInputInfo.
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

    }

    /**
     * The type parameter hides the activity's type field. Here "1" to "4" mean car type, gate,
     * destination and passenger count, not the add or modify mode.
     */
    private void showDialog(TextView tv, List<SelectItem> datas, String type) {
        final CustomDialog customDialog;
        customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Changing the car type clears the gate choice, because the gate list depends on
                // the car type, and fetches a new list without sending a handler message.
                if ("1".equals(type)) {
                    carIndex = position;
                    //车辆类型改变时门岗要重新置空
                    enterGateIndex = -1;
                    mEnter_gate_tv.setText("");
                    // When only one car type exists, its gates were already requested by
                    // dealCarType, so no new fetch is made.
                    if (-1 != carIndex && 1 != carsType.size()) {
                        requestEnterGate(carsType.get(carIndex).getType(), false);
                    }
                } else if ("2".equals(type)) {
                    enterGateIndex = position;
                } else if ("3".equals(type)) {
                    toWhereIndex = position;
                } else if ("4".equals(type)) {
                    enterNumIndex = position;
                }
                // The display text comes from the chosen item's name, for example "code name" for
                // car types and gates.
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    /**
     * 车辆类型
     */
    private void requestCarType() {
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("正在加载...");

        // The car type request sends an empty parameter map.
        toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "车辆类型：http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsCarTypeAPP");
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsCarTypeAPP", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealCarType(resString);
                LogUtils.d("111", "车辆类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }

    /**
     * 处理车辆类型
     *
     * @param resString
     */
    private void dealCarType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Only "200" fills the list, and each new item is appended to carsType.
            if (("200").equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The name shown combines the trimmed code and name with a space. The type
                        // keeps only the code for submission and for matching stored values.
                        item.setName(obj.getString("code").toString().trim() + " " + obj.getString("name").toString().trim());
                        item.setType(obj.getString("code").toString().trim());
                        carsType.add(item);
                    }
                    // A message is sent only for a non-empty array, so an empty or failed reply
                    // can leave the form hidden.
                    handler.sendEmptyMessage(0);
                    // A single car type needs no choice, so its gates are fetched at once with
                    // isFirst false.
                    if (1 == carsType.size()) {
                        requestEnterGate(carsType.get(0).getType(), false);
                    }
                }
            }
            // Auto-selects a lone car type so the carIndex check in getInputInfo passes without
            // opening a dialog.
            if (1 == carsType.size()) {
                carIndex = 0;
                mCar_type_tv.setText(carsType.get(0).getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TemporaryCarAddDetailActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 进入门岗
     */
    private void requestEnterGate(String carType, final boolean isFirst) {
        // isFirst is final so the callback can pass it on to dealEnterGate.
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        // The shared toolsParams field is replaced here. This request posts the map created for
        // it.
        toolsParams = new HashMap<>();
        toolsParams.put("carType", carType);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsEnterGateAPP");
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsEnterGateAPP", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealEnterGate(resString, isFirst);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }

    /**
     * 处理门岗
     * isFirst 是否第一次加载
     *
     * @param resString
     */
    private void dealEnterGate(String resString, boolean isFirst) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if (("200").equalsIgnoreCase(status)) {
                // Cleared only on status 200, so a failed reply keeps the previous car type's
                // gates.
                enterGateList.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("code").toString().trim() + " " + obj.getString("name").toString().trim());
                        item.setType(obj.getString("code").toString().trim());
                        enterGateList.add(item);
                    }
                    // Only the first load, from fillDate, notifies the handler. Later loads after
                    // a car type change do not count toward ishow.
                    if (isFirst) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors here are only printed. The gate picker then reports the empty list when
            // it is tapped.
            e.printStackTrace();
        }
    }

    /**
     * 到达地点
     */
    private void requestToWhere() {
        DialogUtil dialogUtil = new DialogUtil(TemporaryCarAddDetailActivity.this);
        dialogUtil.showProgressDialog("正在加载到达地点...");

        toolsParams = new HashMap<>();
        toolsParams.put("key", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP");
        mHttpHelper.post("http://portal.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealToWhere(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddDetailActivity.this, "请求数据错误", 1000);
            }

        });
    }


    /**
     * 处理到达地点
     *
     * @param resString
     */
    private void dealToWhere(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if (("200").equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ToWhereBean item = new ToWhereBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Both the name and the code are kept, because stored rows and typed text
                        // may hold either one.
                        item.setDEPNAME(obj.getString("DEPNAME").toString().trim());
                        item.setDEPNO(obj.getString("DEPNO").toString().trim());
                        toWhereList.add(item);
                    }
                    // Sent only for a non-empty array. This message is one of the counts needed in
                    // both modes.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求码
     */
    private static final int REQUESTCODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply for REQUESTCODE is applied. Cancelled picks leave the form
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    // The history screen returns plate, car type, driver, phone and ID card
                    // extras. The meter number and destination are not changed.
                    mPlate_no_str = data.getExtras().getString("carNo");
                    mCar_type_str = data.getExtras().getString("carType");
                    mDriver_str = data.getExtras().getString("driver");
                    mTele_phone_str = data.getExtras().getString("telephone");
                    mIdentity_id_str = data.getExtras().getString("idcard");

                    // Maps the returned car type code to its position in carsType. If there is no
                    // match, the previous car type choice stays.
                    if (!TextUtils.isEmpty(mCar_type_str)) {
                        for (int i = 0; i < carsType.size(); i++) {
                            if (mCar_type_str.equals(carsType.get(i).getType())) {
                                carIndex = i;
                                mCar_type_tv.setText(carsType.get(i).getName());
                            }
                        }
                    }
                    //车辆类型改变时门岗要重新置空
                    enterGateIndex = -1;
                    mEnter_gate_tv.setText("");
                    requestEnterGate(mCar_type_str, false);

                    // The returned values are written into the editable fields, where getInputInfo
                    // reads them at submit time.
                    mPlate_no_tv.setText(mPlate_no_str);
                    mDriver_tv.setText(mDriver_str);
                    mTele_phone_tv.setText(mTele_phone_str);
                    mIdentity_id_tv.setText(mIdentity_id_str);
                    Log.i(TAG, data.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
