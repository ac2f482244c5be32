/*
 * Loads, shows and edits the basic data of one travel request, identified by a company id and bill
 * number passed in as arguments, and runs its save, delete and submit-for-approval calls. On
 * creation it binds the views and then starts three separate loads: trip types, transport types
 * and the request record. Each load that succeeds posts a message to a shared handler, and the
 * handler's counter shows the form container only at the third message. The loaded TravelBasic is
 * kept in a field, and its status code controls editing: only "N" and "T" show save and delete,
 * open the pick dialogs and allow labels to be removed. Submitting chains two posts, first
 * fetching a verify payload and then the matching workflows, before the approval screen opens.
 * After the fragment has stopped once, each resume reloads the record without a progress dialog.
 */
package com.lannoria.family.activity.fragment.financefragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessActivity;
import com.lannoria.family.lib_process_approval.adapter.LabelAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅申请——>基本资料fragment
 */

public class BasicInfoFragment extends BaseFragment implements View.OnClickListener ,LabelAdapter.UpdateUI{
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = BasicInfoFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout containerLl;
    private LinearLayout mHead_right_ll;
    private TextView mCompany_name_tv;
    private TextView mTravel_fee_tv;
    private TextView mTravel_person_tv;
    private TextView mTravel_apply_date_tv;
    private ImageView add_person_Iv;
    private RecyclerView recyclerView;
    private EditText mTravel_reason_tv;
    private TextView mTravel_type_tv;
    private TextView mTravel_car_tv;
    private TextView mTravel_meeting_tv;
    private TextView mTravel_miscellaneousfee_tv;
    private TextView mTravel_food_tv;
    private TextView mTravel_traffic_tv;
    private TextView mTravel_plan_money_tv;
    private TextView mTravel_status_tv;
    private TextView saveTv;
    private TextView deleteTv;
    private TextView submitTv;
    /**
     * Choice lists for the pick dialogs. types and cars are filled from the server, and meetings
     * is filled locally in initDatas.
     */
    private List<SelectItem> types = new ArrayList<>();
    private List<SelectItem> cars = new ArrayList<>();
    private List<SelectItem> meetings = new ArrayList<>();
    /**
     * Buttons returned by requestBtnList. The list is replaced only when that call reports
     * statusCode "200".
     */
    private List<BtnBean> btnBeanList = new ArrayList<>();

    private String mCompany_name_str;
    private String mTravel_fee_str;
    private String mTravel_person_str;
    private String mTravel_apply_date_str;
    private String mTravel_reason_str;
    private String mTravel_type_str;
    private String mTravel_car_str;
    private String mTravel_meeting_str;
    private String mTravel_miscellaneousfee_str;
    private String mTravel_food_str;
    private String mTravel_traffic_str;
    private String mTravel_plan_money_str;
    private String mTravel_status_str;
    /**
     * Request parameter maps. Each one is rebuilt from scratch on every call to the method that
     * uses it, so values never carry over between requests.
     */
    private Map<String, String> saveParam;
    private Map<String, String> deleteParam;
    private Map<String, String> sendParam;
    private Map<String, String> tripparams;
    private Map<String, String> toolsParams;
    private Map<String, String> params;
    private Map<String, String> jsonParam;
    private Map<String, String> btnListParam;
    private SharedPreferences preferences;
    /**
     * Employee number of the logged-in user. onClick compares it with the record's processEmpNo
     * before allowing a submit.
     */
    private String userNo;//人员id
    /**
     * Record from the last successful request() call. Save, submit, the pick dialogs and label
     * removal all read its fields, so it has to be loaded before those actions run.
     */
    private TravelBasic travelBasic;

    /**
     * The same list instance is handed to the label adapter. Changes made here, followed by
     * notifyDataSetChanged, are what the chips display.
     */
    private List<PersonBean> labelPersons = new ArrayList<>(); //选择的标签的集合
    private LabelAdapter labelAdaper;
    /**
     * Posted as compId and trainNo. Both start from the fragment arguments, and getInputInfo
     * replaces compI with the loaded record's company id.
     */
    private String compI = "";
    private String billNo = "";
    private String persons;
    private ArrayList<ProcessBean> processBeans = new ArrayList<>();
    /**
     * Counts handler messages of type 0. The form container becomes visible when this reaches 3.
     */
    private int isShow = 0;
    /**
     * Set in onStop and never cleared. From then on, every onResume reloads the record.
     */
    private boolean isonResumeRefresh;//记录是否onStop
    /**
     * Position last picked in the transport dialog, written in showDialog.
     */
    private int carIndex = 0;//行车tv记录
    /**
     * Position last picked in the meeting dialog, 0 or 1 following the order of the meetings list.
     * saveInfo turns it into "N" or "Y".
     */
    private int meetIndex = 0;//是否参会tv记录


