/*
 * Shows one line item of a van guard application: it loads an existing item for viewing and
 * editing when the type extra is "1", and otherwise collects a new item and posts it to the
 * server. onCreate reads the intent extras and starts requests for the car-type and cargo-type
 * lists, plus the stored item itself for type "1". The item's response then requests the gate and
 * delivery-point lists, filtered by the item's car and cargo codes. Each parser fills a SelectItem
 * list and posts message 0 to the handler, which counts arrivals, reveals the form once the needed
 * responses are in, and maps stored codes to list positions. The submit button validates the
 * fields and sends either an update or a one-element JSON array of new items, and the status extra
 * decides whether anything may be changed.
 */
package com.lannoria.family.activity.home.vanguard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.temporarycar.HistoryInformationActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.VanGuardDetail;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.IdCardUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.ExtendedEditText;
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
 * Description:van.guard申请明细
 */
public class VanGuardMasterFileDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button. initActivity labels it with the modify string for type "1" and the sure
     * string otherwise, and onClick runs its status checks before calling getInputInfo.
     */
    private TextView mRightTv;
    /**
     * Form container that the handler makes visible only after the required number of load
     * messages has arrived.
     */
    private LinearLayout mContainerLl;
    private ExtendedEditText mGuardCarNoEt;
    /**
     * Shows the chosen car type's "code name" label; onClick refuses to open the gate picker while
     * this text is empty.
     */
    private TextView mGuardCartypeTv;
    private ExtendedEditText mGuardDriverEt;
    private ExtendedEditText mGuardDrivercardEt;
    private ExtendedEditText mGuardDriverphoneEt;
    private ExtendedEditText mGuardToplaceEt;
    /**
     * Holds the entry time as "yyyy-MM-dd HH:mm". getInputInfo and submitModify split this text on
     * its single space, so every writer (initActivity, filleDate, the date picker) must keep that
     * form.
     */
    private TextView mGuardDateTv;
    private TextView mGuardDoorTv;
    /**
     * Chosen cargo type label; the delivery-point picker is refused while it is empty, because
     * delivery points are loaded per cargo type.
     */
    private TextView mGuardCargoTv;
    private TextView mGuardDeliveryPointTv;
    private ExtendedEditText mGuardMeasurenoEt;
    /**
     * Login preferences, read once in initActivity to get userNo for the create and update
     * requests.
     */
    private SharedPreferences preferences;
    /**
     * userNo comes from preferences, the rest from intent extras: type "1" opens an existing item,
     * and status "N-新增" is the only status in which onClick allows edits or a modify.
     */
    private String userNo, type, seqNo, status, seqItem;

    /**
     * History icon that opens HistoryInformationActivity to fill plate, driver, phone and ID card
     * from an earlier entry.
     */
    private ImageView mHistoryInformation_iv;
    /**
     * Snapshots of the form taken by getInputInfo (or written by onActivityResult), read
     * afterwards by submitModify or by the new-item builder.
     */
    private String mGuardCarNoStr;
    private String mGuardMeasurenoStr;
    private String mGuardToplaceStr;
    private String mGuardDateStr;
    private String mGuardDriverStr;
    private String mGuardDriverphoneStr;
    private String mGuardDrivercardStr;

    private static final String TAG = VanGuardMasterFileDetailActivity.class.getSimpleName();
    /**
     * Option lists filled from the server. Each SelectItem's name is the display label "code name"
     * and its type is the bare code sent back in requests.
     */
    private List<SelectItem> cars = new ArrayList<>();
    private List<SelectItem> thingsType = new ArrayList<>();
    private List<SelectItem> doors = new ArrayList<>();
    private List<SelectItem> wareHouses = new ArrayList<>();
    /**
     * Number of message 0 arrivals seen by the handler. Type "1" needs five (item detail, car
     * types, cargo types, gates, delivery points); other types need two (car types and cargo
     * types).
     */
    private int ishow = 0;
    /**
     * Selected positions in cars, thingsType, doors and wareHouses. The value -1 means nothing
     * chosen, and getInputInfo rejects it before any list is indexed. Choosing a new car or cargo
     * type resets the dependent gate or delivery-point index to -1.
     */
    private int carIndex = -1;
    private int thingsIndex = -1;
    private int doorsIndex = -1;
    private int wareHousesIndex = -1;
    /**
     * Current time formatted in initActivity, used as the default entry time for a new item.
     */
    private String currentTime;
    private String mGuardCartypeStr;
    /**
     * Cleared and refilled on each new-item submit, so it holds exactly one item and the server
     * receives a one-element JSON array.
     */
    private List<VanGuardDetail> vanGuardDetailList = new ArrayList<>();
    /**
     * Item parsed from requestDetail's response. It stays null for new items and when the first
     * load fails, which onClick checks before allowing a modify.
     */
    private VanGuardDetail vanGuardDetail;
    /**
     * JSON text of vanGuardDetailList; submitData URL-encodes it into the details parameter.
     */
    private String details;
    /**
     * Request code for the history screen; onActivityResult applies results only under this code.
     */
    private static final int REQUESTCODE1 = 102;
    /**
     * Main-thread handler that gates the form. Every parser that finishes a counted list sends
     * what 0, and the form appears only when the count passes the threshold for the current type.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled; any other message is ignored.
            switch (msg.what) {
                case 0:
                    // The counter grows on every message, including later ones such as a reload
                    // after a failed modify, so the threshold test below stays true once passed.
                    ishow++;
                    if("1".equals(type)){
                        // For an existing item, more than four messages means the detail and all
                        // four lists are in, so the stored codes can be matched against the lists.
                        // Example: a carType equal to the code of cars position 2 sets carIndex to
                        // 2 and shows that entry's label. If several entries share a code, the
                        // last one wins because the loops do not break. A code missing from its
                        // list leaves the index unchanged, and validation then reports it.
                        if (ishow > 4) {
                            mContainerLl.setVisibility(View.VISIBLE);
                            // Each block guards against a null detail and an empty code, so a list
                            // whose stored value is blank keeps its -1 index.
                            if (vanGuardDetail != null && !TextUtils.isEmpty(vanGuardDetail.getCarType())){
                                for (int i = 0; i < cars.size(); i++){
                                    if(vanGuardDetail.getCarType().equals(cars.get( i ).getType())){
                                        carIndex = i;
                                        mGuardCartypeTv.setText( cars.get( i ).getName() );
                                    }
                                }
                            }
                            if (vanGuardDetail != null && !TextUtils.isEmpty(vanGuardDetail.getDisplistType())){
                                for (int i = 0; i < thingsType.size(); i++){
                                    if(vanGuardDetail.getDisplistType().equals(thingsType.get( i ).getType())){
                                        thingsIndex = i;
                                        mGuardCargoTv.setText( thingsType.get( i ).getName() );
                                    }
                                }
                            }
                            if (vanGuardDetail != null && !TextUtils.isEmpty(vanGuardDetail.getEnterGate())){
                                for (int i = 0; i < doors.size(); i++){
                                    if(vanGuardDetail.getEnterGate().equals(doors.get( i ).getType())){
                                        doorsIndex = i;
                                        mGuardDoorTv.setText( doors.get( i ).getName() );
                                    }
                                }
                            }
                            if (vanGuardDetail != null && !TextUtils.isEmpty(vanGuardDetail.getSteelPoint())){
                                for (int i = 0; i < wareHouses.size(); i++){
                                    if(vanGuardDetail.getSteelPoint().equals(wareHouses.get( i ).getType())){
                                        wareHousesIndex = i;
                                        mGuardDeliveryPointTv.setText( wareHouses.get( i ).getName() );
                                    }
                                }
                            }
                        }
                    }else {
                        // New items only count the car-type and cargo-type lists. Gates and
                        // delivery points load after the user picks, with isFirst false, so they
                        // send no message.
                        if (ishow > 1) {
                            mContainerLl.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_guard_detailmaster);
        // initViews must run first because initActivity writes labels and the default time into
        // the views it binds.
        initViews();
        initActivity();
    }

    /**
     * Binds the views and routes clicks from the submit button, the four pickers, the date field
     * and the history icon to onClick.
     */
    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mGuardCarNoEt = (ExtendedEditText) findViewById(R.id.guard_carNo_et);
        mGuardCartypeTv = (TextView) findViewById(R.id.guard_cartype_tv);
        mGuardDoorTv = (TextView) findViewById(R.id.guard_door_tv);
        mGuardCargoTv = (TextView) findViewById(R.id.guard_cargo_tv);
        mGuardDeliveryPointTv = (TextView) findViewById(R.id.guard_delivery_point_tv);
        mGuardMeasurenoEt = (ExtendedEditText) findViewById(R.id.guard_measureno_et);
        mGuardToplaceEt = (ExtendedEditText) findViewById(R.id.guard_toplace_et);
        mGuardDateTv = (TextView) findViewById(R.id.guard_date_tv);
        mGuardDriverEt = (ExtendedEditText) findViewById(R.id.guard_driver_et);
        mGuardDriverphoneEt = (ExtendedEditText) findViewById(R.id.guard_driverphone_et);
        mGuardDrivercardEt = (ExtendedEditText) findViewById(R.id.guard_drivercard_et);
        mHistoryInformation_iv = (ImageView) findViewById(R.id.history_information_iv);

        mHistoryInformation_iv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mGuardCartypeTv.setOnClickListener(this);
        mGuardDoorTv.setOnClickListener(this);
        mGuardCargoTv.setOnClickListener(this);
        mGuardDeliveryPointTv.setOnClickListener(this);
        mGuardDateTv.setOnClickListener(this);
    }

    /**
     * Reads userNo and the intent extras, then starts the loads. getExtras() is dereferenced
     * directly, so the starting intent must carry extras. The car-type and cargo-type requests run
     * for every type; the detail request runs only for type "1".
     */
    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);//获取userNo
        userNo = preferences.getString("userNo", null);
        type = getIntent().getExtras().getString("type"); //1查询详情，2添加明细
        seqNo = getIntent().getExtras().getString("seqNo");
        status = getIntent().getExtras().getString("status");
        seqItem = getIntent().getExtras().getString("seqItem");
        if ("1".equals(type)){
            requestDetail();
            mRightTv.setText(R.string.modify);
        }else{
            mRightTv.setText(R.string.sure);
        }
        //获取系统当前时间
        currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Default entry time; for type "1", filleDate later replaces it with the stored date and
        // time.
        mGuardDateTv.setText(currentTime);
        requestCarType();
        requestThingsType();
    }

    /**
     * description : 校验输入信息并提交
     */
    private void getInputInfo() {
        // Plate, meter number, destination and driver name are taken as typed, while date, phone
        // and ID card are trimmed.
        mGuardCarNoStr = mGuardCarNoEt.getText().toString();
        mGuardMeasurenoStr = mGuardMeasurenoEt.getText().toString();
        mGuardToplaceStr = mGuardToplaceEt.getText().toString();
        mGuardDateStr = mGuardDateTv.getText().toString().trim();
        mGuardDriverStr = mGuardDriverEt.getText().toString();
        mGuardDriverphoneStr = mGuardDriverphoneEt.getText().toString().trim();
        mGuardDrivercardStr = mGuardDrivercardEt.getText().toString().trim();


        // Checks run in form order and stop at the first failure with a single toast. The -1
        // checks ensure that every list index used further down points into its list.
        if(TextUtils.isEmpty(mGuardCarNoStr)){
            CustomToast.showToast(this, "请输入车牌号！", 1000);
        }else if(-1 == carIndex){
            CustomToast.showToast(this, "请选择车辆类型！", 1000);
        }else if(-1 == doorsIndex){
            CustomToast.showToast(this, "请选择进入门岗！", 1000);
        }else if(-1 == thingsIndex){
            CustomToast.showToast(this, "请选择提货品种！", 1000);
        }else if(-1 == wareHousesIndex){
            CustomToast.showToast(this, "请选择到达钢材发货点！", 1000);
        }else if(TextUtils.isEmpty(mGuardDateStr)){
            CustomToast.showToast(this, "请选择进岗时间！", 1000);
        }else if(TextUtils.isEmpty(mGuardDriverStr)){
            CustomToast.showToast(this, "请输入司机姓名！", 1000);
        }else if(TextUtils.isEmpty(mGuardDriverphoneStr)){
            CustomToast.showToast(this, "请输入司机手机号！", 1000);
        }else if(!ValidatorUtil.validMobileNumber(mGuardDriverphoneStr)){
            CustomToast.showToast(this, "请输入正确的手机号！", 1000);
        }else if(TextUtils.isEmpty(mGuardToplaceStr)){
            CustomToast.showToast(this, "请输入到达地点！", 1000);
        }else if(TextUtils.isEmpty(mGuardDrivercardStr)){
            CustomToast.showToast(this, "请输入司机身份证号！", 1000);
        }else if(TextUtils.isEmpty(mGuardToplaceStr)){
            CustomToast.showToast(this, "请输入到达地点！", 1000);
        }else {
            // A non-empty result from IDCardValidate is treated as the error text and shown as the
            // toast, and an empty one lets submission continue. A ParseException from it is
            // reported as an invalid ID number.
            try {
                if (!TextUtils.isEmpty(IdCardUtil.IDCardValidate(mGuardDrivercardStr))){
                    CustomToast.showToast(this, IdCardUtil.IDCardValidate(mGuardDrivercardStr), 1000);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                CustomToast.showToast(this, "请输入正确的身份证号！", 1000);
                return;
            }
            // An existing item is updated through separate parameters; otherwise a new item is
            // built locally and sent as JSON.
            if("1".equals(type)){
                submitModify();
            }else {
                vanGuardDetailList.clear();

                // This local object is separate from the vanGuardDetail field. List positions are
                // turned back into codes, and the date text is split on its space and stripped of
                // separators: "yyyy-MM-dd 08:30" becomes an eight-digit yyyyMMdd date and the time
                // "0830".
                VanGuardDetail vanGuardDetail = new VanGuardDetail(mGuardCarNoStr, cars.get( carIndex ).getType(),
                        doors.get( doorsIndex ).getType(), thingsType.get( thingsIndex ).getType() , wareHouses.get(wareHousesIndex).getType(), mGuardMeasurenoStr, mGuardToplaceStr,
                        mGuardDateStr.split(" ")[0].replace("-",""), mGuardDateStr.split(" ")[1].replace(":",""), mGuardDriverStr, mGuardDriverphoneStr, mGuardDrivercardStr);

                vanGuardDetailList.add( vanGuardDetail );
                Gson gson = new Gson();
                // Gson serialises the list, so the server receives an array even though it holds a
                // single item.
                details = gson.toJson(vanGuardDetailList);
                submitData();
            }
        }
    }

    /**
     * description : 请求明细详情
     */
    public void requestDetail() {
        // Loads the stored item by seqNo and seqItem under a progress dialog. Only this response
        // can set vanGuardDetail; on any other outcome the field keeps its previous value, which
        // is null on the first load.
        final DialogUtil dialogUtil = new DialogUtil( this );
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", seqNo);
        params.put("seqItem", seqItem);
        LogUtils.d("url", "明细档详情：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=queryAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=queryAPP", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "明细档详情：" + resString);
                //JSON解析展示
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // This local status is the response code and shadows the status extra that the
                    // rest of the class uses.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if("200".equals(status)){
                        // backMsg is read as text and parsed by Gson into the detail model.
                        vanGuardDetail = new Gson().fromJson( jsonObject.getString("backMsg"), VanGuardDetail.class);
                        // filleDate has to run after vanGuardDetail is assigned, since it reads
                        // the car and cargo codes to request the dependent lists.
                        filleDate(resString);
                        // Counts the detail itself as one of the five messages an existing item
                        // needs.
                        handler.sendEmptyMessage(0);
                    } else {
                        CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : filleDate 填入详情信息
     */
    private void filleDate(String resString) {
        // Gates and delivery points are requested with isFirst true, filtered by the stored car
        // and cargo codes, so their arrival counts toward the handler's threshold.
        requestDoorType(vanGuardDetail.getCarType(), true);
        requestWareHouseType(vanGuardDetail.getDisplistType(), true);
        mGuardCarNoEt.setText(vanGuardDetail.getPlateNo());
        mGuardMeasurenoEt.setText(vanGuardDetail.getMeterNo());
        mGuardToplaceEt.setText(vanGuardDetail.getTo());
        // The stored date and time are joined with one space, the form that getInputInfo and
        // submitModify later split on.
        mGuardDateTv.setText(DateUtils.changeDateType(vanGuardDetail.getApplyDate()) + " " + DateUtils.changeTimeType(vanGuardDetail.getAppTime()));
        mGuardDriverEt.setText(vanGuardDetail.getDriver());
        mGuardDriverphoneEt.setText(vanGuardDetail.getTelephone());
        mGuardDrivercardEt.setText(vanGuardDetail.getIdentityId());
        // Outside the N-新增 status, the text fields become non-focusable and the date field is
        // disabled, so the item is read-only. Pickers and the submit button are blocked separately
        // in onClick.
        if(!"N-新增".equals(status)){
            mGuardCarNoEt.setCursorVisible(false);
            mGuardCarNoEt.setFocusable(false);
            mGuardCarNoEt.setFocusableInTouchMode(false);
            mGuardMeasurenoEt.setCursorVisible(false);
            mGuardMeasurenoEt.setFocusable(false);
            mGuardMeasurenoEt.setFocusableInTouchMode(false);
            mGuardToplaceEt.setCursorVisible(false);
            mGuardToplaceEt.setFocusable(false);
            mGuardToplaceEt.setFocusableInTouchMode(false);
            mGuardDateTv.setEnabled(false);
            mGuardDriverEt.setCursorVisible(false);
            mGuardDriverEt.setFocusable(false);
            mGuardDriverEt.setFocusableInTouchMode(false);
            mGuardDriverphoneEt.setCursorVisible(false);
            mGuardDriverphoneEt.setFocusable(false);
            mGuardDriverphoneEt.setFocusableInTouchMode(false);
            mGuardDrivercardEt.setCursorVisible(false);
            mGuardDrivercardEt.setFocusable(false);
            mGuardDrivercardEt.setFocusableInTouchMode(false);
        }
    }

    /**
     * description : 添加明细提交数据
     */
    public void submitData() {
        // Posts a new item for the application seqNo on behalf of userNo, under its own progress
        // dialog.
        final DialogUtil dialogUtil = new DialogUtil( this );
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", seqNo);
        params.put("userNo", userNo);
        // details is the Gson array text built in getInputInfo, URL-encoded before it is added.
        params.put("details", TextUtil.toURLEncoded(details));
        LogUtils.d("url", "新增明细：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=createForAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=createForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "添加主档：" + resString);
                // Create and update responses share dealDate, which decides whether to close the
                // screen.
                dealDate(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : 处理提交结果
     */
    private void dealDate(String resString) {
        //JSON解析展示
        try {
            // Handles create and update responses. A missing msg key throws JSONException and
            // leads to the generic data-error toast.
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // The status "200" is compared ignoring case, and the server's msg is shown as the
            // toast text.
            if ("200".equalsIgnoreCase(status)) {
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
                // Only the add flow closes the screen after success; a modified item stays open on
                // its updated values.
                if("2".equals(type)){
                    finish();
                }
            } else {
                // After a failed modify the item is reloaded, so the form returns to the stored
                // values and the handler runs its matching again.
                if("1".equals(type)){
                    requestDetail();
                }
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "服务器数据异常！", 1000);
        }
    }

  /**
     * description : 修改明细
     */
    public void submitModify() {
        // Updates the existing item field by field. It indexes the option lists directly, so it
        // must only run after getInputInfo's checks have passed.
        final DialogUtil dialogUtil = new DialogUtil( this );
        dialogUtil.showProgressDialog("修改中...");
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", seqNo);
        params.put("userNo", userNo);
        params.put("seqItem", seqItem);
        // Free-text values (plate, meter number, destination, driver) are URL-encoded, while
        // codes, phone and ID number are sent as they are.
        params.put("plateNo", TextUtil.toURLEncoded(mGuardCarNoStr));
        params.put("carType", cars.get( carIndex ).getType());
        params.put("enterGate", doors.get( doorsIndex ).getType());
        params.put("displistType", thingsType.get( thingsIndex ).getType());
        params.put("steelPoint", wareHouses.get( wareHousesIndex ).getType());
        params.put("meterNo", TextUtil.toURLEncoded(mGuardMeasurenoStr));
        params.put("to", TextUtil.toURLEncoded(mGuardToplaceStr));
        // applyDate and appTime use the same split as new items. The date text must contain a
        // space, or reading index 1 throws.
        params.put("applyDate", mGuardDateStr.split(" ")[0].replace("-",""));
        params.put("appTime", mGuardDateStr.split(" ")[1].replace(":",""));
        params.put("driver", TextUtil.toURLEncoded(mGuardDriverStr));
        params.put("telephone", mGuardDriverphoneStr);
        params.put("identityId", mGuardDrivercardStr);
        LogUtils.d( "url", "修改明细：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=updateForAPP||" + params.toString() );
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=updateForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "修改明细：" + resString);
                // The response goes through the same handler as creation; for type "1" a failure
                // reloads the item.
                dealDate(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every edit path except the date field checks for the N-新增 status first, so items in
        // other states stay read-only.
        switch (v.getId() ) {
            case R.id.right_tv:
                // An existing item can only be submitted when its status allows edits; new items
                // go straight to validation.
                if("1".equals(type)){
                    if(!"N-新增".equals(status)){
                        CustomToast.showToast(this, "该状态下不能修改！", 1000);
                        break;
                    }
                    // Without a loaded detail there is nothing to modify, so the submit is
                    // refused.
                    if (vanGuardDetail == null){
                        CustomToast.showToast(this, "获取详情失败、无法修改！", 100);
                        break;
                    }
                }
                getInputInfo();
                break;
            case R.id.guard_cartype_tv: //车辆类型
                if(!"N-新增".equals(status)){
                    CustomToast.showToast(this, "该状态下不能修改！", 1000);
                    break;
                }
                // An empty list means the car-type load failed or returned nothing.
                if (cars.size() == 0){
                    CustomToast.showToast(this, "获取车辆类型失败！", 100);
                    break;
                }
                // With a single car type, dealType has already selected it and loaded its gates,
                // so no dialog is needed.
                if (1 == cars.size()){
                    break;
                }
                showDialog(mGuardCartypeTv, cars, "1");
                break;
            case R.id.guard_door_tv: //进入门岗
                if(!"N-新增".equals(status)){
                    CustomToast.showToast(this, "该状态下不能修改！", 1000);
                    break;
                }
                // Gates depend on the chosen car type, so the car-type label must be filled first.
                if (TextUtils.isEmpty(mGuardCartypeTv.getText().toString().trim())){
                    CustomToast.showToast(this, "请先选择车辆类型！", 100);
                    break;
                }
                if (doors.size() == 0){
                    CustomToast.showToast(this, "获取进入门岗失败！", 100);
                    break;
                }
                showDialog(mGuardDoorTv, doors, "2");
                break;
            case R.id.guard_cargo_tv: //提货品种
                if(!"N-新增".equals(status)){
                    CustomToast.showToast(this, "该状态下不能修改！", 1000);
                    break;
                }
                if (thingsType.size() == 0){
                    CustomToast.showToast(this, "获取品种失败！", 100);
                    break;
                }
                showDialog(mGuardCargoTv, thingsType, "3");
                break;
            case R.id.guard_delivery_point_tv: //到达钢材发货点
                if(!"N-新增".equals(status)){
                    CustomToast.showToast(this, "该状态下不能修改！", 1000);
                    break;
                }
                // Delivery points depend on the cargo type, which must be chosen first.
                if (TextUtils.isEmpty(mGuardCargoTv.getText().toString().trim())){
                    CustomToast.showToast(this, "请先选择品种！", 100);
                    break;
                }
                if (wareHouses.size() == 0){
                    CustomToast.showToast(this, "获取发货点失败！", 100);
                    break;
                }
                showDialog(mGuardDeliveryPointTv, wareHouses, "4");
                break;
            // The date field has no status check here; filleDate disables it for read-only items.
            case R.id.guard_date_tv:
                initDatePicker(mGuardDateTv, mGuardDateTv.getText().toString().trim());
                break;
            case R.id.history_information_iv:
                // Taking values from history would change the item, so it is refused outside the
                // N-新增 status.
                if(!"N-新增".equals(status)){
                    CustomToast.showToast(this, "该状态下不能修改！", 1000);
                    break;
                }
                // The history screen is started with type "1" and hands plate, driver, phone and
                // ID card back to onActivityResult.
                Intent intent = new Intent(this, HistoryInformationActivity.class );
                intent.putExtra( "type", "1" );
                startActivityForResult(intent, REQUESTCODE1);
                break;
            default:
                break;
        }
    }

    /**
     * description : 初始化日期选择器控件
     * @param tv 显示的TextView控件
     * @param currentTime 当前TextView的时间值
     */
    private void initDatePicker(final TextView tv,String currentTime) {
        // Builds a date-and-time picker whose callback writes the chosen time back into tv; the
        // two bound strings passed here fix the selectable range.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00",0); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // An empty field opens the picker at the current time; otherwise it opens at the field's
        // value, which must already be in yyyy-MM-dd HH:mm form.
        if (TextUtils.isEmpty(currentTime)){
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        }else {
            customDatePicker.show(currentTime);
        }
    }

    /**
     * description : 弹出选择项
     * @param datas 数据
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // The type argument shadows the field of the same name and says which list this dialog
        // serves: "1" car types, "2" gates, "3" cargo types, "4" delivery points.
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a car type invalidates the gate: its index goes back to -1, its label
                // returns to the prompt, and the gates for the new car type are fetched.
                if ("1".equals(type)){
                    carIndex = position;
                    doorsIndex = -1;
                    mGuardDoorTv.setText("请选择");
                    // isFirst is false here, so the new gate list replaces the old one without
                    // touching the handler count.
                    if (-1 != carIndex && 1 != cars.size()){
                        requestDoorType(cars.get( carIndex ).getType(), false);
                    }
                }else if ("2".equals(type)){
                    doorsIndex = position;
                }else if ("3".equals(type)){
                    // Choosing a cargo type clears the delivery point in the same way and fetches
                    // the points for the new cargo code.
                    thingsIndex = position;
                    wareHousesIndex = -1;
                    mGuardDeliveryPointTv.setText("请选择");
                    if (-1 != thingsIndex){
                        requestWareHouseType(thingsType.get( thingsIndex ).getType(),  false);
                    }
                }else if ("4".equals(type)){
                    wareHousesIndex = position;
                }
                // The tapped row's label is shown and its position stored as the view tag;
                // validation reads the index fields set above.
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * description : 获取交通工具
     */
    public void requestCarType() {
        // Fetches every car type with no parameters under its own progress dialog and passes the
        // body to dealType.
        final DialogUtil dialogUtil = new DialogUtil( this );
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "车牌号：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKCarTypeAPP");
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKCarTypeAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealType(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : 解析车辆类型
     */
    private void dealType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // backMsg is itself a JSON array encoded as text, so it is parsed a second time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i ++){
                        SelectItem item = new SelectItem();
                        // Each element is read back as text and parsed for code and name. Example:
                        // code A1 with name X gives the label "A1 X" and the type "A1".
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        cars.add(item);
                    }
                    // Sends one handler message per non-empty list; an empty list or a non-200
                    // status sends none, so the form is not revealed by this response.
                    handler.sendEmptyMessage(0);

                    // A single car type is used without asking, so its gates are fetched at once,
                    // with isFirst false.
                    if (1 == cars.size()){
                        requestDoorType(cars.get(0).getType(), false);
                    }
                }
            }
            // Selecting position 0 here lets onClick skip the dialog and lets validation pass the
            // car-type check.
            if (1 == cars.size()){
                carIndex = 0;
                mGuardCartypeTv.setText( cars.get( 0 ).getName() );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * description : 获取提货品种
     */
    public void requestThingsType() {
        // Follows the same flow as requestCarType for cargo types and hands the body to
        // dealThingsType.
        final DialogUtil dialogUtil = new DialogUtil( this );
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "车牌号：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKDisplistTypeAPP");
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKDisplistTypeAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealThingsType(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : 解析提货品种
     */
    private void dealThingsType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0){
                    // Same "code name" labels as the car types; a single cargo type is not
                    // auto-selected.
                    for (int i = 0; i < jsonArray.length(); i ++){
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        thingsType.add(item);
                    }
                    // This is one of the two messages a new item waits for.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * description : 获取门岗类型
     */
    public void requestDoorType(String carType, final boolean isFirst) {
        // Fetches the gates for one car type, with no progress dialog. isFirst is true only for
        // the first load of an existing item, the one case where the result must count toward the
        // handler.
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("carType", carType);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "门岗：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKEnterGateAPP" + toolsParams.toString());
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKEnterGateAPP", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast( VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealDoorType(resString, isFirst);
                LogUtils.d("111", "门岗工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast( VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : 解析门岗类型
     */
    private void dealDoorType(String resString, boolean isFirst) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // The list is replaced rather than appended, so switching car types never mixes
                // gates; a non-200 status keeps the previous list.
                doors.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i ++){
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        doors.add(item);
                    }
                    // Only the first load of an existing item signals the handler; later reloads
                    // after a pick stay silent.
                    if (isFirst){
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * description : 获取钢材发货点
     */
    public void requestWareHouseType(String displistType, final boolean isFirst) {
        // Counterpart of requestDoorType for delivery points, filtered by the cargo code and
        // parsed by dealWareHouseType.
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("displistType", displistType);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "仓库：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKSteelPointAPP||" + toolsParams.toString());
        mHttpHelper.post( "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=getTKSteelPointAPP" , toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast( VanGuardMasterFileDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealWareHouseType(resString, isFirst);

                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast( VanGuardMasterFileDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * description : 解析钢材发货点
     */
    private void dealWareHouseType(String resString, boolean isFirst) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // Replaced on each successful response, so only the current cargo type's points
                // remain.
                wareHouses.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i ++){
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("code") + " " + new JSONObject(jsonArray.getString(i)).getString("name"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("code"));
                        wareHouses.add(item);
                    }
                    // As with gates, only the first load of an existing item adds to the handler
                    // count.
                    if (isFirst){
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result is applied; a cancelled history screen leaves the form
        // unchanged.
        if (resultCode == RESULT_OK){
            switch(requestCode){
                case REQUESTCODE1:
                    // The four values replace both the snapshots and the visible fields;
                    // getInputInfo reads the fields again on submit anyway.
                    mGuardCarNoStr = data.getExtras().getString("carNo");
                    mGuardDriverStr = data.getExtras().getString("driver");
                    mGuardDriverphoneStr = data.getExtras().getString("telephone");
                    mGuardDrivercardStr = data.getExtras().getString("idcard");
                    mGuardCarNoEt.setText(mGuardCarNoStr);
                    mGuardDriverEt.setText(mGuardDriverStr);
                    mGuardDriverphoneEt.setText(mGuardDriverphoneStr);
                    mGuardDrivercardEt.setText(mGuardDrivercardStr);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getActivityName() {
        // Reports the simple class name held in TAG.
        return TAG;
    }
}
