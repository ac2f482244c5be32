/*
 * Loads, shows and edits the header of one expense reimbursement bill, identified by a company id
 * and bill number, and runs its save, delete, send, recall and submit-for-approval requests.
 * onCreateView wires the views, reads the logged-in user number from the "loginResult" preferences
 * and fetches the bill with requesData. fillDate then copies the returned TravelBasic into the
 * views and decides which fields are editable and which buttons show, based on statusCode, refnoc
 * and whether the user created the bill. Button presses are validated in onClick and getInputInfo,
 * then always pass through saveData, which chains to sendData (flag 1) or getSubmitJson and
 * submitApproval (flag 2) only after a successful save. Reloads run through the Handler, an
 * EventBus integer event and onResume after the fragment has stopped.
 */
package com.lannoria.family.activity.fragment.financefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessActivity;
import com.lannoria.family.activity.home.submitfinance.TravelSelectListActivity;
import com.lannoria.family.model.BtnBean;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.ProcessBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TravelBasic;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.PersonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用报支单各个模块信息
 */
public class BasicSubInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returned by getFragmentName, so the base class can identify this fragment by its simple
     * class name.
     */
    private static final String TAG = BasicSubInfoFragment.class.getSimpleName();
    private SharedPreferences preferences;
    /**
     * Logged-in user number read once in initActivity; it stays null if the preference was never
     * written. It is compared with the bill's processEmpNo to grant creator-only actions, and it
     * is sent as processEmpNo in the save, delete, send, recall and submit requests.
     */
    private String userNo;
    private View rootView;
    private TextView mHead_save_tv;
    private TextView mDelete_tv;
    private TextView mSendout_tv;
    private TextView mSubmit_tv;
    /**
     * Request body of the most recent load; requesData rebuilds it on every call, so it never
     * carries values over from an earlier request.
     */
    private Map<String, String> params;
    /**
     * Last bill returned by the load request. It is replaced on every successful load, and
     * onClick, saveData and senBroadCastUpdate read the creator, amounts and ids from it.
     */
    private TravelBasic travelBasic;
    /**
     * Holds the whole form. It is revealed only once, when the first successful load posts message
     * 0 to the handler.
     */
    private LinearLayout containerLl;
    /**
     * Container of the title action buttons; fillDate shows it only when the logged-in user
     * created the bill.
     */
    private LinearLayout mTitle_right_ll;

    private TextView mCompany_name_tv;
    /**
     * Editable fields come in EditText and TextView pairs holding the same value; fillDate fills
     * both halves and shows exactly one of them, depending on whether the bill may still be
     * edited.
     */
    private EditText mTravel_fee_et;
    private TextView mTravel_fee_tv;
    private TextView mTravelcode_fee_tv;
    private EditText mTravel_abstract_et;
    private TextView mTravel_abstract_tv;
    private TextView mTravel_apply_date_tv;
    private TextView mAdvances_person_tv;
    private TextView mApply_person_tv;
    private TextView mTravel_depart_tv;
    private TextView mTravel_deal_status_tv;
    private TextView mTravel_total_money_tv;
    private EditText mAdvances_acount_et;
    private TextView mAdvances_acount_tv;
    private EditText mAdvances_phone_et;
    private TextView mAdvances_phone_tv;
    private TextView mTravel_standardall_tv;
    private TextView mTravel_shouldall_tv;
    private TextView mTravel_costCenter_tv;
    private TextView mTravel_refnod_tv;

    /**
     * Shows the chosen entry from approvals; tapping it opens showDialog with type "2", which
     * updates approvalIndex.
     */
    private TextView mTravel_approvel_tv;
    private EditText mTravel_instructions_et;
    private TextView mTravel_instructions_tv;
    /**
     * Row holding the explanation field. It is visible only while approvalIndex is 1, because only
     * that choice requires and sends a desc value.
     */
    private RelativeLayout mTravel_instructions_rl;
    /**
     * Shows the chosen entry from approvalHotels; tapping it opens showDialog with type "3", which
     * updates approvalHotelIndex.
     */
    private TextView mTravel_approvelhotel_tv;


    /**
     * Snapshot strings that getInputInfo fills from the current views just before validation;
     * saveData then reads the abstract, phone, account, cost center and instructions from them.
     */
    private String mCompany_name_str;
    private String mTravel_fee_str;
    private String mTravel_abstract_str;
    private String mTravel_apply_date_str;
    private String mAdvances_person_str;
    private String mApply_person_str;
    private String mTravel_depart_str;
    private String mTravel_refnod_str;
    private String mTravel_deal_status_str;
    private String mTravel_total_money_str;
    private String mAdvances_acount_str;
    private String mAdvances_phone_str;
    private String mTravel_standardall_str;
    private String mTravel_shouldall_str;
    private String mTravel_costCenter_str;
    private String mTravel_sure_date_str;
    private String mTravel_actualpay_date_str;
    private String mTravel_instructions_str;
    private String mTravelcode_fee_str;
    private String mTravel_transfer_str;
    private String mTravel_summons_str;
    private String mTravel_approvel_str;

    /**
     * Options for the approval dialog. A list position is stored as approvalIndex: 0 is the "--"
     * placeholder, meaning nothing chosen, 1 maps to cbsp "Y" and 2 to "N" when saving.
     */
    private List<SelectItem> approvals = new ArrayList<>();
    /**
     * Options for the hotel dialog, stored as approvalHotelIndex: 0 means nothing chosen, 1 maps
     * to refnof "Y" and 2 to "N".
     */
    private List<SelectItem> approvalHotels = new ArrayList<>();
    /**
     * Request codes that let onActivityResult tell the cost-center picker's result apart from the
     * refnod picker's result; both pickers are TravelSelectListActivity.
     */
    private static final int REQUEST_CODE_COSTCENTER = 103;
    private static final int REQUEST_CODE_REFNOD = 104;

    /**
     * One parameter map per server action. Each map is rebuilt when its request starts, so the
     * fields only hold the body of the last request of that kind.
     */
    private Map<String, String> sendParams;
    private Map<String, String> backParams;
    private Map<String, String> deleteParams;
    private Map<String, String> submitParams;
    private Map<String, String> jsonParams;
    private Map<String, String> saveParams;
    private Map<String, String> btnListParam;

    /**
     * compI and billNo are overwritten from the fragment arguments in initActivity. refnod,
     * refnoe, statusCode, refnoa and refnoc are taken from every loaded bill, and refnod and
     * refnoe are also changed by the refnod picker. statusCode and refnoc decide what may still be
     * edited.
     */
    private String compI = "";
    private String billNo = "";
    private String costCenter = "";
    private String refnod = "";
    private String refnoe = "";
    private String statusCode = "";
    private String refnoa = "";
    private String refnoc = "";
    /**
     * User number chosen in the person dialog. It stays null until a person is picked, and
     * saveData then falls back to the loaded advanceId.
     */
    private String searchUserNo;

    /**
     * Stores the ids under "compId" and "billNo"; initActivity reads the same keys back, so the
     * key names must stay in step.
     */
    public static BasicSubInfoFragment newInstance(String compI, String billNo) {
        Bundle args = new Bundle();
        args.putString("compId", compI);
        args.putString("billNo", billNo);
        BasicSubInfoFragment fragment = new BasicSubInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must exist before initActivity starts the load, because the
        // load callbacks write into them. Registering with EventBus lets getEventBus receive
        // reload events, and onDestroy unregisters.
        rootView = inflater.inflate(R.layout.fragment_basic_sub_info, container, false);
        initViews();
        initActivity();
        initDatas();
        EventBus.getDefault().register(this);
        return rootView;
    }


    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mTitle_right_ll = (LinearLayout) rootView.findViewById(R.id.title_right_ll);

        mCompany_name_tv = (TextView) rootView.findViewById(R.id.company_name_tv);

        mTravel_fee_et = (EditText) rootView.findViewById(R.id.travel_fee_et);
        mTravel_fee_tv = (TextView) rootView.findViewById(R.id.travel_fee_tv);

        mTravelcode_fee_tv = (TextView) rootView.findViewById(R.id.travelcode_fee_tv);
        mTravel_abstract_et = (EditText) rootView.findViewById(R.id.travel_abstract_et);
        mTravel_abstract_tv = (TextView) rootView.findViewById(R.id.travel_abstract_tv);
        mTravel_apply_date_tv = (TextView) rootView.findViewById(R.id.travel_apply_date_tv);
        mAdvances_person_tv = (TextView) rootView.findViewById(R.id.advances_person_tv);
        mApply_person_tv = (TextView) rootView.findViewById(R.id.apply_person_tv);
        mTravel_depart_tv = (TextView) rootView.findViewById(R.id.travel_depart_tv);
        mTravel_deal_status_tv = (TextView) rootView.findViewById(R.id.travel_deal_status_tv);
        mTravel_total_money_tv = (TextView) rootView.findViewById(R.id.travel_total_money_tv);
        mAdvances_acount_et = (EditText) rootView.findViewById(R.id.advances_acount_et);
        mAdvances_acount_tv = (TextView) rootView.findViewById(R.id.advances_acount_tv);
        mAdvances_phone_et = (EditText) rootView.findViewById(R.id.advances_phone_et);
        mAdvances_phone_tv = (TextView) rootView.findViewById(R.id.advances_phone_tv);
        mTravel_standardall_tv = (TextView) rootView.findViewById(R.id.travel_standardall_tv);
        mTravel_shouldall_tv = (TextView) rootView.findViewById(R.id.travel_shouldall_tv);
        mTravel_costCenter_tv = (TextView) rootView.findViewById(R.id.travel_costCenter_tv);
        mTravel_refnod_tv = (TextView) rootView.findViewById(R.id.travel_refnod_tv);
        mTravel_approvel_tv = (TextView) rootView.findViewById(R.id.travel_approvel_tv);


        mTravel_instructions_et = (EditText) rootView.findViewById(R.id.travel_instructions_et);
        mTravel_instructions_tv = (TextView) rootView.findViewById(R.id.travel_instructions_tv);
        mTravel_instructions_rl = (RelativeLayout) rootView.findViewById(R.id.travel_instructions_rl);
        mTravel_approvelhotel_tv = (TextView) rootView.findViewById(R.id.travel_approvelhotel_tv);

        mHead_save_tv = (TextView) rootView.findViewById(R.id.head_save_tv);
        mDelete_tv = (TextView) rootView.findViewById(R.id.delete_tv);
        mSendout_tv = (TextView) rootView.findViewById(R.id.sendout_tv);
        mSubmit_tv = (TextView) rootView.findViewById(R.id.submit_tv);

        // Every clickable view routes to onClick, which dispatches on the view id.
        mHead_save_tv.setOnClickListener(this);
        mDelete_tv.setOnClickListener(this);
        mSendout_tv.setOnClickListener(this);
        mSubmit_tv.setOnClickListener(this);
        mCompany_name_tv.setOnClickListener(this);
        mTravel_approvel_tv.setOnClickListener(this);
        mTravel_costCenter_tv.setOnClickListener(this);
        mTravel_refnod_tv.setOnClickListener(this);
        mAdvances_person_tv.setOnClickListener(this);
        mTravel_approvelhotel_tv.setOnClickListener(this);
    }

    private void initActivity() {
        // Reads the user number saved under the "loginResult" preferences file. getString returns
        // null when the key is absent.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        compI = getArguments().getString("compId");
        billNo = getArguments().getString("billNo");
        // Flag 0 shows a progress dialog for this first load, and "0" means no update broadcast is
        // sent afterwards.
        requesData(0, "0");
    }

    private void initDatas() {
        // Entry order must match the index mapping used by saveData and fillDate: position 0 is
        // the "--" placeholder, 1 is the Y option and 2 is the N option.
        SelectItem item = new SelectItem("--", 0);
        SelectItem itemYes = new SelectItem("Y 超标金额报送公司领导审批", 1);
        SelectItem itemNo = new SelectItem("N 超标金额不报送公司领导审批", 2);
        approvals.add(item);
        approvals.add(itemYes);
        approvals.add(itemNo);

        // Same position scheme for the hotel choice: 0 is unset, 1 maps to refnof "Y" and 2 maps
        // to "N".
        SelectItem itemHotel = new SelectItem("--", 0);
        SelectItem itemHotelYes = new SelectItem("列名", 1);
        SelectItem itemHotelNo = new SelectItem("非列名", 2);
        approvalHotels.add(itemHotel);
        approvalHotels.add(itemHotelYes);
        approvalHotels.add(itemHotelNo);
    }

    /**
     * Fetches the bill and refreshes the views. flag 0 shows a progress dialog, which every
     * callback closes; any other flag reloads silently. isUpdateTrip "1" additionally broadcasts
     * the new status once the views are filled. For example, handler message 2 calls requesData(1,
     * "1") after a send or a recall.
     */
    public void requesData(int flag, String isUpdateTrip) {
        DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("compId", compI);
        params.put("billNo", billNo);
        // Logs the endpoint together with the request parameters for debugging.
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=IAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=IAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                LogUtils.d("111", "报支请求基本资料：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or JSON-null status becomes "", which matches neither branch
                    // below, so the response is then ignored without any toast.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // backMsg holds the bill as a JSON string; Gson maps it onto TravelBasic,
                        // which replaces the field before fillDate redraws from it.
                        travelBasic = gson.fromJson(jsonObject.getString("backMsg"), TravelBasic.class);
                        fillDate(travelBasic);
                        // Message 0 reveals the form container on the first successful load only.
                        handler.sendEmptyMessage(0);
                        // The broadcast runs after fillDate, so senBroadCastUpdate reads the
                        // freshly loaded status and refno values.
                        if ("1".equals(isUpdateTrip)) {
                            senBroadCastUpdate();
                        }
                    } else if ("N".equalsIgnoreCase(status)) {
                        // A status of "N" shows the server's msg; if msg is missing, getString
                        // throws and the catch shows the generic server error instead.
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON, or when backMsg or msg is missing.
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * The default constructor binds this handler to the looper of the thread that builds the
     * fragment. Message 0 reveals the form once, message 1 reloads silently after a plain save,
     * and message 2 reloads and also broadcasts the new status after a send or a recall.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Counts successful loads; the container is made visible only when the count
                    // first reaches 1, so later reloads leave it as it is.
                    isShow++;
                    if (isShow == 1) {
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    requesData(1, "0");
                    break;
                case 2:
                    requesData(1, "1");
                    break;
            }
        }
    };

    /**
     * Load counter used by handler message 0; it is only ever incremented.
     */
    private int isShow = 0;

    public void requestBtnList(String workflowLogId) {
        btnListParam = new HashMap<>();
        btnListParam.put("workflowLogId", workflowLogId);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getBtnList", btnListParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "btn列表===" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    if (jsonObject.isNull("statusCode")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("statusCode");
                    }
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        btnBeanList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BtnBean>>() {
                        }.getType());
                    }
                    if (btnBeanList.size() != 0) {
                        for (int i = 0; i < btnBeanList.size(); i++) {
                            if ("btnStartWorkflow".equals(btnBeanList.get(i).getId())) {
                                mSubmit_tv.setText(btnBeanList.get(i).getBtnName());
                                mSubmit_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Caches the status fields, then sets visibility in three passes: creator buttons, editable or
     * read-only field pairs, and send or recall state. It then fills the text and restores the two
     * dialog indexes. Later passes can hide buttons that earlier passes showed.
     */
    private void fillDate(TravelBasic travelBasic) {
        refnod = travelBasic.getRefnod();
        refnoe = travelBasic.getRefnoe();
        statusCode = travelBasic.getStatusCode();
        refnoc = travelBasic.getRefnoc();
        refnoa = travelBasic.getRefnoa();

        //保存是否显示判断
        if (travelBasic.getProcessEmpNo().equals(userNo)) {
            // Only the creator sees the action buttons. With an empty status, refnoc "B" hides
            // save, delete and send, while refnoc "T" hides only send.
            mTitle_right_ll.setVisibility(View.VISIBLE);
            if ("".equals(statusCode) && "B".equals(refnoc)) {
                rootView.findViewById(R.id.head_save_tv).setVisibility(View.GONE);
                rootView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
                rootView.findViewById(R.id.sendout_tv).setVisibility(View.GONE);
            }
            if ("".equals(statusCode) && "T".equals(refnoc)){
                rootView.findViewById(R.id.sendout_tv).setVisibility(View.GONE);
            }
        } else {
            // Anyone other than the creator gets no action buttons, whatever the status.
            mTitle_right_ll.setVisibility(View.GONE);
        }
        //文本显示判断
        if (TextUtils.isEmpty(statusCode) && (!("B").equals(refnoc)) && (!("Y").equals(refnoc))) {
            // Editing is allowed only while statusCode is empty and refnoc is neither "B" nor "Y";
            // for example, an empty status with refnoc "T" shows the EditTexts.
            mHead_save_tv.setVisibility(View.VISIBLE);
            mDelete_tv.setVisibility(View.VISIBLE);
            mTravel_fee_et.setVisibility(View.VISIBLE);
            mTravel_fee_tv.setVisibility(View.GONE);
            mTravel_abstract_et.setVisibility(View.VISIBLE);
            mTravel_abstract_tv.setVisibility(View.GONE);
            mAdvances_phone_et.setVisibility(View.VISIBLE);
            mAdvances_phone_tv.setVisibility(View.GONE);
            mTravel_instructions_et.setVisibility(View.VISIBLE);
            mTravel_instructions_tv.setVisibility(View.GONE);
        } else {
            // In every other state the TextView halves show the same values read-only, and save
            // and delete are hidden.
            mHead_save_tv.setVisibility(View.GONE);
            mDelete_tv.setVisibility(View.GONE);
            mTravel_fee_et.setVisibility(View.GONE);
            mTravel_fee_tv.setVisibility(View.VISIBLE);
            mTravel_abstract_et.setVisibility(View.GONE);
            mTravel_abstract_tv.setVisibility(View.VISIBLE);
            mAdvances_phone_et.setVisibility(View.GONE);
            mAdvances_phone_tv.setVisibility(View.VISIBLE);
            mTravel_instructions_et.setVisibility(View.GONE);
            mTravel_instructions_tv.setVisibility(View.VISIBLE);
        }
        //按钮状态判断
        if (TextUtils.isEmpty(statusCode)) {
            // The send button doubles as recall. Its label here must agree with onClick, which
            // treats an empty status as send and "00" as recall. Any other status hides the
            // button, so neither action is offered.
            mSendout_tv.setText(R.string.travel_sub_send);
        } else if ("00".equals(statusCode)) {
            mSendout_tv.setText(R.string.travel_sub_cancel);
            rootView.findViewById(R.id.head_save_tv).setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
        } else {
            mSendout_tv.setVisibility(View.GONE);
            rootView.findViewById(R.id.head_save_tv).setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
        }
        //文本显示内容填充
        mCompany_name_tv.setText(travelBasic.getCompId() + " " + travelBasic.getCompIdName());
        mTravel_fee_et.setText(travelBasic.getContractNo());
        mTravel_fee_tv.setText(travelBasic.getContractNo());
        mTravelcode_fee_tv.setText(travelBasic.getBillNo());
        mTravel_abstract_tv.setText(travelBasic.getActuralDesc());
        mTravel_abstract_et.setText(travelBasic.getActuralDesc());
        // Reformats the loaded processDate through DateUtils before showing it.
        mTravel_apply_date_tv.setText(DateUtils.changeDateType(travelBasic.getProcessDate()));
        mAdvances_person_tv.setText(travelBasic.getAdvanceId() + "-" + travelBasic.getAdvanceIdName());
        mApply_person_tv.setText(travelBasic.getProcessEmpNo() + "-" + travelBasic.getProcessEmpNoName());
        mTravel_depart_tv.setText(travelBasic.getProcessDepNo() + "-" + travelBasic.getProcessDepNoName());

        // Only an empty status and the codes 00, 10, 20 and 40 write a label. Any other code
        // leaves the previous text in the view unchanged.
        if (TextUtils.isEmpty(statusCode)) {
            mTravel_deal_status_tv.setText(statusCode);
        } else if ("00".equals(statusCode)) {
            mTravel_deal_status_tv.setText(statusCode + "-待审核");
        } else if ("10".equals(statusCode)) {
            mTravel_deal_status_tv.setText(statusCode + "-会计已确认");
        } else if ("20".equals(statusCode)) {
            mTravel_deal_status_tv.setText(statusCode + "-出纳已确认(待付款)");
        } else if ("40".equals(statusCode)) {
            mTravel_deal_status_tv.setText(statusCode + "-结案");
        }
        mTravel_total_money_tv.setText(travelBasic.getTotalAmt());
        // The bank account stays editable only when the loaded ishavebankAcct is empty and the
        // bill has not been sent.
        if (TextUtils.isEmpty(travelBasic.getIshavebankAcct()) && TextUtils.isEmpty(statusCode)) {
            mAdvances_acount_et.setVisibility(View.VISIBLE);
            mAdvances_acount_tv.setVisibility(View.GONE);
        } else {
            mAdvances_acount_et.setVisibility(View.GONE);
            mAdvances_acount_tv.setVisibility(View.VISIBLE);
        }
        mAdvances_acount_et.setText(travelBasic.getBankAcct());
        mAdvances_acount_tv.setText(travelBasic.getBankAcct());
        mAdvances_phone_et.setText(travelBasic.getMobbile());
        mAdvances_phone_tv.setText(travelBasic.getMobbile());
        mTravel_standardall_tv.setText(travelBasic.getBzAmt());
        mTravel_shouldall_tv.setText(travelBasic.getSjAmt());

        mTravel_costCenter_tv.setText(travelBasic.getCostCenter());
        // The refnod-refnoe pair is written only when both parts are non-empty; otherwise the view
        // keeps its earlier text.
        if (!TextUtils.isEmpty(travelBasic.getRefnod()) && !TextUtils.isEmpty(travelBasic.getRefnoe())) {
            mTravel_refnod_tv.setText(travelBasic.getRefnod() + "-" + travelBasic.getRefnoe());
        }
        // Restores approvalIndex from cbsp, so a reload keeps the send and submit checks
        // consistent with the server. "Y" gives 1 and shows the explanation row with desc, "N"
        // gives 2, and "" gives 0. Any other value leaves the index unchanged.
        if ("Y".equalsIgnoreCase(travelBasic.getCbsp())) {
            approvalIndex = 1;
            mTravel_approvel_tv.setText("Y 超标金额报送公司领导审批");
            mTravel_instructions_rl.setVisibility(View.VISIBLE);
            mTravel_instructions_et.setText(travelBasic.getDesc());
            mTravel_instructions_tv.setText(travelBasic.getDesc());
        } else if ("N".equalsIgnoreCase(travelBasic.getCbsp())) {
            approvalIndex = 2;
            mTravel_approvel_tv.setText("N 超标金额不报送公司领导审批");
            mTravel_instructions_rl.setVisibility(View.GONE);
        } else if ("".equalsIgnoreCase(travelBasic.getCbsp())) {
            approvalIndex = 0;
            mTravel_approvel_tv.setText("--");
            mTravel_instructions_rl.setVisibility(View.GONE);
        }

        // Restores approvalHotelIndex from refnof the same way: "Y" gives 1, "N" gives 2, "" gives
        // 0, and other values leave it untouched. The labels here carry a Y or N prefix, unlike
        // the dialog entries.
        if ("Y".equalsIgnoreCase(travelBasic.getRefnof())) {
            approvalHotelIndex = 1;
            mTravel_approvelhotel_tv.setText("Y 列名");
        } else if ("N".equalsIgnoreCase(travelBasic.getRefnof())) {
            approvalHotelIndex = 2;
            mTravel_approvelhotel_tv.setText("N 非列名");
        } else if ("".equalsIgnoreCase(travelBasic.getRefnof())) {
            approvalHotelIndex = 0;
            mTravel_approvelhotel_tv.setText("--");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COSTCENTER:
                    costCenter = data.getStringExtra("COSTCENTER");
                    mTravel_costCenter_tv.setText(costCenter);
                    break;
                case REQUEST_CODE_REFNOD:
                    refnod = data.getExtras().getString("SINGLECONSTRUCTION");
                    refnoe = data.getExtras().getString("CIMB3NO");
                    mTravel_refnod_tv.setText(refnod + "-" + refnoe);
                    break;
            }
        }

    }

    /**
     * Snapshots the current view text, then checks the fields in a fixed order. The first failing
     * check shows its toast and stops; only when every check passes does it call saveData with the
     * same flag. For example, a phone of "123" that validMobileNumber rejects stops at the
     * phone-format toast.
     */
    private void getInputInfo(int flag) {
        mCompany_name_str = mCompany_name_tv.getText().toString().trim();
        mTravel_fee_str = mTravel_fee_et.getText().toString().trim();
        mTravel_abstract_str = mTravel_abstract_et.getText().toString().trim();
        mAdvances_person_str = mAdvances_person_tv.getText().toString().trim();
        mAdvances_phone_str = mAdvances_phone_et.getText().toString().trim();
        mTravel_approvel_str = mTravel_approvel_tv.getText().toString().trim();
        mTravel_instructions_str = mTravel_instructions_et.getText().toString().trim();
        mTravel_depart_str = mTravel_depart_tv.getText().toString().trim();
        // The cost center is read from the TextView, so it holds either the loaded value or the
        // one returned by the picker.
        mTravel_costCenter_str = mTravel_costCenter_tv.getText().toString().trim();
        mTravel_refnod_str = mTravel_refnod_tv.getText().toString().trim();
        mAdvances_acount_str = mAdvances_acount_et.getText().toString().trim();

        if (TextUtils.isEmpty(mTravel_fee_str)) {
            CustomToast.showToast(mContext, "请输入出差申请单号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_abstract_str)) {
            CustomToast.showToast(mContext, "请输入案由摘要！", 1000);
        } else if (TextUtils.isEmpty(mAdvances_person_str)) {
            CustomToast.showToast(mContext, "请输入垫款人！", 1000);
        } else if (TextUtils.isEmpty(mAdvances_phone_str)) {
            CustomToast.showToast(mContext, "请输入手机号！", 1000);
        } else if (!ValidatorUtil.validMobileNumber(mAdvances_phone_str)) {
            CustomToast.showToast(mContext, "请输入正确的手机号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_costCenter_str)) {
            CustomToast.showToast(mContext, "请选择入账成本中心！", 1000);
        } else if ((1 == approvalIndex) && TextUtils.isEmpty(mTravel_instructions_str)) {
            CustomToast.showToast(mContext, "请输入超标说明！", 1000);
        } else {
            saveData(flag);
        }
    }

    /**
     * 0 means no approval choice, 1 means Y and 2 means N. It is set by fillDate and by showDialog
     * type "2", and read by saveData, sendData and the send and submit checks.
     */
    private int approvalIndex = 0;//超标审批项位置
    /**
     * 0 means no hotel choice, 1 means Y and 2 means N. It is set by fillDate and by showDialog
     * type "3".
     */
    private int approvalHotelIndex = 0;//住宿列表位置

    /**
     * Persists the current edits, then continues by flag: 0 shows a toast and reloads silently
     * through handler message 1, 1 calls sendData, and 2 calls getSubmitJson. Send and submit
     * therefore always save first, and nothing continues when the save fails.
     */
    public void saveData(final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("保存中...");
        saveParams = new HashMap<>();
        saveParams.put("compId", compI);
        saveParams.put("billNo", billNo);
        saveParams.put("processEmpNo", userNo);
        // processDepNo and contractNo are taken from the loaded bill, not from the views.
        saveParams.put("processDepNo", travelBasic.getProcessDepNo());
        saveParams.put("contractNo", travelBasic.getContractNo());
        // Free-text fields are URL-encoded through TextUtil before being added; the phone, account
        // and cost center go in as typed.
        saveParams.put("acturalDesc", TextUtil.toURLEncoded(mTravel_abstract_str));
        saveParams.put("mobbile", mAdvances_phone_str);
        saveParams.put("bankAcct", mAdvances_acount_str);
        saveParams.put("costCenter", mTravel_costCenter_str);
        saveParams.put("refnod", refnod);
        saveParams.put("refnoe", refnoe);
        // Uses the person picked in the dialog when there is one, otherwise the advanceId of the
        // loaded bill.
        if (TextUtils.isEmpty(searchUserNo)) {
            saveParams.put("advanceId", travelBasic.getAdvanceId());
        } else {
            saveParams.put("advanceId", searchUserNo);
        }
        // Maps approvalIndex back to cbsp. desc is added only for "Y", so an explanation is never
        // sent with "N" or with no choice.
        if (approvalIndex == 0) {
            saveParams.put("cbsp", "");
        } else if ((1 == approvalIndex)) {
            saveParams.put("cbsp", "Y");
            saveParams.put("desc", TextUtil.toURLEncoded(mTravel_instructions_str));
        } else if ((2 == approvalIndex)) {
            saveParams.put("cbsp", "N");
        }

        // Maps approvalHotelIndex to refnof: 0 gives "", 1 gives "Y" and 2 gives "N".
        if (approvalHotelIndex == 0) {
            saveParams.put("refnof", "");
        } else if ((1 == approvalHotelIndex)) {
            saveParams.put("refnof", "Y");
        } else if ((2 == approvalHotelIndex)) {
            saveParams.put("refnof", "N");
        }
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=RAPP||" + saveParams.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=RAPP", saveParams, new BaseCallback<String>() {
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
                // The progress dialog is closed first, so it is gone even if parsing fails.
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing status becomes "" and falls to the else branch, which shows msg; a
                    // missing msg throws, and the catch shows the server error toast.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        // The flag passed down from getInputInfo picks the follow-up step.
                        if (flag == 0) {
                            CustomToast.showToast(mContext, "修改成功！", 1000);
                            handler.sendEmptyMessage(1);
                        } else if (1 == flag) {
                            sendData();
                        } else if (2 == flag) {
                            getSubmitJson();
                        }
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存基本资料：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    /**
     * Deletes the bill right away, with no confirmation step in this method.
     */
    public void deleteData() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        deleteParams = new HashMap<>();
        deleteParams.put("compId", compI);
        deleteParams.put("billNo", billNo);
        deleteParams.put("processEmpNo", userNo);
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=DAPP||" + deleteParams.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=DAPP", deleteParams, new BaseCallback<String>() {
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
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, "删除成功！", 1000);
                        // After a successful delete the host activity is closed, since the bill no
                        // longer exists.
                        getActivity().finish();
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存基本资料：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    /**
     * The chosen position indexes datas. Type "2" stores it as approvalIndex and toggles the
     * explanation row, type "3" stores it as approvalHotelIndex, and any other type only updates
     * the text. For example, picking position 1 from approvals sets approvalIndex to 1 and shows
     * the row.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {

        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("2".equals(type)) {
                    approvalIndex = position;
                    // Choices 0 and 2 also clear both explanation views, so switching back to Y
                    // starts with an empty explanation.
                    if (position == 0) {
                        mTravel_instructions_rl.setVisibility(View.GONE);
                        mTravel_instructions_tv.setText("");
                        mTravel_instructions_et.setText("");
                    } else if ((1 == position)) {
                        mTravel_instructions_rl.setVisibility(View.VISIBLE);
                    } else if ((2 == position)) {
                        mTravel_instructions_rl.setVisibility(View.GONE);
                        mTravel_instructions_tv.setText("");
                        mTravel_instructions_et.setText("");
                    }
                } else if ("3".equals(type)) {
                    approvalHotelIndex = position;
                }
                // Shows the chosen entry's name and keeps the position as the view's tag.
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advances_person_tv://搜索垫款人
                // The advancing person can be changed only under the same refnoc and status rule
                // as the other pickers.
                if (("T").equals(refnoc) || TextUtils.isEmpty(refnoc)) {
                    if (!TextUtils.isEmpty(statusCode)) {
                        CustomToast.showToast(mContext, "已送出不能修改！", 1000);
                    } else {
                        showDialogPerson();
                    }
                } else {
                    CustomToast.showToast(mContext, "该状态不能修改！", 1000);
                }
                break;
            case R.id.head_save_tv:
                // Flag 0 means save only, with a reload afterwards.
                getInputInfo(0);
                break;
            case R.id.delete_tv:
                // Deletion starts directly from the button press.
                deleteData();
                break;
            case R.id.sendout_tv:
                // An empty status sends the bill and "00" recalls it; both are limited to the
                // creator. Any other status does nothing here, and fillDate hides the button in
                // that case.
                if ("".equals(statusCode)) {
                    if (!travelBasic.getProcessEmpNo().equals(userNo)) {
                        CustomToast.showToast(mContext, "非创建者不能送出！", 1000);
                        return;
                    }
                    // The limit totals arrive as strings on TravelBasic and are parsed for each
                    // check.
                    double gzTotalAmt = Double.parseDouble(travelBasic.getGztotalAmt());
                    double zsTotalAmt = Double.parseDouble(travelBasic.getZstotalAmt());

                    // Following its messages, the code counts sjAmt below gztotalAmt as a
                    // general-expense overrun and bzAmt below zstotalAmt as a lodging overrun.
                    // With sjAmt 100, gztotalAmt 150, bzAmt 200, zstotalAmt 250 and both indexes
                    // 0, the combined message shows. If approvalIndex is 1 and the hotel index is
                    // still 0, only the lodging message shows.
                    if (((Double.parseDouble(travelBasic.getSjAmt()) < gzTotalAmt)) && (Double.parseDouble(travelBasic.getBzAmt()) < zsTotalAmt)
                            && ((approvalIndex == 0) | (approvalHotelIndex == 0))) {
                        if ((approvalIndex == 0) && (approvalHotelIndex == 0)) {
                            CustomToast.showToast(mContext, "住宿和公杂同时超标，请选择是否超标审批、是否是列名酒店后再送出！", 1000);
                            return;
                        } else if ((approvalIndex == 0)) {
                            CustomToast.showToast(mContext, "公杂超标，请选择是否超标审批后再送出！",
                                    1000);
                            return;
                        } else if ((approvalHotelIndex == 0)) {
                            CustomToast.showToast(mContext, "住宿超标，请选择是否是列名酒店后再送出！", 1000);
                            return;
                        }
                    }

                    // Catches a single overrun. For example, sjAmt 100 below gztotalAmt 150 with
                    // bzAmt 300 not below 250 still needs an approval choice. The
                    // non-short-circuit & gives the same result as && here.
                    if (((Double.parseDouble(travelBasic.getSjAmt()) < gzTotalAmt)) & (approvalIndex == 0)) {
                        CustomToast.showToast(mContext, "公杂超标，请选择是否超标审批后再送出！", 1000);
                        return;
                    }

                    // Same single-overrun check for lodging, which requires a hotel choice before
                    // sending.
                    if (((Double.parseDouble(travelBasic.getBzAmt()) < zsTotalAmt)) & (approvalHotelIndex == 0)) {
                        CustomToast.showToast(mContext, "住宿超标，请选择是否是列名酒店后再送出！", 1000);
                        return;
                    }

                    // Checks the live explanation field before getInputInfo runs its own
                    // validation.
                    if ((1 == approvalIndex) && (TextUtils
                            .isEmpty(mTravel_instructions_et.getText().toString().trim()))) {
                        CustomToast.showToast(mContext, "请输入超标说明！", 1000);
                        return;
                    }
                    // Flag 1 leads to saveData, and after a successful save to sendData.
                    getInputInfo(1);
                } else if ("00".equals(statusCode)) {
                    if (!travelBasic.getProcessEmpNo().equals(userNo)) {
                        CustomToast.showToast(mContext, "非创建者不能撤回！", 1000);
                        return;
                    }
                    // Recalls a bill that has been sent but is still at status "00".
                    sendBackData();
                }
                break;
            case R.id.submit_tv://转送审批
                // Runs the same overrun checks as send, with submit wording, and then blocks any
                // bill that already has a status. No creator check happens here. If every check
                // passes, flag 2 leads to saveData, then getSubmitJson, then submitApproval.
                double gzTotalAmt = Double.parseDouble(travelBasic.getGztotalAmt());
                double zsTotalAmt = Double.parseDouble(travelBasic.getZstotalAmt());

                if (((Double.parseDouble(travelBasic.getSjAmt()) < gzTotalAmt)) && (Double.parseDouble(travelBasic.getBzAmt()) < zsTotalAmt)
                        && ((approvalIndex == 0) | (approvalHotelIndex == 0))) {
                    if ((approvalIndex == 0) && (approvalHotelIndex == 0)) {
                        CustomToast.showToast(mContext, "住宿和公杂同时超标，请选择是否超标审批、是否是列名酒店后再呈核！", 1000);
                        return;
                    } else if ((approvalIndex == 0)) {
                        CustomToast.showToast(mContext, "公杂超标，请选择是否超标审批后再呈核！",
                                1000);
                        return;
                    } else if ((approvalHotelIndex == 0)) {
                        CustomToast.showToast(mContext, "住宿超标，请选择是否是列名酒店后再呈核！", 1000);
                        return;
                    }
                }

                if (((Double.parseDouble(travelBasic.getSjAmt()) < gzTotalAmt)) & (approvalIndex == 0)) {
                    CustomToast.showToast(mContext, "公杂超标，请选择是否超标审批后再呈核！", 1000);
                    return;
                }

                if (((Double.parseDouble(travelBasic.getBzAmt()) < zsTotalAmt)) & (approvalHotelIndex == 0)) {
                    CustomToast.showToast(mContext, "住宿超标，请选择是否是列名酒店后再呈核！", 1000);
                    return;
                }

                if ((1 == approvalIndex) && (TextUtils
                        .isEmpty(mTravel_instructions_et.getText().toString().trim()))) {
                    CustomToast.showToast(mContext, "请输入超标说明！", 1000);
                    return;
                }
                if (!TextUtils.isEmpty(statusCode)) {
                    CustomToast.showToast(mContext, "已送出，不能呈核！", 1000);
                    return;
                }
                getInputInfo(2);
                break;
            case R.id.travel_approvel_tv:
                // The approval choice follows the same refnoc and status gate, then opens
                // showDialog as type "2".
                if (("T").equals(refnoc) || TextUtils.isEmpty(refnoc)) {
                    if (!TextUtils.isEmpty(statusCode)) {
                        CustomToast.showToast(mContext, "已送出不能修改！", 1000);
                    } else {
                        showDialog(mTravel_approvel_tv, approvals, "2");
                    }
                } else {
                    CustomToast.showToast(mContext, "该状态不能修改！", 1000);
                }
                break;
            case R.id.travel_approvelhotel_tv:
                // The hotel choice follows the same gate and opens showDialog as type "3".
                if (("T").equals(refnoc) || TextUtils.isEmpty(refnoc)) {
                    if (!TextUtils.isEmpty(statusCode)) {
                        CustomToast.showToast(mContext, "已送出不能修改！", 1000);
                    } else {
                        showDialog(mTravel_approvelhotel_tv, approvalHotels, "3");
                    }
                } else {
                    CustomToast.showToast(mContext, "该状态不能修改！", 1000);
                }
                break;

            case R.id.travel_costCenter_tv://入账成本中心
                // Opens the picker in mode "1" for the bill's company and needs a compId first;
                // the result comes back in onActivityResult under REQUEST_CODE_COSTCENTER.
                if (("T").equals(refnoc) || TextUtils.isEmpty(refnoc)) {
                    if (!TextUtils.isEmpty(statusCode)) {
                        CustomToast.showToast(mContext, "已送出不能修改！", 1000);
                    } else {
                        String costCompI = travelBasic.getCompId();
                        if (TextUtils.isEmpty(costCompI)) {
                            CustomToast.showToast(mContext, "请先选择公司别！", 1000);
                            return;
                        }
                        Intent intent = new Intent(mContext, TravelSelectListActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("compI", costCompI);
                        startActivityForResult(intent, REQUEST_CODE_COSTCENTER);
                    }
                } else {
                    CustomToast.showToast(mContext, "该状态不能修改！", 1000);
                }

                break;
            case R.id.travel_refnod_tv://单项工程
                // Opens the same picker in mode "2" for the bill's company; onActivityResult
                // splits the result into refnod and refnoe.
                if (("T").equals(refnoc) || TextUtils.isEmpty(refnoc)) {
                    if (!TextUtils.isEmpty(statusCode)) {
                        CustomToast.showToast(mContext, "已送出不能修改！", 1000);
                    } else {
                        String refnodCompI = travelBasic.getCompId();
                        if (TextUtils.isEmpty(refnodCompI)) {
                            CustomToast.showToast(mContext, "请先选择公司别！", 1000);
                            return;
                        }
                        Intent intent = new Intent(mContext, TravelSelectListActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("compI", refnodCompI);
                        startActivityForResult(intent, REQUEST_CODE_REFNOD);
                    }
                } else {
                    CustomToast.showToast(mContext, "该状态不能修改！", 1000);
                }

                break;
        }
    }


    /**
     * Second step of submitting, reached only after a successful save with flag 2. When the status
     * is Y, the whole raw response string, not a parsed field, is passed to submitApproval as the
     * data to verify.
     */
    public void getSubmitJson() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        jsonParams = new HashMap<>();
        jsonParams.put("compId", compI);
        jsonParams.put("billNo", billNo);
        jsonParams.put("processEmpNo", userNo);
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=C||" + jsonParams.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=C", jsonParams, new BaseCallback<String>() {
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
                    if ("Y".equalsIgnoreCase(status)) {
                        submitApproval(resString);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "呈核JSon==：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private ArrayList<ProcessBean> processBeans = new ArrayList<>();
    private List<BtnBean> btnBeanList = new ArrayList<>();

    /**
     * Sends the URL-encoded verify data and, on statusCode "200", parses data into a list of
     * ProcessBean. A non-empty list opens ApprovalProcessActivity with that list under "data"; an
     * empty list shows a no-matching-workflow toast.
     */
    public void submitApproval(String verifyData) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");
        submitParams = new HashMap<>();
        submitParams.put("verifyData", TextUtil.toURLEncoded(verifyData));
        LogUtils.d("url", "http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList|||" + submitParams
                .toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList", submitParams,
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
                    public void onSuccess(Response response, String resString) {
                        dialogUtil.closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(resString);
                            String status;
                            // This endpoint reports success through statusCode "200" and its text
                            // under "message", unlike the status and msg pair used by the bill
                            // requests.
                            if (jsonObject.isNull("statusCode")) {
                                status = "";
                            } else {
                                status = jsonObject.getString("statusCode");
                            }
                            if ("200".equalsIgnoreCase(status)) {
                                CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                                Gson gson = new Gson();
                                processBeans = gson.fromJson(jsonObject.getString("data"), new TypeToken
                                        <List<ProcessBean>>() {
                                }.getType());
                                if (processBeans.size() != 0) {
                                    // Setting this flag makes onResume reload the bill on return,
                                    // so it shows whatever state the approval screen left it in.
                                    isonResumeRefresh = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("data", processBeans);
                                    pageJumpResultActivity(mContext, ApprovalProcessActivity.class, bundle);
                                } else {
                                    CustomToast.showToast(mContext, "无相应的流程列表！", 1000);
                                }
                            } else {
                                CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.showToast(mContext, "服务器异常！", 1000);
                        }
                        LogUtils.d("111", "呈核返回的结果：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "请求数据错误", 1000);
                    }
                });
    }


    /**
     * Sends the bill after a successful save with flag 1, posting the company, bill number and
     * user in sendParams. On success it shows the server message and posts handler message 2,
     * which reloads and broadcasts the new status.
     */
    public void sendData() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        sendParams = new HashMap<>();
        sendParams.put("compId", compI);
        sendParams.put("billNo", billNo);
        sendParams.put("processEmpNo", userNo);
        if (approvalIndex == 0) {
            saveParams.put("cbsp", "");
        } else if ((1 == approvalIndex)) {
            saveParams.put("cbsp", "Y");
            saveParams.put("desc", TextUtil.toURLEncoded(mTravel_instructions_str));
        } else if ((2 == approvalIndex)) {
            saveParams.put("cbsp", "N");
        }

        if (approvalHotelIndex == 0) {
            saveParams.put("refnof", "");
        } else if ((1 == approvalHotelIndex)) {
            saveParams.put("refnof", "Y");
        } else if ((2 == approvalHotelIndex)) {
            saveParams.put("refnof", "N");
        }
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=SAPP||" + sendParams.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=SAPP", sendParams, new BaseCallback<String>() {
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
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        // Message 2 reloads silently and sends the update broadcast once the new
                        // status is loaded.
                        handler.sendEmptyMessage(2);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存基本资料：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Recalls a sent bill, which onClick allows only at status "00" and only for the creator. On
     * success it reloads and broadcasts through handler message 2, so the send button's label and
     * the edit rights follow the new status.
     */
    public void sendBackData() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        backParams = new HashMap<>();
        backParams.put("compId", compI);
        backParams.put("billNo", billNo);
        backParams.put("processEmpNo", userNo);
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=BAPP||" + backParams.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=BAPP", backParams, new BaseCallback<String>() {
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
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        handler.sendEmptyMessage(2);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存基本资料：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    /**
     * Lets the user pick the advancing person. The choice is only shown and kept in searchUserNo;
     * saveData sends it as advanceId on the next save.
     */
    private void showDialogPerson() {

        final PersonDialog personDialog = new PersonDialog(mContext, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                searchUserNo = personBean.getUserNo();
                mAdvances_person_tv.setText(personBean.getUserNo() + "-" + personBean.getUserName());
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /**
     * Any Integer posted on the default EventBus arrives here; only the value 1 triggers a silent
     * reload, and other values are ignored.
     */
    @Subscribe
    public void getEventBus(Integer num) {
        if (1 == num) {
            requesData(1, "0");
        }
    }

    /**
     * Starts false, so the first onResume does not load twice. It is set to true by onStop and by
     * a successful submit, and the shown code never resets it, so after the first stop every
     * resume reloads.
     */
    private boolean isonResumeRefresh;

    @Override
    public void onResume() {
        super.onResume();
        if (isonResumeRefresh) {
            requesData(1, "0");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Marks that the fragment left the screen, so the next onResume reloads.
        isonResumeRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sends an implicit broadcast with the action "updateTripSubFragment" through the context,
     * carrying statusCode, refnoa and refnoc of the freshly loaded bill for any receiver
     * registered for that action.
     */
    private void senBroadCastUpdate() {
        Intent intent = new Intent("updateTripSubFragment");
        intent.putExtra("statusCode", travelBasic.getStatusCode());
        intent.putExtra("refnoa", travelBasic.getRefnoa());
        intent.putExtra("refnoc", travelBasic.getRefnoc());
        mContext.sendBroadcast(intent);
    }
}
