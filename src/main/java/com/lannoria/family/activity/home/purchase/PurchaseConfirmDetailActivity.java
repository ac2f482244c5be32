/*
 * Shows one purchase vehicle-dispatch record that arrives through the Intent, lets the user edit
 * it, and sends a modify, confirm or cancel action to the server. On creation it starts three POST
 * requests at once. The car-type and entry-gate requests each send message 0 to the handler, and
 * fillData runs only after both have arrived; it reveals the form and turns the record's codes
 * into names. The destination list fills on its own and is used only by the picker dialog. A
 * choice in the title-bar popup passes the status checks and reaches getUpdateInformation, which
 * builds a one-element JSON array; getPurchaseConfirmUpdate posts it, and dealUpdateData closes
 * the screen when the reply has status 200.
 */
package com.lannoria.family.activity.home.purchase;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PurchaseConfirm;
import com.lannoria.family.model.PurchaseSubmit;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.ToWhereBean;
import com.lannoria.family.model.ToWhereDialog;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TemporaryCarUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.MyPopupWindow;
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

/**
 * 采购派车确认详情页面
 */
public class PurchaseConfirmDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and also returned by getActivityName.
     */
    private static final String TAG = PurchaseConfirmDetailActivity.class.getSimpleName();
    private ImageView mTitleRightIv;
    private ImageView mDriverIv;
    private EditText mDriverEt;
    private EditText mDriverTelEt;
    private EditText mIdCardTv;
    private EditText mEnterNumTv;
    private TextView mEnterDateTv;
    private LinearLayout mEnterDateLl;
    private EditText mToEt;
    private ImageView mToIv;
    private EditText mSpecEt;
    private EditText mOrderNoEt;
    private EditText mReasonEt;
    private TextView mApplynoTv;
    private TextView mPotimeTv;
    private TextView mCarnoTv;
    private TextView mCartypeTv;
    private TextView mStatusTv;
    private TextView mPonoTv;
    private TextView mMaterialNoTv;
    private TextView mSpecNameTv;
    private TextView mEnterGateTv;
    /**
     * Built in initActivity with three entries. Their positions 0, 1 and 2 are passed straight on
     * as the action type for getUpdateInformation and getPurchaseConfirmUpdate.
     */
    private MyPopupWindow popupWindow;
    /**
     * Set to the position picked in the destination dialog; the same position is also stored as
     * the tag of the destination field.
     */
    private int toWhereIndex;
    /**
     * The user number is read once from the "loginResult" preferences. It is sent as the UserNo
     * parameter and must equal the record's responsible employee before a modify is allowed.
     */
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Filled by dealToWhere, which only appends to it; this class never clears it.
     */
    private List<ToWhereBean> toWhereList = new ArrayList<>();
    private List<SelectItem> selectItemList = new ArrayList<>();
    /**
     * The record taken from the Intent extra "purchaseConfirm". fillData, every status check and
     * every submission read it directly, so the screen expects the extra to be present.
     */
    private PurchaseConfirm purchaseConfirm;
    /**
     * The JSON of purchaseSubmitList. It is written just before getPurchaseConfirmUpdate sends it
     * as the "data" parameter.
     */
    private String purchaseSubmitData;
    private List<PurchaseSubmit> purchaseSubmitList = new ArrayList<>();
    /**
     * Each entry holds "code name" as its display text and the bare code as its type; fillData
     * matches the record's codes against the type.
     */
    private List<SelectItem> cartypeList = new ArrayList<>();
    private List<SelectItem> enterDoorList = new ArrayList<>();
    private LinearLayout mContainerLl;
    private PurchaseSubmit purchaseSubmit;
    /**
     * Links the history-screen launch in onClick to the branch in onActivityResult that handles
     * its result.
     */
    private static final int REQUESTCODE = 101;
    private String mDriverStr;
    private String mDriverTelStr;
    private String mIdCardStr;
    private String mEnterNumStr;
    private String mEnterDateStr;
    private String mToStr;
    private String mSpecStr;
    private String mOrderNoStr;
    private String mReasonStr;
    /**
     * Values returned by the history screen; only the driver name, phone and ID card are written
     * back into the form.
     */
    private String mCarNo_str;
    private String mApplyEmpNo_str;
    private String mDriver_str;
    private String mDriverTEL_str;
    private String mIdCardNo_str;
    /**
     * Counts how many times message 0 has arrived, that is, how many of the two lookup requests
     * have succeeded.
     */
    private int ishow = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only requestCarType and requestEnterDoor send message 0, and each sends it only
            // after a status-200 reply has filled its list. A count of 2 therefore means both
            // lists are ready. If either request fails, the count stays below 2, fillData never
            // runs and the container is not made visible.
            switch (msg.what) {
                case 0:
                    // 车型和门岗两个请求都返回后再显示数据
                    ishow++;
                    if (ishow > 1) {
                        mContainerLl.setVisibility(View.VISIBLE);
                        fillData();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_confirm_detail);
        // initViews must run before initActivity, because the network callbacks and the popup
        // listener use the view fields it assigns.
        initViews();
        initActivity();
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mDriverIv = (ImageView) findViewById(R.id.driver_iv);
        mDriverEt = (EditText) findViewById(R.id.driver_et);
        mDriverTelEt = (EditText) findViewById(R.id.driver_tel_tv);
        mIdCardTv = (EditText) findViewById(R.id.id_card_tv);
        mEnterNumTv = (EditText) findViewById(R.id.enter_num_tv);
        mEnterDateLl = (LinearLayout) findViewById(R.id.enter_date_ll);
        mEnterDateTv = (TextView) findViewById(R.id.enter_date_tv);
        mToEt = (EditText) findViewById(R.id.to_et);
        mToIv = (ImageView) findViewById(R.id.to_iv);
        mSpecEt = (EditText) findViewById(R.id.spec_et);
        mOrderNoEt = (EditText) findViewById(R.id.order_no_et);
        mReasonEt = (EditText) findViewById(R.id.reason_et);
        mApplynoTv = (TextView) findViewById(R.id.applyno_tv);
        mPotimeTv = (TextView) findViewById(R.id.potime_tv);
        mCarnoTv = (TextView) findViewById(R.id.carno_tv);
        mCartypeTv = (TextView) findViewById(R.id.cartype_tv);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mPonoTv = (TextView) findViewById(R.id.pono_tv);
        mMaterialNoTv = (TextView) findViewById(R.id.material_no_tv);
        mSpecNameTv = (TextView) findViewById(R.id.spec_name_tv);
        mEnterGateTv = (TextView) findViewById(R.id.enter_gate_tv);
        mTitleRightIv.setOnClickListener(this);
        mEnterDateLl.setOnClickListener(this);
        mToIv.setOnClickListener(this);
        mDriverIv.setOnClickListener(this);
    }

    /**
     * 初始化 Activity
     */
    private void initActivity() {
        // userNo stays null when no "userNo" key has been saved, and the later equals check
        // against it then fails.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        purchaseConfirm = getIntent().getParcelableExtra("purchaseConfirm");
        // All three requests are started together, and each shows and closes its own progress
        // dialog.
        requestCarType();
        requestEnterDoor();
        requestToWhere();
        // The explicit indices 0 to 2 line up with the position checks in the listener below:
        // modify, confirm, cancel.
        selectItemList.add(0, new SelectItem("修改", 0));
        selectItemList.add(1, new SelectItem("确认", 1));
        selectItemList.add(2, new SelectItem("取消", 2));
        popupWindow = new MyPopupWindow(this, selectItemList, new MyPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {//修改
                    // Status S (issued) blocks modify and confirm, and status Y (confirmed) blocks
                    // cancel. Any other status lets all three actions through to
                    // getUpdateInformation.
                    if ("S".equals(purchaseConfirm.getSTUS())) {
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, "S 已下发状态不可修改", 1000);
                    } else {
                        //传送数据
                        getUpdateInformation(0);
                    }
                } else if (1 == position) {//确认
                    if ("S".equals(purchaseConfirm.getSTUS())) {
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, "S 已下发状态重复确认下发", 1000);
                    } else {
                        //传送数据
                        getUpdateInformation(1);
                    }

                } else if (2 == position) {//取消
                    // Cancel is refused only for Y, so a record already in status S can still be
                    // cancelled.
                    if ("Y".equals(purchaseConfirm.getSTUS())) {
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, "Y 已确认状态不可取消下发", 1000);
                    } else {
                        //传送数据
                        getUpdateInformation(2);
                    }
                }
            }
        });
    }

    /**
     * 接收参数显示数据
     */

    private void fillData() {
        //取出列表数据显示在界面上
        mDriverEt.setText(purchaseConfirm.getDRIVER());
        // Editable fields are filled first with the record's raw values; code fields are turned
        // into display names further down using the lists loaded before this method runs.
        mDriverTelEt.setText(purchaseConfirm.getDRIVERTEL());
        mIdCardTv.setText(purchaseConfirm.getIDCARDNO());
        mEnterNumTv.setText(purchaseConfirm.getENTERNUM());
        // The date is expected as eight digits and the time either as HHmm or as HH:mm. Any colon
        // is removed so that the joined string is twelve digits.
        String mDate = purchaseConfirm.getENTERDATE().toString().trim();
        String mTime = purchaseConfirm.getENTERTIME().toString().trim();
        if (mTime.contains(":")) {
            mTime = mTime.replace(":", "");
        }
        String datetime = mDate + mTime;
        Log.d(TAG, "fillData: " + datetime);
        // Worked example: date "YYYYMMDD" and time "HH:mm" become "YYYYMMDDHHmm", and the
        // substrings at 0-4, 4-6, 6-8 and 8-10, plus the rest, give "YYYY-MM-DD HH:mm". This is
        // the same pattern the date picker produces and that getUpdateInformation later cuts
        // apart. A joined string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String mDateTime = datetime.substring(0, 4) + "-" + datetime.substring(4, 6) + "-" + datetime.substring(6, 8) + " " + datetime.substring(8, 10) + ":" + datetime.substring(10);
        mEnterDateTv.setText(mDateTime);
        mToEt.setText(purchaseConfirm.getARRIVESITE());
        mSpecEt.setText(purchaseConfirm.getSPEC());
        mOrderNoEt.setText(purchaseConfirm.getORDERNO());
        mReasonEt.setText(purchaseConfirm.getMEMO());
        mApplynoTv.setText(purchaseConfirm.getAPPLYNO());
        mPotimeTv.setText(purchaseConfirm.getPOITEMNO());
        mCarnoTv.setText(purchaseConfirm.getCARNO());
        // The loop has no break, so when several entries share a type the last match sets the text
        // and tag. If the list is not empty but nothing matches, the field keeps its layout text
        // and gets no tag. An empty list shows the raw code instead.
        if (cartypeList.size() != 0) {
            for (int i = 0; i < cartypeList.size(); i++) {
                if (cartypeList.get(i).getType().equals(purchaseConfirm.getCARTYPE())) {
                    mCartypeTv.setText(cartypeList.get(i).getName());
                    mCartypeTv.setTag(cartypeList.get(i).getType());
                }
            }
        } else {
            mCartypeTv.setText(purchaseConfirm.getCARTYPE());
        }
        // For status S every editable text field is made non-focusable, so it cannot be typed
        // into. The date row and the driver-history icon are blocked separately in onClick.
        if ("Y".equals(purchaseConfirm.getSTUS())) {
            mStatusTv.setText("Y 已确认");
        } else if ("S".equals(purchaseConfirm.getSTUS())) {
            mStatusTv.setText("S 已下发");
            mDriverEt.setCursorVisible(false);
            mDriverEt.setFocusable(false);
            mDriverEt.setFocusableInTouchMode(false);
            mDriverTelEt.setCursorVisible(false);
            mDriverTelEt.setFocusable(false);
            mDriverTelEt.setFocusableInTouchMode(false);
            mIdCardTv.setCursorVisible(false);
            mIdCardTv.setFocusable(false);
            mIdCardTv.setFocusableInTouchMode(false);
            mEnterNumTv.setCursorVisible(false);
            mEnterNumTv.setFocusable(false);
            mEnterNumTv.setFocusableInTouchMode(false);
            mToEt.setCursorVisible(false);
            mToEt.setFocusable(false);
            mToEt.setFocusableInTouchMode(false);
            mSpecEt.setCursorVisible(false);
            mSpecEt.setFocusable(false);
            mSpecEt.setFocusableInTouchMode(false);
            mOrderNoEt.setCursorVisible(false);
            mOrderNoEt.setFocusable(false);
            mOrderNoEt.setFocusableInTouchMode(false);
            mReasonEt.setCursorVisible(false);
            mReasonEt.setFocusable(false);
            mReasonEt.setFocusableInTouchMode(false);
        } else {
            mStatusTv.setText(purchaseConfirm.getSTUS());
        }
        // The tag keeps the raw status code even when the text shows a label.
        mStatusTv.setTag(purchaseConfirm.getSTUS());
        mPonoTv.setText(purchaseConfirm.getPONO());
        mMaterialNoTv.setText(purchaseConfirm.getMATRLNO());
        mSpecNameTv.setText(purchaseConfirm.getMATRLNONAME());
        //进厂门岗
        if (enterDoorList.size() != 0) {
            for (int i = 0; i < enterDoorList.size(); i++) {
                if (enterDoorList.get(i).getType().equals(purchaseConfirm.getENTERDOORNO())) {
                    mEnterGateTv.setText(enterDoorList.get(i).getName());
                    mEnterGateTv.setTag(enterDoorList.get(i).getType());
                }
            }
        } else {
            mEnterGateTv.setText(purchaseConfirm.getENTERDOORNO());
        }
    }

    /**
     * 获取修改界面数据
     *
     * @param type
     */
    private void getUpdateInformation(int type) {
        // The list is cleared first, so every submission carries exactly one entry.
        purchaseSubmitList.clear();
        // Only modify (type 0) reads and checks the form. Checks run in order, and the first
        // failure shows a toast and returns before any request is made.
        if (type == 0) {
            mDriverStr = mDriverEt.getText().toString().trim();
            mDriverTelStr = mDriverTelEt.getText().toString().trim();
            mIdCardStr = mIdCardTv.getText().toString().trim();
            mEnterNumStr = mEnterNumTv.getText().toString().trim();
            mEnterDateStr = mEnterDateTv.getText().toString().trim();
            mToStr = mToEt.getText().toString().trim();
            mSpecStr = mSpecEt.getText().toString().trim();
            mOrderNoStr = mOrderNoEt.getText().toString().trim();
            mReasonStr = mReasonEt.getText().toString().trim();
            if (TextUtils.isEmpty(mDriverStr)) {
                CustomToast.showToast(this, "请输入驾驶员姓名", 1000);
                return;
            }
            if (TextUtils.isEmpty(mDriverTelStr)) {
                CustomToast.showToast(this, "请输入联系人手机号", 1000);
                return;
            }
            // TemporaryCarUtil.tempCarMobileNumber decides whether the phone format is accepted.
            if (!TemporaryCarUtil.tempCarMobileNumber(mDriverTelStr)) {
                CustomToast.showToast(this, "请输入正确的手机号！", 1000);
                return;
            }
            if (TextUtils.isEmpty(mIdCardStr)) {
                CustomToast.showToast(this, "请输入身份证号码", 1000);
                return;
            }
            try {
                // IDCardValidate returns a message string, and a non-empty result is treated as
                // invalid and shown as it is. The method is called a second time only to get the
                // text for the toast. A ParseException is also treated as an invalid ID.
                if (!TextUtils.isEmpty(TemporaryCarUtil.IDCardValidate(mIdCardStr))) {
                    CustomToast.showToast(this, TemporaryCarUtil.IDCardValidate(mIdCardStr), 1000);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                CustomToast.showToast(this, "请输入正确的身份证号码", 1000);
                return;
            }
            if (TextUtils.isEmpty(mEnterNumStr)) {
                CustomToast.showToast(this, "请输入进厂人数", 1000);
                return;
            }
            if (TextUtils.isEmpty(mEnterDateStr)) {
                CustomToast.showToast(this, "请选择进岗时间", 1000);
                return;
            }
            if (TextUtils.isEmpty(mToStr)) {
                CustomToast.showToast(this, "请输入到达地点", 1000);
                return;
            }
            // Spec, order number and memo are optional and are sent as "" when blank.
            if (TextUtils.isEmpty(mSpecStr)) {
                mSpecStr = "";
            }
            if (TextUtils.isEmpty(mOrderNoStr)) {
                mOrderNoStr = "";
            }
            if (TextUtils.isEmpty(mReasonStr)) {
                mReasonStr = "";
            }
            // Modify is allowed only when the record's responsible employee equals the logged-in
            // userNo, and this check runs after all field checks.
            if (!purchaseConfirm.getRESPEMPL().equals(userNo)) {
                CustomToast.showToast(this, "经办人必须用户登陆工号一致", 1000);
                return;
            }
            // From "YYYY-MM-DD HH:mm", characters 0-10 without the dashes give "YYYYMMDD", and
            // characters 11-16 give "HH:mm" with the colon kept. Both depend on the date text
            // being exactly in this pattern.
            String fromDate = mEnterDateStr.substring(0, 10).replace("-", "");
            String fromTime = mEnterDateStr.substring(11, 16);
            // Free-text fields go through TextUtil.toURLEncoded, while phone, ID card and numbers
            // are passed as they are. Car type, gate, apply number and item number come from the
            // record, not from the labels on screen.
            purchaseSubmit = new PurchaseSubmit(TextUtil.toURLEncoded(mDriverStr), TextUtil.toURLEncoded(mSpecStr), TextUtil.toURLEncoded(mReasonStr), mIdCardStr, mDriverTelStr
                    , purchaseConfirm.getPOITEMNO(), mEnterNumStr, TextUtil.toURLEncoded(mToStr), purchaseConfirm.getCARTYPE(),
                    fromTime, TextUtil.toURLEncoded(mOrderNoStr), fromDate, purchaseConfirm.getAPPLYNO(),
                    TextUtil.toURLEncoded(purchaseConfirm.getCARNO()), purchaseConfirm.getENTERDOORNO());
        } else {
            // Confirm and cancel send only the apply number and the purchase item number of the
            // record.
            purchaseSubmit = new PurchaseSubmit(purchaseConfirm.getAPPLYNO(), purchaseConfirm.getPOITEMNO());
        }
        purchaseSubmitList.add(purchaseSubmit);
        if (purchaseSubmitList.size() != 0) {
            // Gson turns the one-element list into a JSON array holding a single object.
            purchaseSubmitData = new Gson().toJson(purchaseSubmitList);
            getPurchaseConfirmUpdate(0, type);
        } else {
            CustomToast.showToast(this, "请选择要修改的条目！", 1000);
        }
    }

    /**
     * 请求修改提交的数据
     *
     * @param flag
     * @param type
     */
    private void getPurchaseConfirmUpdate(final int flag, final int type) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // flag 0 shows a progress dialog. onSuccess and onError close it only for flag 0, while
        // onFailure closes it in every case.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserNo", userNo);
        params.put("data", purchaseSubmitData);
        String url = "";
        // The type chooses the endpoint: 0 is modify, 1 is confirm and 2 is cancel. Any other
        // value leaves the URL empty.
        if (type == 0) {
            //修改
            url = "http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/updateForXFAPPDetail?";
        } else if (1 == type) {
            //确认
            url = "http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/confirmForXFAPPDetail?";
        } else if (2 == type) {
            //取消
            url = "http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/cancelForXFAPPDetail?";
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d(TAG, "getPurchaseConfirmUpdate: 采购派车确认修改接口:" + url + "||" + params.toString());
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The dialog is closed before the reply is parsed, so toasts and finish from
                // dealUpdateData happen with no dialog showing.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                //处理数据
                dealUpdateData(resString, type);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 请求修改返回的数据
     *
     * @param resString
     * @param type
     */
    private void dealUpdateData(String resString, int type) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status or msg becomes "", so such a reply counts as a failure with
            // an empty toast.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String msg = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            // Only the string "200" finishes the screen. Any other status keeps the form as it is
            // so the user can retry.
            if ("200".equals(status)) {
                CustomToast.showToast(this, msg, 1000);
                finish();
            } else {
                CustomToast.showToast(this, msg, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driver_iv:
                //跳转到历史信息界面
                if ("S".equals(purchaseConfirm.getSTUS())) {
                    CustomToast.showToast(this, "S 已下发状态不可修改", 1000);
                } else {
                    startActivityForResult(new Intent(this, PurchaseConfirmHistoryInformationActivity.class), REQUESTCODE);
                }
                break;
            case R.id.title_right_iv:
                //跳转到对话框选择（修改、确认、取消）
                popupWindow.showAsDropDown(mTitleRightIv);
                break;
            //到达地点
            case R.id.to_iv:
                // The picker shows whatever destinations have arrived so far, and the list is
                // empty if requestToWhere has not yet returned.
                showToWhereDialog(mToEt, toWhereList);
                break;
            case R.id.enter_date_ll:
                //进岗时间
                if ("S".equals(purchaseConfirm.getSTUS())) {
                    CustomToast.showToast(this, "S 已下发状态不可修改", 1000);
                } else {
                    // The current text, set by fillData in the picker's own pattern, becomes the
                    // picker's starting value.
                    initDatePicker(mEnterDateTv, mEnterDateTv.getText().toString().trim());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 时间选择控件
     *
     * @param tv
     * @param time
     */
    private void initDatePicker(final TextView tv, String time) {
        // The chosen time string is written into the given TextView. getUpdateInformation later
        // reads that text and cuts it into date and time.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00)", 0);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // With no text yet, the picker starts at the current time formatted the same way,
        // "yyyy-MM-dd HH:mm".
        if (TextUtils.isEmpty(time)) {
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        } else {
            customDatePicker.show(time);
        }
    }

    /**
     * 到达地点下拉框
     *
     * @param tv
     * @param toWhereList
     */
    private void showToWhereDialog(final TextView tv, final List<ToWhereBean> toWhereList) {
        final ToWhereDialog personDialog = new ToWhereDialog(this, toWhereList, "选择地点");
        personDialog.setOnItemclickListener(new ToWhereDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The field shows "DEPNO DEPNAME", and its tag holds the list position.
                toWhereIndex = position;
                tv.setText(toWhereList.get(position).getDEPNO() + " " + toWhereList.get(position).getDEPNAME());
                tv.setTag(position);
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /**
     * 加载去往哪里数据
     */
    private void requestToWhere() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // This request is not linked to the handler, so the form can appear before the destination
        // list has arrived.
        dialogUtil.showProgressDialog("正在加载到达地点...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://erp.factory.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP");
        mHttpHelper.post("http://erp.factory.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", params,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, "连接服务器失败", 1000);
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
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, "请求数据错误", 1000);
                    }
                });
    }

    /**
     * 到达地点返回的数据
     *
     * @param resString
     */
    private void dealToWhere(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // The status is compared ignoring case here. backMsg is read as a string and then
            // parsed as a JSON array.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ToWhereBean item = new ToWhereBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException. Items already added stay in the
                        // list, and the rest of the array is skipped.
                        item.setDEPNAME(obj.getString("DEPNAME").toString().trim());
                        item.setDEPNO(obj.getString("DEPNO").toString().trim());
                        toWhereList.add(item);
                    }
                }

            }
        } catch (JSONException e) {
            // Parse errors here are only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * 加载车型
     */
    private void requestCarType() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // The progress dialog is closed in every callback. On success it closes before the list is
        // built.
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CarTypeNo", "");
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        Log.d(TAG, "requestCarType: 请求车辆接口http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/queryForCarType?||" + params.toString());
        okHttpHelper.post("http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/queryForCarType?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "服务器连接失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                Log.d(TAG, "onSuccess: " + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        JSONArray backMsgData = jsonObject.getJSONArray("backMsg");
                        for (int i = 0; i < backMsgData.length(); i++) {
                            JSONObject jsonObjectMsg = backMsgData.getJSONObject(i);
                            // Each entry is given "CARTYPENO CARTYPENAME" as its text, the array
                            // index, and CARTYPENO as its type. fillData compares that type with
                            // the record's car type.
                            cartypeList.add(new SelectItem(jsonObjectMsg.getString("CARTYPENO") + " " + jsonObjectMsg.getString("CARTYPENAME"), i, jsonObjectMsg.getString("CARTYPENO")));
                        }

                        // The message is sent only after the whole list is filled, so fillData
                        // always sees the complete car types.
                        handler.sendEmptyMessage(0);
                    } else {
                        // A non-200 reply shows the server message. If msg is missing, getString
                        // throws and the catch below shows its own toast instead.
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, jsonObject.getString("msg"), 1000);

                    }

                } catch (JSONException e) {
                    CustomToast.showToast(PurchaseConfirmDetailActivity.this, "服务器数据异常", 1000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }
    /**
     * 加载进厂门岗
     */
    private void requestEnterDoor() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("EnterDoorNo", "");
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        Log.d(TAG, "requestCarType: 请求门岗接口http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/queryForEnterDoorNo?||" + params.toString());
        okHttpHelper.post("http://gw.factory.example:8083/mpv/do/mpvjCarApplySList/queryForEnterDoorNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                Log.d(TAG, "onSuccess: " + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        JSONArray backMsgData = jsonObject.getJSONArray("backMsg");
                        for (int i = 0; i < backMsgData.length(); i++) {
                            JSONObject jsonObjectMsg = backMsgData.getJSONObject(i);
                            // Entries are built as "ENTERDOORNO ENTERDOORNAME" with ENTERDOORNO as
                            // the type, which fillData matches against the record's gate code.
                            enterDoorList.add(new SelectItem(jsonObjectMsg.getString("ENTERDOORNO") + " " + jsonObjectMsg.getString("ENTERDOORNAME"), i, jsonObjectMsg.getString("ENTERDOORNO")));
                        }
                        // This is the second source of message 0; together with requestCarType it
                        // lets the handler reach a count of 2.
                        handler.sendEmptyMessage(0);
                    } else {
                        CustomToast.showToast(PurchaseConfirmDetailActivity.this, jsonObject.getString("msg"), 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PurchaseConfirmDetailActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }
    /**
     * 接收历史信息界面返回的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUESTCODE is handled, and in that case the returned Intent is
        // expected to carry extras.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUESTCODE:
                        //历史派车信息界面带回的信息

                        mCarNo_str = data.getExtras().getString("CarNo");
                        mApplyEmpNo_str = data.getExtras().getString("ApplyEmpNo");
                        mDriver_str = data.getExtras().getString("Driver");
                        mDriverTEL_str = data.getExtras().getString("DriverTEL");
                        mIdCardNo_str = data.getExtras().getString("IdCardNo");
                        // The returned values overwrite whatever the user typed into driver name,
                        // phone and ID card; the other fields are left unchanged.
                        mDriverEt.setText(mDriver_str);
                        mDriverTelEt.setText(mDriverTEL_str);
                        mIdCardTv.setText(mIdCardNo_str);
                        break;

                }
        }
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name kept in TAG.
        return TAG;
    }
}