    /**
     * Both keys are read back in initFragment. "trainNo" becomes billNo, which every record
     * request posts.
     */
    public static BasicInfoFragment newInstance(String compId, String trainNo) {
        Bundle bundle = new Bundle();
        bundle.putString("compId", compId);
        bundle.putString("trainNo", trainNo);
        BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
        basicInfoFragment.setArguments(bundle);
        return basicInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basic_info, container, false);

        // initViews has to run first because initFragment attaches the adapter to recyclerView,
        // and the network callbacks write into these views. Registering with EventBus afterwards
        // lets getEventBus receive Integer events until onDestroy unregisters.
        initViews();
        initFragment();
        initDatas();
        //注册EventBus
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews() {

        // The handler only ever sets this container to VISIBLE, once three messages have arrived.
        containerLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mHead_right_ll = (LinearLayout) rootView.findViewById(R.id.head_right_ll);
        mCompany_name_tv = (TextView) rootView.findViewById(R.id.company_name_tv);
        mTravel_fee_tv = (TextView) rootView.findViewById(R.id.travel_fee_tv);
        mTravel_person_tv = (TextView) rootView.findViewById(R.id.travel_person_tv);
        mTravel_apply_date_tv = (TextView) rootView.findViewById(R.id.travel_apply_date_tv);
        add_person_Iv = (ImageView) rootView.findViewById(R.id.add_person_iv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.add_label_rv);
        mTravel_reason_tv = (EditText) rootView.findViewById(R.id.travel_reason_tv);
        mTravel_type_tv = (TextView) rootView.findViewById(R.id.travel_type_tv);
        mTravel_car_tv = (TextView) rootView.findViewById(R.id.travel_car_tv);
        mTravel_meeting_tv = (TextView) rootView.findViewById(R.id.travel_meeting_tv);
        mTravel_miscellaneousfee_tv = (TextView) rootView.findViewById(R.id.travel_miscellaneousfee_tv);
        mTravel_food_tv = (TextView) rootView.findViewById(R.id.travel_food_tv);
        mTravel_traffic_tv = (TextView) rootView.findViewById(R.id.travel_traffic_tv);
        mTravel_plan_money_tv = (TextView) rootView.findViewById(R.id.travel_plan_money_tv);
        mTravel_status_tv = (TextView) rootView.findViewById(R.id.travel_status_tv);

        //绑定监听
        mCompany_name_tv.setOnClickListener(this);
        // Only the type, transport and meeting fields open a choice dialog. The reason and traffic
        // fields are typed directly.
        mTravel_type_tv.setOnClickListener(this);
        mTravel_car_tv.setOnClickListener(this);
        mTravel_meeting_tv.setOnClickListener(this);
        add_person_Iv.setOnClickListener(this);

        //底部按钮
        saveTv = (TextView) rootView.findViewById(R.id.save_tv);
        deleteTv = (TextView) rootView.findViewById(R.id.delete_tv);
        submitTv = (TextView) rootView.findViewById(R.id.submit_tv);
        //绑定监听
        saveTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    private void initFragment() {
        // Reads from the "loginResult" preferences file. userNo is null when no value was stored.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // These must be set before request(0) below, because that call posts compI and billNo.
        compI = getArguments().getString("compId");
        billNo = getArguments().getString("trainNo");
        //请求出差类型
        requestTripType();
        //交通工具
        requestTrafficType();
        request(0);

        //初始化标签Adapter
        labelAdaper = new LabelAdapter(mContext, R.layout.select_person_layout);
        labelAdaper.setmDatas(labelPersons);
        labelAdaper.setUpdateUI(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(labelAdaper);
    }

    private void initDatas() {
        // The positions here are what meetIndex records: position 0 ("否") is saved as "N" and
        // position 1 ("是") as "Y".
        SelectItem meetingItem1 = new SelectItem("否", 0);
        SelectItem meetingItem2 = new SelectItem("是", 1);
        meetings.add(meetingItem1);
        meetings.add(meetingItem2);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_person_iv:
                showDialogPerson();
                break;
            case R.id.save_tv:
                //保存信息
                getInputInfo();
                break;
            case R.id.delete_tv:
                //删除
                submitDeleteDetail();
                break;
            case R.id.submit_tv:
                //判断可以呈核
                if (!travelBasic.getProcessEmpNo().equals(userNo)) {
                    CustomToast.showToast(mContext, "非创建者不能呈核！", 1000);
                } else {
                    //获取json数据
                    getJsonString();
                }
                break;
            case R.id.travel_car_tv:
                showDialog(mTravel_car_tv, cars, "1");
                break;
            case R.id.travel_meeting_tv:
                showDialog(mTravel_meeting_tv, meetings, "2");
                break;
            case R.id.travel_type_tv:
                showDialog(mTravel_type_tv, types, "");
                break;
        }
    }

    private void getInputInfo() {
        // Takes a trimmed snapshot of every field into the string fields that saveInfo reads.
        // Company, apply date, miscellaneous fee, food and status are captured but not checked.
        mCompany_name_str = mCompany_name_tv.getText().toString().trim();
        mTravel_fee_str = mTravel_fee_tv.getText().toString().trim();
        mTravel_person_str = mTravel_person_tv.getText().toString().trim();
        mTravel_apply_date_str = mTravel_apply_date_tv.getText().toString().trim();
        mTravel_reason_str = mTravel_reason_tv.getText().toString().trim();
        mTravel_type_str = mTravel_type_tv.getText().toString().trim();
        mTravel_car_str = mTravel_car_tv.getText().toString().trim();
        mTravel_meeting_str = mTravel_meeting_tv.getText().toString().trim();
        mTravel_miscellaneousfee_str = mTravel_miscellaneousfee_tv.getText().toString().trim();
        mTravel_food_str = mTravel_food_tv.getText().toString().trim();
        mTravel_traffic_str = mTravel_traffic_tv.getText().toString().trim();
        mTravel_plan_money_str = mTravel_plan_money_tv.getText().toString().trim();
        mTravel_status_str = mTravel_status_tv.getText().toString().trim();

        // The save posts the company id from the loaded record, not the one from the arguments.
        compI = travelBasic.getCompId();
        // The checks run in order and stop at the first empty value, showing one toast for it. For
        // example, an empty reason with an empty type only reports the reason.
        if (TextUtils.isEmpty(mTravel_fee_str)) {
            CustomToast.showToast(mContext, "请输入差旅费申请编号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_person_str)) {
            CustomToast.showToast(mContext, "请输入申请人！", 1000);
        } else {
            StringBuffer sb = new StringBuffer();
            //出差人员工号以";"分隔
            for (int i = 0; i < labelPersons.size(); i++) {
                if (i == 0) {
                    sb.append(labelPersons.get(i).getUserNo());
                } else {
                    sb.append(";");
                    sb.append(labelPersons.get(i).getUserNo());
                }
            }
            persons = sb.toString();
            // An empty join means no travellers have been picked, so the save is refused here.
            if (TextUtils.isEmpty(persons)) {
                CustomToast.showToast(mContext, "请输入出差人员！", 1000);
            } else {
                if (TextUtils.isEmpty(mTravel_reason_str)) {
                    CustomToast.showToast(mContext, "请输入事由！", 1000);
                } else {
                    if (TextUtils.isEmpty(mTravel_type_str)) {
                        CustomToast.showToast(mContext, "请选择出差类型！", 1000);
                    } else {
                        if (TextUtils.isEmpty(mTravel_car_str)) {
                            CustomToast.showToast(mContext, "请选择交通方式！", 1000);
                        } else {
                            if (TextUtils.isEmpty(mTravel_meeting_str)) {
                                CustomToast.showToast(mContext, "请选择是否参会！", 1000);
                            } else {
                                if (TextUtils.isEmpty(mTravel_traffic_str)) {
                                    CustomToast.showToast(mContext, "请输入交通费！", 1000);
                                } else {
                                    if (TextUtils.isEmpty(mTravel_plan_money_str)) {
                                        CustomToast.showToast(mContext, "请输入计划金额！", 1000);
                                    } else {
                                        // Reached only when every checked field is non-empty.
                                        saveInfo();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //保存信息
    public void saveInfo() {
        // A new progress dialog is created for each call and closed in every callback path.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        saveParam = new HashMap<>();
        saveParam.put("compId", compI);
        saveParam.put("trainNo", billNo);
        // Only the user numbers are sent here, while fillDate reads members back as "x-y" pairs
        // separated by ";".
        saveParam.put("trianMemeber", persons);
        // Only the reason, trip type and transport text are URL-encoded. Ids and amounts are
        // posted as typed.
        saveParam.put("memo", TextUtil.toURLEncoded(mTravel_reason_str));
        saveParam.put("processEmpNo", mTravel_person_str);
        saveParam.put("tripType", TextUtil.toURLEncoded(mTravel_type_str));
        saveParam.put("planCash", mTravel_plan_money_str);
        saveParam.put("trainType", TextUtil.toURLEncoded(mTravel_car_str));
        saveParam.put("jtCash", mTravel_traffic_str);
        // Maps the meeting dialog position to the server flag: 0 gives "N" and 1 gives "Y".
        if (0 == meetIndex) {
            saveParam.put("meet", "N");
        } else if (1 == meetIndex) {
            saveParam.put("meet", "Y");
        }
        LogUtils.d("url", "保存基本资料http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=updateForAPP||" + saveParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=updateForAPP", saveParam, new BaseCallback<String>() {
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
                LogUtils.d("111", "保存细项资料===" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or null "status" leaves the value as "". That falls to the else
                    // branch, which reads "msg"; if "msg" is absent, getString throws and the
                    // catch shows the server error toast.
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    // The status comparison ignores case, so "y" also counts as success.
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, "保存成功！", 1000);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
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
    public void submitDeleteDetail() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        // Identifies the record only by company id and bill number.
        deleteParam = new HashMap<>();
        deleteParam.put("compId", compI);
        deleteParam.put("trainNo", billNo);


        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=deleteForAPP|||" + deleteParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=deleteForAPP", deleteParam, new BaseCallback<String>() {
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
                    // On "Y" the host activity is closed after the toast. On "N" the server's msg
                    // is shown. Any other status shows nothing.
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, "删除成功！", 1000);
                        getActivity().finish();
                    } else if ("N".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "删除返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //请求服务器，返回数据
    public void request(final int flag) {
        // A flag of 0 is the first load and shows a progress dialog. Any other value, such as 1
        // from onResume, reloads silently, and every callback skips the dialog calls to match.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (0 == flag) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("compId", compI);
        params.put("trainNo", billNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=queryAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                LogUtils.d("111", "申请细项资料===" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        // "backMsg" holds the record as a JSON string. Gson turns it into a new
                        // TravelBasic that replaces the field, and fillDate then redraws the form
                        // and posts one handler message.
                        travelBasic = new Gson().fromJson(jsonObject.getString("backMsg"), TravelBasic.class);
                        fillDate(travelBasic);
                    } else if ("N".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //请求获取btn命令列表
    public void requestBtnList(String workflowLogId) {
        // Failures and errors in this call are ignored with no message, and submitTv keeps its
        // current state.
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
                    String status = "";
                    if (!jsonObject.isNull("statusCode")) {
                        status = jsonObject.getString("statusCode");
                    }
                    // This endpoint reports success as statusCode "200" rather than status "Y". On
                    // other codes btnBeanList keeps its previous contents, which start out empty.
                    if ("200".equalsIgnoreCase(status)) {
                        btnBeanList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<BtnBean>>() {
                        }.getType());
                    }
                    if (0 != btnBeanList.size()) {
                        for (int i = 0; i < btnBeanList.size(); i++) {
                            // Only the button with id "btnStartWorkflow" matters. Its
                            // server-supplied label replaces the submit text and the button is
                            // made visible.
                            if ("btnStartWorkflow".equals(btnBeanList.get(i).getId())) {
                                submitTv.setText(btnBeanList.get(i).getBtnName());
                                submitTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Posted whenever the response parses, whatever the status code, so it counts
                    // toward the form reveal.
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

    //将数据填充到界面
    private void fillDate(TravelBasic travelBasic) {
        //判断是否显示底部按钮
        if ("N".equals(travelBasic.getStus()) || "T".equals(travelBasic.getStus())) {
            saveTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.VISIBLE);
            add_person_Iv.setVisibility(View.VISIBLE);
        } else {
            saveTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            add_person_Iv.setVisibility(View.GONE);
            // In other statuses the reason and traffic fields are locked. The choice fields stay
            // clickable, but showDialog refuses to open for them.
            mTravel_reason_tv.setFocusable(false);
            mTravel_reason_tv.setEnabled(false);
            mTravel_traffic_tv.setFocusable(false);
            mTravel_traffic_tv.setEnabled(false);
        }

        //填充人员标签
        if (!TextUtils.isEmpty(travelBasic.getTrianMemeber())) {
            labelPersons.clear();
            String[] personInfo = travelBasic.getTrianMemeber().split(";");
            for (int i = 0; i < personInfo.length; i++) {
                String[] persInfo = personInfo[i].split("-");
                labelPersons.add(new PersonBean(persInfo[0], persInfo[1]));
            }
            labelAdaper.notifyDataSetChanged();
        }
        // One message per fillDate call, so each reload on resume pushes the counter further past
        // 3.
        handler.sendEmptyMessage(0);
        // Shown as the company id and company name separated by a space.
        mCompany_name_tv.setText(travelBasic.getCompId() + " " + travelBasic.getCompIdName());
        mTravel_fee_tv.setText(travelBasic.getTrainNo());
        mTravel_person_tv.setText(travelBasic.getProcessEmpNo());
        mTravel_apply_date_tv.setText(DateUtils.changeDateType(travelBasic.getProcessDate()));
        mTravel_reason_tv.setText(travelBasic.getMemo());
        mTravel_type_tv.setText(travelBasic.getTripType());
        mTravel_miscellaneousfee_tv.setText(travelBasic.getGzCash());
        mTravel_food_tv.setText(travelBasic.getHsCash());
        mTravel_traffic_tv.setText(travelBasic.getJtCash());
        // Concatenating with "" turns the plan amount into text whatever its type.
        mTravel_plan_money_tv.setText(travelBasic.getPlanCash() + "");
        //判断状态，显示状态
        if ("N".equals(travelBasic.getStus())) {
            mTravel_status_tv.setText(getResources().getString(R.string.travel_new_create));
        } else if ("B".equals(travelBasic.getStus())) {
            mTravel_status_tv.setText(getResources().getString(R.string.travel_inreview));
        } else if ("E".equals(travelBasic.getStus())) {
            mTravel_status_tv.setText(getResources().getString(R.string.travel_submit_account));
        } else if ("T".equals(travelBasic.getStus())) {
            mTravel_status_tv.setText(getResources().getString(R.string.travel_back));
        } else if ("F".equals(travelBasic.getStus())) {
            mTravel_status_tv.setText(getResources().getString(R.string.travel_reimbursement));
        }
        mTravel_car_tv.setText(travelBasic.getTrainType());
        // "N" and "Y" are shown as 否 and 是. Other values leave the meeting text unchanged.
        if ("N".equals(travelBasic.getMeet())) {
            mTravel_meeting_tv.setText("否");
        } else if ("Y".equals(travelBasic.getMeet())) {
            mTravel_meeting_tv.setText("是");
        }
    }

    //进入呈核
    public void submitApproval(String verifyData) {
        // Second step of submission. verifyData is the whole raw response from getJsonString,
        // URL-encoded.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");

        sendParam = new HashMap<>();
        sendParam.put("verifyData", TextUtil.toURLEncoded(verifyData));

        LogUtils.d("url", "http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList|||" + sendParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList", sendParam, new BaseCallback<String>() {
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
                    if (!jsonObject.isNull("statusCode")) {
                        status = jsonObject.getString("statusCode");
                    }
                    // Uses the statusCode/"message" response format. On "200" the server message
                    // is shown before the workflow list is checked.
                    if ("200".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        processBeans = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ProcessBean>>() {
                        }.getType());
                        // A non-empty list of matching workflows is passed under the key "data" to
                        // ApprovalProcessActivity. An empty list only shows a toast.
                        if (0 != processBeans.size()) {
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


    //返回json数据
    public void getJsonString() {
        // First step of submission. It posts the record keys and, on status "Y", hands the
        // response on to submitApproval.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");

        jsonParam = new HashMap<>();
        jsonParam.put("compId", compI);
        jsonParam.put("trainNo", billNo);
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=sent|||" + jsonParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=sent", jsonParam, new BaseCallback<String>() {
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
                    if ("Y".equalsIgnoreCase(status)) {
                        // The full response text is forwarded as it is, not a single field from
                        // it.
                        submitApproval(resString);
                    } else {
                        // On failure this reads "message", while save and delete read "msg". A
                        // missing key throws and the catch shows the server error toast.
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "获取json：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }


    // 提示选择框，请选择
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // The dialog only opens for editable statuses. In any other status the click does nothing.
        if ("N".equals(travelBasic.getStus()) || "T".equals(travelBasic.getStus())) {

            final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
            customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The type argument chooses which index field records the pick. "1" is
                    // transport, "2" is meeting, and "" (trip type) records none.
                    if ("1".equals(type)) {
                        //用于获取index
                        carIndex = position;
                    } else if ("2".equals(type)) {
                        //用于获取index
                        meetIndex = position;
                    }

                    tv.setText(datas.get(position).getName());
                    // The chosen position is also stored as the view's tag.
                    tv.setTag(position);
                    customDialog.dismiss();//选择完之后关掉dialog
                }
            });
            customDialog.show();
        }
    }

    //请求出差类型
    public void requestTripType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        // An empty map: the trip type list needs no parameters.
        tripparams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=getTripInfo", tripparams, new BaseCallback<String>() {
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
                dealTripType(resString);
                LogUtils.d("111", "出差类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }

    private void dealTripType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                // "backMsg" holds a JSON array as a string. Each object supplies its display name
                // in FIELD2 and its type code in FIELD1.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (0 != jsonArray.length()) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("FIELD2"));
                        item.setType(obj.getString("FIELD1"));
                        // Items are added to types and the list is never cleared, so the list is
                        // exactly what this one call loads.
                        types.add(item);
                    }
                    // Defaults to the first type only while the field is empty. If the record
                    // loaded first and filled the type, that value is kept.
                    if (TextUtils.isEmpty(mTravel_type_tv.getText())) {
                        mTravel_type_tv.setText(types.get(0).getName());
                    }
                    // Posted only for status "Y" with a non-empty array. Otherwise this load does
                    // not count toward the reveal.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    public void requestTrafficType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        // An empty map: the transport list needs no parameters.
        toolsParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTrainInfo");
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTrainInfo", toolsParams, new BaseCallback<String>() {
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
                dealType(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (0 != jsonArray.length()) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // The transport array holds plain values. Each value becomes only a name,
                        // with no type code.
                        item.setName(jsonArray.get(i).toString());
                        cars.add(item);
                    }
                    // Posted only when the array is non-empty, as in dealTripType.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }


    private void showDialogPerson() {
        final PersonDialog personDialog = new PersonDialog(mContext, "选择人员");
        //初始化人员选择弹出框
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                // Duplicates are detected by userNo. On a duplicate the toast shows and the method
                // returns before dismissing, so the dialog stays open for another pick.
                for (int i = 0; i < labelPersons.size(); i++) {
                    if (personBean.getUserNo().equals(labelPersons.get(i).getUserNo())) {
                        CustomToast.showToast(mContext, "该用户已添加！", 1000);
                        return;
                    }
                }
                // Added directly to the shared list. The new traveller is only posted to the
                // server on the next save.
                labelPersons.add(personBean);
                labelAdaper.notifyDataSetChanged();
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    //删除
    @Override
    public void deletePerson(int pos) {
        // Called by LabelAdapter with a chip position. Because the adapter shares labelPersons,
        // pos indexes this list directly. Removal is allowed only in statuses "N" and "T".
        if ("N".equals(travelBasic.getStus()) || "T".equals(travelBasic.getStus())) {
            labelPersons.remove(pos);
            labelAdaper.notifyDataSetChanged();
        } else {
            CustomToast.showToast(mContext, "改状态下不能删除！", 1000);
        }
    }

    //接受EventBus信息
    @Subscribe
    public void getEventBus(Integer num) {
        if (num == 0) {
        }
    }

    //每次接受handler消息后isShow++，进行判断，当为三时才展开containerLl

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    // The equality test fires exactly once, on the third message. Later messages
                    // push the counter past 3 and change nothing, and the counter is never reset
                    // for this instance.
                    if (3 == isShow) {
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    //销毁之后解注册EventBus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop sets the flag, so the next resume and every resume after it reload the
        // record.
        isonResumeRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isonResumeRefresh) {
            // Silent reload: fillDate overwrites the fields, and when the server's member string
            // is non-empty it rebuilds the labels, dropping unsaved label changes.
            request(1);
        }

    }


}
