/*
 * Collects a travel application and hands the created record on to the trip entry screen. On start
 * it posts three requests that fill the company, trip type and transport lists, while the meeting
 * list is filled locally with two fixed entries. Each parser that gets status Y and a non-empty
 * array appends to its list and posts one message to the handler, which counts them and then
 * reveals the form. Option views open a picker that writes the chosen name back into the view.
 * Pressing next validates the fields in a fixed order, posts the application, and on status Y
 * forwards the returned ids and finishes.
 */
package com.lannoria.family.activity.home.finance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.lib_process_approval.adapter.LabelAdapter;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LabelAdapter.UpdateUI so the adapter can call deletePerson when a traveller label is
 * removed.
 */
public class TravelAddActivity extends BaseActivity implements View.OnClickListener, LabelAdapter.UpdateUI {

    private static final String TAG = TravelAddActivity.class.getSimpleName();
    private EditText mTravel_reason_tv, mTravel_plan_money_tv;
    private TextView mCompany_name_tv;
    private TextView mTravel_type_tv, mTravel_car_tv, mTravel_meeting_tv;
    private TextView mTravel_add_next_tv;
    /**
     * Snapshots of the trimmed view text taken by getInputInfo; submitData reads these strings,
     * not the views.
     */
    private String mCompany_name_str, mTravel_reason_str;
    private String mTravel_type_str, mTravel_car_str, mTravel_meeting_str, mTravel_plan_money_str;

    /**
     * Request bodies; each request method assigns a fresh map, and only params gets entries, since
     * the three option requests post empty maps.
     */
    private HashMap<String, String> params;
    private HashMap<String, String> comparams;
    private HashMap<String, String> tripparams;
    private HashMap<String, String> toolsParams;

    private SharedPreferences preferences;
    private String userNo;
    /**
     * compItype holds the DATACODE of the company whose display name matches the selected text,
     * and persons holds the traveller user numbers joined by ';'. Both are set in getInputInfo
     * just before submitData reads them.
     */
    private String compItype, persons;

    /**
     * Backing lists for the picker dialogs; companys, types and cars are appended to by the
     * response parsers, meetings by initDatas.
     */
    private List<SelectItem> companys = new ArrayList<SelectItem>();
    private List<SelectItem> types = new ArrayList<SelectItem>();
    private List<SelectItem> cars = new ArrayList<SelectItem>();
    private List<SelectItem> meetings = new ArrayList<SelectItem>();
    /**
     * Positions last picked in the transport and meeting dialogs; meetIndex starts at 0, so with
     * no meeting pick the request carries meet=N.
     */
    private int carIndex = 0, meetIndex = 0;

    private LinearLayout containerLl;
    private RecyclerView personRv;
    private ImageView addPersonIv;
    private LabelAdapter labelAdaper;
    /**
     * Travellers chosen so far; this list is given to labelAdaper through setmDatas, and each add
     * or remove here is followed by notifyDataSetChanged.
     */
    private List<PersonBean> labelPersons = new ArrayList<>();
    private int isShow=0;//已加载完成的选项数据数量，三项都加载后显示界面
    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the activity. Messages are counted rather than told apart, so the three option
     * responses may arrive in any order.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow++;
            if (3==isShow){
                // Defaults are written only when all three lists are non-empty, so get(0) never
                // reads an empty list; the container is shown in either case.
                if (companys.size()!=0&&types.size()!=0&&cars.size()!=0) {
                    mCompany_name_tv.setText(companys.get(0).getName());
                    mTravel_type_tv.setText(types.get(0).getName());
                    mTravel_car_tv.setText(cars.get(0).getName());
                }
                containerLl.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initActivity, because the adapter setup uses personRv and the
        // request callbacks later write into the text views.
        setContentView(R.layout.activity_travel_add);
        initViews();
        initActivity();
        initDatas();
    }

    /**
     * 向会议选项中添加数据
     */
    private void initDatas() {
        // Position 0 is "no" and 1 is "yes"; submitData maps meetIndex 0 to N and 1 to Y, so
        // reordering these entries would invert the meet flag.
        SelectItem sel1 = new SelectItem("否", 0);
        SelectItem sel2 = new SelectItem("是", 1);
        meetings.add(sel1);
        meetings.add(sel2);
    }

    private void initViews() {
        containerLl=(LinearLayout)findViewById(R.id.container_ll);
        mCompany_name_tv = (TextView) findViewById(R.id.company_name_tv);
        mTravel_reason_tv = (EditText) findViewById(R.id.travel_reason_tv);
        mTravel_type_tv = (TextView) findViewById(R.id.travel_type_tv);
        mTravel_car_tv = (TextView) findViewById(R.id.travel_car_tv);
        mTravel_meeting_tv = (TextView) findViewById(R.id.travel_meeting_tv);
        mTravel_plan_money_tv = (EditText) findViewById(R.id.travel_plan_money_tv);
        mTravel_add_next_tv = (TextView) findViewById(R.id.travel_add_next_tv);
        personRv=(RecyclerView)findViewById(R.id.add_label_rv);
        addPersonIv=(ImageView)findViewById(R.id.add_person_iv);

        mCompany_name_tv.setOnClickListener(this);
        mTravel_type_tv.setOnClickListener(this);
        mTravel_car_tv.setOnClickListener(this);
        mTravel_meeting_tv.setOnClickListener(this);
        mTravel_add_next_tv.setOnClickListener(this);
        addPersonIv.setOnClickListener(this);
    }

