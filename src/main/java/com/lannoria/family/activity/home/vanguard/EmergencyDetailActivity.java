/*
 * A screen for one vehicle entry request record. It either loads an existing record by seqNo or
 * starts a blank one, fills three pick lists (car type, entry gate, destination) from the server,
 * checks the typed driver details, and posts create, update, delete or confirm calls over HTTP. On
 * start it fires up to five POSTs in parallel: the record detail (only in mode "1"), car types,
 * gates, destinations and user info. Each reply with status 200, and for the three lists at least
 * one entry, sends message 0 to the handler, which counts the replies and reveals the form once
 * all have arrived. The chosen list positions and the loaded record are shared state: network
 * callbacks and pick dialogs write them, and submitData reads them. Actions that change an
 * existing record are refused unless its status is "N-新增".
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.ToWhereBean;
import com.lannoria.family.model.ToWhereDialog;
import com.lannoria.family.model.VanGuardMaster;
import com.lannoria.family.model.VanGuardUserInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.IdCardUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.MyPopupWindow;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode is fixed at start from the "type" extra, so one screen serves both viewing an existing
 * record and entering a new one; the popup menu, the form lock and the reveal threshold all depend
 * on it.
 */
public class EmergencyDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EmergencyDetailActivity.class.getSimpleName();
    /**
     * Read once in initActivity for the logged-in employee number that every request sends as
     * userNo.
     */
    private SharedPreferences preferences;
    private LinearLayout mContainerLl;
    private EditText mEmergencyReasonEt;
    private EditText mEmergencyCarnoEt;
    private TextView mEmergencyCartypeTv;
    private TextView mEmergencyDoorTv;
    private EditText mEmergencyPersonnumEt;
    private EditText mEmergencyDrivernameEt;
    private EditText mEmergencyDriverphoneEt;
    private EditText mEmergencyDrivercardEt;
    private EditText mEmergencyToplaceEt;
    private TextView mEmergencyTabunitTv;
    private TextView mEmergencyTabpersonTv;
    private TextView mEmergencyTabtimeTv;
    private TextView mEmergencyApplynoTv;
    private TextView mEmergencyUpdatepersonTv;
    private TextView mEmergencyUpdatedateTv;
    private TextView mEmergencyStatusTv;
    private ImageView mMoreIv;
    private MyPopupWindow popupWindow;
    private String type;//1：点击条目，其他：新增，控制右上角的显示内容，和能不能修改，删除和提交功能
    private String seqNo;//条目的seqNo
    private String userNo;//员工号

    /**
     * Trimmed copies of the form inputs, taken by getInputInfo just before validation and then
     * read by submitData; they are never written anywhere else.
     */
    private String mEmergencyReasonStr;
    private String mEmergencyCarnoStr;
    private String mEmergencyPersonnumStr;
    private String mEmergencyDrivernameStr;
    private String mEmergencyDriverphoneStr;
    private String mEmergencyDrivercardStr;
    private String mEmergencyToplaceStr;
    private int ishow = 0;//显示查询的结果的个数
    private int carIndex = -1;//车辆类型
    private int doorsIndex = -1;//进门岗位
    private int toWhereIndex = -1;//到达地点,没有就用到原来的字段
    /**
     * Pick-list data appended by dealType, dealDoor and dealToWhere and never cleared; carIndex,
     * doorsIndex and toWhereIndex are positions in these three lists.
     */
    private List<SelectItem> cars = new ArrayList<>();
    private List<SelectItem> doors = new ArrayList<>();
    private List<ToWhereBean> toplaces = new ArrayList<>();
    /**
     * Popup menu labels, built in initActivity with three entries in mode "1" and four otherwise;
     * the click listener dispatches on the same positions.
     */
    private List<SelectItem> selectItemList = new ArrayList<>();
    /**
     * The record as last returned by the server (detail, create, update or confirm). Stays null
     * for a new record until a create succeeds, and the menu actions check it before use.
     */
    private VanGuardMaster vanGuardMaster;

    /**
     * Counts completed startup requests and only shows the form container once every expected
     * reply has arrived, so the user never edits a half-filled form whose pick lists are still
     * empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Every sender uses what 0, so the count cannot tell which request finished,
                    // only how many did. A failed request, or a list reply with no entries, sends
                    // nothing, so the count stops short and the container stays hidden.
                    ishow++;
                    if ("1".equals(type)) {
                        // Mode "1" expects five messages: detail, user info, car types, gates and
                        // destinations. The fifth one (ishow 5 > 4) is the first moment when both
                        // the record and all three lists are present, so the stored codes can be
                        // mapped back to list positions.
                        if (ishow > 4) {
                            mContainerLl.setVisibility(View.VISIBLE);
                            // Matches the record's stored code against each item's type (the bare
                            // code) to restore carIndex and the label. Without this, carIndex
                            // stays -1 and a later modify fails validation with "choose car type".
                            if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getCarType())) {
                                for (int i = 0; i < cars.size(); i++) {
                                    if (vanGuardMaster.getCarType().equals(cars.get(i).getType())) {
                                        carIndex = i;
                                        mEmergencyCartypeTv.setText(cars.get(i).getName());
                                    }
                                }
                            }
                            if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getEnterGate())) {
                                for (int i = 0; i < doors.size(); i++) {
                                    if (vanGuardMaster.getEnterGate().equals(doors.get(i).getType())) {
                                        doorsIndex = i;
                                        mEmergencyDoorTv.setText(doors.get(i).getName());
                                    }
                                }
                            }
                            // Destinations match on DEPNO. The text is written as DEPNO, two
                            // spaces, DEPNAME, which is exactly the form submitData compares
                            // against to decide whether to send the code or the typed text.
                            if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getTo())) {
                                for (int i = 0; i < toplaces.size(); i++) {
                                    if (vanGuardMaster.getTo().equals(toplaces.get(i).getDEPNO())) {
                                        toWhereIndex = i;
                                        mEmergencyToplaceEt.setText(toplaces.get(i).getDEPNO() + "  " + toplaces.get(i).getDEPNAME());
                                    }
                                }
                            }
                            // No list entry matched, so the stored value was free text sent by
                            // submitData; show it unchanged and leave toWhereIndex at -1 so a
                            // resubmit sends it as typed text again.
                            if (-1 == toWhereIndex) {
                                mEmergencyToplaceEt.setText(vanGuardMaster.getTo());
                            }
                        }
                    } else {
                        // New mode skips the detail request, so four messages (car types, gates,
                        // destinations, user info) are enough: the fourth gives ishow 4 > 3.
                        if (ishow > 3) {
                            mContainerLl.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Views must be bound before initActivity, because its requests' callbacks write into those
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_detail);
        initViews();
        initActivity();
    }

    /**
     * Only the car type and gate labels, the destination icon and the menu icon get click
     * handlers; the plain text fields are edited directly.
     */
    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mEmergencyReasonEt = (EditText) findViewById(R.id.emergency_reason_et);
        mEmergencyCarnoEt = (EditText) findViewById(R.id.emergency_carno_et);
        mEmergencyCartypeTv = (TextView) findViewById(R.id.emergency_cartype_tv);
        mEmergencyDoorTv = (TextView) findViewById(R.id.emergency_door_tv);
        mEmergencyPersonnumEt = (EditText) findViewById(R.id.emergency_personnum_et);
        mEmergencyDrivernameEt = (EditText) findViewById(R.id.emergency_drivername_et);
        mEmergencyDriverphoneEt = (EditText) findViewById(R.id.emergency_driverphone_et);
        mEmergencyDrivercardEt = (EditText) findViewById(R.id.emergency_drivercard_et);
        mEmergencyToplaceEt = (EditText) findViewById(R.id.emergency_toplace_et);
        mEmergencyTabunitTv = (TextView) findViewById(R.id.emergency_tabunit_tv);
        mEmergencyTabpersonTv = (TextView) findViewById(R.id.emergency_tabperson_tv);
        mEmergencyTabtimeTv = (TextView) findViewById(R.id.emergency_tabtime_tv);
        mEmergencyApplynoTv = (TextView) findViewById(R.id.emergency_applyno_tv);
        mEmergencyUpdatepersonTv = (TextView) findViewById(R.id.emergency_updateperson_tv);
        mEmergencyUpdatedateTv = (TextView) findViewById(R.id.emergency_updatedate_tv);
        mEmergencyStatusTv = (TextView) findViewById(R.id.emergency_status_tv);
        mMoreIv = (ImageView) findViewById(R.id.more_menu_iv);
        mEmergencyCartypeTv.setOnClickListener(this);
        mEmergencyDoorTv.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        // The destination is opened from the icon rather than the text field, so the field stays
        // free to accept typed text.
        findViewById(R.id.emergency_toplace_iv).setOnClickListener(this);
    }

    /**
     * Reads the mode and, in mode "1", the seqNo from the launch extras. It then builds the
     * mode-specific menu and starts the background requests whose replies the handler counts.
     */
    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // The extras are read without a null check, so this screen expects to be launched with a
        // "type" extra.
        type = getIntent().getExtras().getString("type");
        if ("1".equals(type)) {
            seqNo = getIntent().getExtras().getString("seqNo");
            // The detail request goes out before the menu is built, but its reply is handled
            // asynchronously, so vanGuardMaster is still null until that callback runs.
            requestDetail("1");
            selectItemList.add(0, new SelectItem("修改", 0));
            selectItemList.add(1, new SelectItem("删除", 1));
            selectItemList.add(2, new SelectItem("确认", 2));
        } else {
            selectItemList.add(0, new SelectItem("新增", 0));
            selectItemList.add(1, new SelectItem("修改", 1));
            selectItemList.add(2, new SelectItem("删除", 2));
            selectItemList.add(3, new SelectItem("确认", 3));
        }
        popupWindow = new MyPopupWindow(this, selectItemList, new MyPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mode "1" menu: 0 modify, 1 delete, 2 confirm. Each action requires a loaded
                // record with a non-empty seqNo whose status is "N-新增"; otherwise only a toast is
                // shown.
                if ("1".equals(type)) {
                    if (position == 0) {//修改
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                getInputInfo(2);
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能修改！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能修改！", 1000);
                        }
                    } else if (1 == position) {//删除
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                delete();
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能删除！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能删除！", 1000);
                        }
                    } else if (2 == position) {//确认
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                // Confirm reuses requestDetail with "3". That request posts the
                                // record's seqNo and replaces vanGuardMaster with the returned
                                // record, which refreshes the form.
                                requestDetail("3");
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能确认！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能确认！", 1000);
                        }
                    }
                } else {
                    // New-mode menu has an extra "add" at 0, which shifts modify, delete and
                    // confirm to 1 to 3. Modify, delete and confirm work only after a successful
                    // create has set vanGuardMaster from the server reply.
                    if (position == 0) {//新增
                        getInputInfo(1);
                    } else if (1 == position) {//修改
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                getInputInfo(2);
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能修改！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能修改！", 1000);
                        }
                    } else if (2 == position) {//删除
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                delete();
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能删除！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能删除！", 1000);
                        }
                    } else if (3 == position) {//确认
                        if ((vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo()))) {
                            if ("N-新增".equals(vanGuardMaster.getStatus())) {
                                requestDetail("3");
                            } else {
                                CustomToast.showToast(EmergencyDetailActivity.this, "非N-新增状态不能确认！", 1000);
                            }
                        } else {
                            CustomToast.showToast(EmergencyDetailActivity.this, "没有选中的单号、不能确认！", 1000);
                        }
                    }
                }
            }
        });
        // These four requests run in parallel with the detail request; their completion order does
        // not matter because the handler only counts replies.
        requestCarType();
        requestDoor();
        requestToWhere();
        getUserInfo();
    }

    /**
     * The parameter type shadows the activity's mode field: "1" queries the record by the seqNo
     * from the extras, "3" confirms the loaded record. Inside the callback, the check also tests
     * this parameter, not the screen mode.
     */
    public void requestDetail(String type) {
        String url = null;
        if ("1".equals(type)) {
            url = "http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=queryAPP";
        } else if ("3".equals(type)) {
            url = "http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=confirmAPP";
        }
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        if ("1".equals(type)) {
            params.put("seqNo", seqNo);
        } else {
            // Reached only with "3", which callers issue after checking that vanGuardMaster and
            // its seqNo are present.
            params.put("seqNo", vanGuardMaster.getSeqNo());
        }
        LogUtils.d("url", "主档详情：" + url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "主档详情：" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing status is treated as an empty string, so any reply without "200"
                    // falls into the error branch and shows the server's msg.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        vanGuardMaster = gson.fromJson(jsonObject.getString("backMsg"), VanGuardMaster.class);
                        // On success both actions refill the form from the returned record, so a
                        // confirm that changes the status also locks the fields through filleDate.
                        filleDate();
                        if ("1".equals(type)) {
                            // Only the initial query counts toward the reveal threshold; a confirm
                            // reply sends no message, so ishow is not bumped again.
                            handler.sendEmptyMessage(0);
                        } else if ("3".equals(type)) {//确认后的消息
                            CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                        }
                    } else {
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(EmergencyDetailActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Copies every record field into the form. The creator label joins employee number and name
     * with no separator, and the date and time pass through DateUtils formatting.
     */
    private void filleDate() {
        mEmergencyReasonEt.setText(vanGuardMaster.getTitle());
        mEmergencyCarnoEt.setText(vanGuardMaster.getPlateNo());
        mEmergencyPersonnumEt.setText(vanGuardMaster.getEnterNum());
        mEmergencyDrivernameEt.setText(vanGuardMaster.getDriver());
        mEmergencyDriverphoneEt.setText(vanGuardMaster.getTelephone());
        mEmergencyDrivercardEt.setText(vanGuardMaster.getIdentityId());
        mEmergencyTabunitTv.setText(vanGuardMaster.getDeptName());
        mEmergencyTabpersonTv.setText(vanGuardMaster.getCreEmpNo() + vanGuardMaster.getCreEmpName());
        mEmergencyTabtimeTv.setText(DateUtils.changeDateType(vanGuardMaster.getCreDate()) + " " + DateUtils.changeTimeType(vanGuardMaster.getCreTime()));
        mEmergencyApplynoTv.setText(vanGuardMaster.getSeqNo());
        mEmergencyUpdatepersonTv.setText(vanGuardMaster.getUpdEmpNo());
        mEmergencyUpdatedateTv.setText(DateUtils.changeDateType(vanGuardMaster.getUpdDate()));
        mEmergencyStatusTv.setText(vanGuardMaster.getStatus());
        // Locks the editable fields for any status other than "N-新增". Nothing here re-enables
        // them, so once a record is shown locked, the fields stay locked for the life of the
        // screen.
        if (!"N-新增".equals(vanGuardMaster.getStatus())) {//非N-新增状态不能修改
            mEmergencyReasonEt.setCursorVisible(false);
            mEmergencyReasonEt.setFocusable(false);
            mEmergencyReasonEt.setFocusableInTouchMode(false);
            mEmergencyCarnoEt.setCursorVisible(false);
            mEmergencyCarnoEt.setFocusable(false);
            mEmergencyCarnoEt.setFocusableInTouchMode(false);
            mEmergencyPersonnumEt.setCursorVisible(false);
            mEmergencyPersonnumEt.setFocusable(false);
            mEmergencyPersonnumEt.setFocusableInTouchMode(false);
            mEmergencyDrivernameEt.setCursorVisible(false);
            mEmergencyDrivernameEt.setFocusable(false);
            mEmergencyDrivernameEt.setFocusableInTouchMode(false);
            mEmergencyDriverphoneEt.setCursorVisible(false);
            mEmergencyDriverphoneEt.setFocusable(false);
            mEmergencyDriverphoneEt.setFocusableInTouchMode(false);
            mEmergencyDrivercardEt.setCursorVisible(false);
            mEmergencyDrivercardEt.setFocusable(false);
            mEmergencyDrivercardEt.setFocusableInTouchMode(false);
            mEmergencyToplaceEt.setCursorVisible(false);
            mEmergencyToplaceEt.setFocusable(false);
            mEmergencyToplaceEt.setFocusableInTouchMode(false);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with one toast, so the user fixes
     * one field at a time. Only when every check passes does it call submitData with from (1
     * create, 2 update).
     */
    private void getInputInfo(int from) {
        mEmergencyReasonStr = mEmergencyReasonEt.getText().toString().trim();
        mEmergencyCarnoStr = mEmergencyCarnoEt.getText().toString().trim();
        mEmergencyPersonnumStr = mEmergencyPersonnumEt.getText().toString().trim();
        mEmergencyDrivernameStr = mEmergencyDrivernameEt.getText().toString().trim();
        mEmergencyDriverphoneStr = mEmergencyDriverphoneEt.getText().toString().trim();
        mEmergencyDrivercardStr = mEmergencyDrivercardEt.getText().toString().trim();
        mEmergencyToplaceStr = mEmergencyToplaceEt.getText().toString().trim();
        if (TextUtils.isEmpty(mEmergencyReasonStr)) {
            CustomToast.showToast(this, "请输入进厂事由！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyCarnoStr)) {
            CustomToast.showToast(this, "请输入车牌号！", 1000);
        } else if (-1 == carIndex) {
            CustomToast.showToast(this, "请选择车辆类型！", 1000);
        } else if (-1 == doorsIndex) {
            CustomToast.showToast(this, "请选择进入门岗！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyToplaceStr)) {
            CustomToast.showToast(this, "请选择到达地点！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyPersonnumStr)) {
            CustomToast.showToast(this, "请输入进厂人数！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyDrivernameStr)) {
            CustomToast.showToast(this, "请输入司机姓名！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyDriverphoneStr)) {
            CustomToast.showToast(this, "请输入手机号！", 1000);
        } else if (!ValidatorUtil.validMobileNumber(mEmergencyDriverphoneStr)) {
            CustomToast.showToast(this, "请输入正确的手机号！", 1000);
        } else if (TextUtils.isEmpty(mEmergencyDrivercardStr)) {
            CustomToast.showToast(this, "请输入身份证号！", 1000);
        } else {
            try {
                // IDCardValidate returns a non-empty message when the number fails its checks, and
                // that message is shown as the toast. It is called twice, once to test and once to
                // display.
                if (!TextUtils.isEmpty(IdCardUtil.IDCardValidate(mEmergencyDrivercardStr))) {
                    CustomToast.showToast(this, IdCardUtil.IDCardValidate(mEmergencyDrivercardStr), 1000);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                CustomToast.showToast(this, "请输入正确的身份证号！", 1000);
                return;
            }
            submitData(from);
        }
    }

    /**
     * @param from 1 新增 / 2 修改
     */
    public void submitData(int from) {
        // The action is chosen by from: 1 posts a create, 2 posts an update that also carries
        // seqNo. The carIndex, doorsIndex and toWhereIndex values are turned into codes here.
        final DialogUtil dialogUtil = new DialogUtil(this);
        String submitUrl = null;
        if (1 == from) {
            submitUrl = "http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=createForAPP";
            dialogUtil.showProgressDialog("提交中...");
        } else if (2 == from) {
            submitUrl = "http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=updateForAPP";
            dialogUtil.showProgressDialog("修改中...");
        }
        Map<String, String> params = new HashMap<>();
        if (2 == from) {
            // The seqNo is read back from the displayed apply-number label, which filleDate filled
            // from the last loaded record.
            params.put("seqNo", mEmergencyApplynoTv.getText().toString().trim());
        }
        // Free-text fields (title, plate, driver, free-form destination) are URL-encoded through
        // TextUtil. Numeric-looking fields (count, phone, ID number) and list codes are sent as
        // they are.
        params.put("title", TextUtil.toURLEncoded(mEmergencyReasonStr));
        params.put("plateNo", TextUtil.toURLEncoded(mEmergencyCarnoStr));
        params.put("userNo", userNo);
        // Safe to index only because getInputInfo has already rejected -1 for both carIndex and
        // doorsIndex.
        params.put("carType", cars.get(carIndex).getType());
        params.put("enterNum", mEmergencyPersonnumStr);
        params.put("driver", TextUtil.toURLEncoded(mEmergencyDrivernameStr));
        params.put("enterGate", doors.get(doorsIndex).getType());
        params.put("telephone", mEmergencyDriverphoneStr);
        params.put("identityId", mEmergencyDrivercardStr);
        // Sends the destination code only when an entry was picked and the field still shows
        // exactly that entry's label. For example, picking DEPNO "D10", DEPNAME "Store" shows "D10
        // Store" and sends "D10"; editing the text to "D10 Store2" sends the encoded text. The -1
        // test runs first so get(-1) is never evaluated.
        if (-1 == toWhereIndex || !mEmergencyToplaceStr.equals((toplaces.get(toWhereIndex).getDEPNO() + "  " + toplaces.get(toWhereIndex).getDEPNAME()).trim())) {
            params.put("to", TextUtil.toURLEncoded(mEmergencyToplaceStr));
        } else {
            params.put("to", toplaces.get(toWhereIndex).getDEPNO());
        }
        LogUtils.d("url", "新增主档：" + submitUrl + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(submitUrl, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "添加主档：" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        // The returned record replaces vanGuardMaster. After a first create this
                        // supplies the seqNo and status that the modify, delete and confirm
                        // entries need.
                        vanGuardMaster = gson.fromJson(jsonObject.getString("backMsg"), VanGuardMaster.class);
                        filleDate();
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                    } else {
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(EmergencyDetailActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Posts only the record's seqNo. Callers check first that vanGuardMaster is loaded and still
     * in "N-新增" status.
     */
    public void delete() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", vanGuardMaster.getSeqNo());
        LogUtils.d("url", "主档删除：http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=deleteForAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=deleteForAPP", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "删除查询：" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                        // A successful delete closes the screen, since the record it showed no
                        // longer exists on the server.
                        finish();
                    } else {
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(EmergencyDetailActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Fetches the logged-in user's details. In new mode they fill the creator, department and date
     * labels; in mode "1" those labels come from the record in filleDate instead.
     */
    public void getUserInfo() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("userNo", userNo);
        LogUtils.d("url", "新增主档：http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取用户信息：" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        VanGuardUserInfo vanGuardUserInfo = gson.fromJson(jsonObject.getString("backMsg"), VanGuardUserInfo.class);
                        if (!"1".equals(type)) {
                            mEmergencyTabpersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                            // Department short and full names are joined with no separator, as are
                            // employee number and name above.
                            mEmergencyTabunitTv.setText(vanGuardUserInfo.getDeptName() + vanGuardUserInfo.getDeptFullName());
                            mEmergencyUpdatepersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                            mEmergencyUpdatedateTv.setText(DateUtils.changeDateType(vanGuardUserInfo.getCreDate()));
                            mEmergencyTabtimeTv.setText(DateUtils.changeDateType(vanGuardUserInfo.getCreDate()));
                        }
                        // Sent in both modes, because both reveal thresholds count the user-info
                        // reply.
                        handler.sendEmptyMessage(0);
                    } else {
                        CustomToast.showToast(EmergencyDetailActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(EmergencyDetailActivity.this, "服务器数据异常", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }


    /**
     * Blocks the pickers in mode "1" once the loaded record is not "N-新增". In new mode they always
     * open, provided the list is non-empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emergency_cartype_tv:
                // Dereferences vanGuardMaster in mode "1", so a tap that arrives before the detail
                // reply depends on the form still being hidden by the handler.
                if ("1".equals(type) && !"N-新增".equals(vanGuardMaster.getStatus())) {//点击条目,而且非N-新增状态，不能修改
                    CustomToast.showToast(this, "非N-新增状态不能修改！", 1000);
                } else {
                    // An empty list means its request failed or returned nothing, so a toast
                    // replaces an empty dialog.
                    if (cars.size() == 0) {
                        CustomToast.showToast(this, "获取车辆类型失败！", 1000);
                    } else {
                        showDialog(mEmergencyCartypeTv, cars, "1");
                    }
                }
                break;
            case R.id.emergency_door_tv:
                if ("1".equals(type) && !"N-新增".equals(vanGuardMaster.getStatus())) {
                    CustomToast.showToast(this, "非N-新增状态不能修改！", 1000);
                } else {
                    if (doors.size() == 0) {
                        CustomToast.showToast(this, "获取进门门岗失败！", 1000);
                    } else {
                        showDialog(mEmergencyDoorTv, doors, "2");
                    }
                }
                break;
            case R.id.emergency_toplace_iv:
                if ("1".equals(type) && !"N-新增".equals(vanGuardMaster.getStatus())) {
                    CustomToast.showToast(this, "非N-新增状态不能修改！", 1000);
                } else {
                    // Unlike the other two pickers, this one opens even when the destination list
                    // is empty.
                    showToWhereDialog(mEmergencyToplaceEt, toplaces);
                }
                break;
            case R.id.more_menu_iv:
                // The menu anchors under the "more" icon; its entries and their meaning depend on
                // the mode set in initActivity.
                popupWindow.showAsDropDown(mMoreIv);
                break;
        }
    }

    /**
     * A pick stores the position in toWhereIndex and writes "DEPNO  DEPNAME" (two spaces) into the
     * field, the same form that submitData and the handler use, so the "send the code" check
     * matches.
     */
    private void showToWhereDialog(final TextView tv, final List<ToWhereBean> toWhereList) {
        final ToWhereDialog personDialog = new ToWhereDialog(this, toWhereList, "选择地点");
        personDialog.setOnItemclickListener(new ToWhereDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toWhereIndex = position;
                tv.setText(toWhereList.get(position).getDEPNO() + "  " + toWhereList.get(position).getDEPNAME());
                tv.setTag(position);
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /**
     * The type parameter shadows the mode field and picks which index to update: "1" writes
     * carIndex, "2" writes doorsIndex. The label shows the item's "code name" text.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    carIndex = position;
                } else if ("2".equals(type)) {
                    doorsIndex = position;
                }
                tv.setText(datas.get(position).getName());
                // The tag keeps the chosen position on the view; the index fields, not this tag,
                // are what submitData reads.
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 车辆类型
     */
    public void requestCarType() {
        // Posts with an empty parameter map; the reply is parsed by dealType, which fills cars.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "车牌号：http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=getYJCarTypeAPP");
        mHttpHelper.post("http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=getYJCarTypeAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                // The reply is handed on without checking status here; dealType does that check
                // and ignores the reply quietly if it fails.
                dealType(res);
                LogUtils.d("111", "交通工具：" + res);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses backMsg as a JSON array of objects with "code" and "name". Each item's label is code,
     * one space, name, and its type is the bare code, which the handler matches against the
     * record's carType. For example {"code":"C1","name":"Truck"} gives the label "C1 Truck" and
     * the type "C1".
     */
    private void dealType(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Unlike the other callbacks, the list parsers compare status ignoring case.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // An empty list sends no message, so the reveal count never reaches its threshold
                // in that case.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        // Items are appended, never replaced, so calling this twice would
                        // duplicate entries and shift positions.
                        cars.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed, with no toast, and no message is sent to the handler.
            e.printStackTrace();
        }
    }

    /**
     * 进入门岗
     */
    public void requestDoor() {
        // Same flow as requestCarType, but for entry gates; the reply goes to dealDoor, which
        // fills doors.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "进入门岗：http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=getYJEnterGateAPP");
        mHttpHelper.post("http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=getYJEnterGateAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                dealDoor(res);
                LogUtils.d("111", "交通工具：" + res);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Same parsing as dealType, but into doors. The bare code becomes the type that the handler
     * compares with the record's enterGate and that submitData sends as enterGate.
     */
    private void dealDoor(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        doors.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 到达地点
     */
    private void requestToWhere() {
        // Sends an empty "key" parameter; the reply goes to dealToWhere, which fills toplaces.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("key", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-gateway.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                dialogUtil.closeProgressDialog();
                dealToWhere(res);
                LogUtils.d("111", "交通工具：" + res);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EmergencyDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Reads DEPNO and DEPNAME from each array object and trims them. The trim keeps the "DEPNO
     * DEPNAME" label free of stray edge spaces, so the exact-match test in submitData still holds
     * after a pick.
     */
    private void dealToWhere(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    ToWhereBean item;
                    JSONObject obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new ToWhereBean();
                        // Uses getJSONObject directly, whereas the car and gate parsers re-parse
                        // each element from its string form.
                        obj = jsonArray.getJSONObject(i);
                        item.setDEPNAME(obj.getString("DEPNAME").toString().trim());
                        item.setDEPNO(obj.getString("DEPNO").toString().trim());
                        toplaces.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class's simple name, which BaseActivity can use to identify this screen.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