    private void initActivity() {
        // userNo is read from the "loginResult" preferences and later sent as processEmpNo; it is
        // null if nothing was stored under that key.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // All three requests start at once, each with its own progress dialog; the handler's
        // counter is what waits for all of them.
        requestCompanyType();
        requestTripType();
        requestTrafficType();
        labelAdaper = new LabelAdapter(this,R.layout.select_person_layout);
        labelAdaper.setmDatas(labelPersons);
        labelAdaper.setUpdateUI(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        personRv.setLayoutManager(layoutManager);
        personRv.setAdapter(labelAdaper);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The third argument tells showDialog which index to update: "1" for transport, "2" for
        // meeting, and empty for company and trip type, whose choice is read back from the view
        // text instead.
        switch (v.getId()) {
            case R.id.add_person_iv:
                showDialogPerson();
                break;
            case R.id.company_name_tv:
                showDialog(mCompany_name_tv, companys, "");
                break;
            case R.id.travel_type_tv:
                showDialog(mTravel_type_tv, types, "");
                break;
            case R.id.travel_car_tv:
                showDialog(mTravel_car_tv, cars, "1");
                break;
            case R.id.travel_meeting_tv:
                showDialog(mTravel_meeting_tv, meetings, "2");
                break;
            case R.id.travel_add_next_tv:
                getInputInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入的内容
     */
    private void getInputInfo() {
        // Fields are read at press time, so whatever the pickers last wrote into the views is what
        // gets validated and sent.
        mCompany_name_str = mCompany_name_tv.getText().toString().trim();
        mTravel_reason_str = mTravel_reason_tv.getText().toString().trim();
        mTravel_type_str = mTravel_type_tv.getText().toString().trim();
        mTravel_car_str = mTravel_car_tv.getText().toString().trim();
        mTravel_meeting_str = mTravel_meeting_tv.getText().toString().trim();
        mTravel_plan_money_str = mTravel_plan_money_tv.getText().toString().trim();
        // Company is checked first; the rest are checked in the order travellers, reason, trip
        // type, transport, fare, and only the first empty one is reported. Meeting is not checked
        // because meetIndex always has a value.
        if (TextUtils.isEmpty(mCompany_name_str)) {
            CustomToast.showToast(this, "请选择公司别！", 1000);
        } else {

            // Compares the shown text with each company's display name (DATACODE, a space, NAME)
            // and keeps the DATACODE of the last match; with no match compItype keeps its previous
            // value.
            for (int i = 0; i < companys.size(); i++) {
                if (mCompany_name_str.equals(companys.get(i).getName())) {
                    compItype = companys.get(i).getType();
                }
            }
            // Joins user numbers with ';' and no trailing separator: for 1001 and 1002 the result
            // is "1001;1002". With no travellers it is empty, and the next check rejects it.
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<labelPersons.size();i++){
                if (i==0) {
                    sb.append(labelPersons.get(i).getUserNo());
                }else {
                    sb.append(";");
                    sb.append(labelPersons.get(i).getUserNo());
                }
            }
            persons=sb.toString();
            if (TextUtils.isEmpty(persons)) {
                CustomToast.showToast(this, "请输入出差人员！", 1000);
            } else if (TextUtils.isEmpty(mTravel_reason_str)) {
                CustomToast.showToast(this, "请输入事由！", 1000);
            } else if (TextUtils.isEmpty(mTravel_type_str)) {
                CustomToast.showToast(this, "请选择出差类型！", 1000);
            } else if (TextUtils.isEmpty(mTravel_car_str)) {
                CustomToast.showToast(this, "请选择交通工具！", 1000);
            }  else if (TextUtils.isEmpty(mTravel_plan_money_str)) {
                CustomToast.showToast(this, "请输入交通费！", 1000);
            } else {
                submitData();
            }
        }
    }

    /**
     * 提交出差申请
     */
    public void submitData() {
        // The reason, trip type name and transport name go through TextUtil.toURLEncoded; company
        // code, member list, employee number and fare are sent as they are.
        final DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        params.put("compId", compItype);
        params.put("trianMemeber", persons);
        params.put("processEmpNo", userNo);
        params.put("memo", TextUtil.toURLEncoded(mTravel_reason_str));
        params.put("tripType", TextUtil.toURLEncoded(mTravel_type_str));
        params.put("jtCash", mTravel_plan_money_str);
        params.put("trainType", TextUtil.toURLEncoded(mTravel_car_str));
        // Positions 0 and 1 map to N and Y; any other value would leave meet out of the request.
        if(meetIndex == 0){
            params.put("meet", "N");
        }else if(1 == meetIndex) {
            params.put("meet", "Y");
        }
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=createForAPP" + "||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Every result path closes the progress dialog first, so it is dismissed on success,
        // failure and error alike.
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=createForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "申请添加基本资料：" + resString);
                dealDate(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 处理请求的数据
     *
     * @param resString
     */
    private void dealDate(String resString) {
        try {
            // A missing or JSON-null status leaves status empty, which fails the case-insensitive
            // "Y" test and falls through to the msg toast.
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {

            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                Bundle bundle = new Bundle();
                // backMsg is a JSON object sent as a string, so it is parsed again for each key; a
                // missing compId or trainNo throws JSONException and is reported as a server data
                // error.
                bundle.putString("compId", new JSONObject(jsonObject.getString("backMsg")).getString("compId"));
                bundle.putString("trainNo", new JSONObject(jsonObject.getString("backMsg")).getString("trainNo"));

                // The two ids are passed to TravelAddTripActivity; finishing here means going back
                // from that screen does not return to this form.
                pageJumpResultActivity(TravelAddActivity.this, TravelAddTripActivity.class, bundle);
                finish();
            } else {
                // getString throws when msg is absent, which also lands in the catch below.
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }

    }

    /**
     * 显示对话框选择
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // A pick writes the item name into tv, stores the position as its tag, updates carIndex or
        // meetIndex according to type, then dismisses the dialog.
        final CustomDialog customDialog = new CustomDialog(TravelAddActivity.this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                if ("1".equals(type)) {
                    carIndex = position;
                } else if ("2".equals(type)) {
                    meetIndex = position;
                }

                customDialog.dismiss();
            }

        });
        customDialog.show();
    }

    /**
     * 公司别
     */
    public void requestCompanyType() {
        // Posts an empty body; dealCompanyType parses the reply into companys and signals the
        // handler.
        final DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        comparams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=getCompidInfo", comparams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealCompanyType(resString);
                LogUtils.d("111", "公司别：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealCompanyType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {

            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                // backMsg is parsed as a JSON array from its string form; an empty array returns
                // here without messaging the handler.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() == 0){
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // The display name prefixes the code: DATACODE "A01" with NAME "Main" gives
                    // "A01 Main", while the type keeps only "A01". getInputInfo relies on this
                    // exact format to recover the code from the shown text.
                    item.setName(obj.getString("DATACODE") + " " + obj.getString("NAME"));
                    item.setType(obj.getString("DATACODE"));
                    companys.add(item);
                }

                // Sent once, after every item is added, so the handler sees the complete list.
                handler.sendEmptyMessage(0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 出差类型
     */
    public void requestTripType() {
        // Same flow as the company request; dealType parses the reply into types.
        final DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        tripparams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=getTripInfo", tripparams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealType(resString);
                LogUtils.d("111", "出差类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {

            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() == 0){
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // FIELD2 becomes the visible name and FIELD1 the type; only the name is read
                    // back, and submitData sends it URL-encoded as tripType.
                    item.setName(obj.getString("FIELD2"));
                    item.setType(obj.getString("FIELD1"));
                    types.add(item);
                }
                handler.sendEmptyMessage(0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 交通工具
     */
    public void requestTrafficType() {
        // Same flow again; dealTripType parses the reply into cars.
        final DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        toolsParams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "出差工具：http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTrainInfo");
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTrainInfo", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealTripType(resString);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealTripType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {

            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() == 0){
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    // Here backMsg holds plain values, not objects; each element's string form
                    // becomes the name and no type is set, so transport is sent by name only.
                    item.setName(jsonArray.get(i).toString());
                    cars.add(item);
                }

                handler.sendEmptyMessage(0);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    @Override
    public void deletePerson(int pos) {
        // pos is used directly as an index into labelPersons; the adapter calls this through
        // UpdateUI.
        labelPersons.remove(pos);
        labelAdaper.notifyDataSetChanged();
    }

    /**
     * 选择人员的dialog
     */
    private void showDialogPerson() {
        final PersonDialog personDialog = new PersonDialog(this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                // Duplicates are detected by userNo; on a duplicate the toast shows and the dialog
                // stays open for another pick.
                for(int i=0;i<labelPersons.size();i++){
                    if(personBean.getUserNo().equals(labelPersons.get(i).getUserNo())){
                        CustomToast.showToast(TravelAddActivity.this,"该用户已添加！",1000);
                        return;
                    }
                }
                labelPersons.add(personBean);
                labelAdaper.notifyDataSetChanged();
                // The dialog closes only after a new person has been added.
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }
}
