/*
 * Search-filter screen that collects order search criteria and returns them to the calling screen
 * as Intent extras. On creation it builds four fixed option lists, binds the views, restores any
 * criteria passed in, and starts three POST requests that fill the factory, sales group and
 * product lists. Each successfully parsed response posts message 0 to the handler, which counts
 * arrivals; on the third it shows the form and maps incoming codes to positions in those lists.
 * Picker dialogs store the chosen position per list, and the confirm button turns every stored
 * position back into a code in the result Intent.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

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
 * Handles every click itself; all picker selections are kept as list positions rather than codes,
 * so the option lists must not be reordered between selection and back().
 */
public class SearchCustomActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = SearchCustomActivity.class.getSimpleName();

    private TextView makeSureTv;
    private EditText mCustom_order_et;
    private EditText mCustomer_num_et;
    private TextView mStart_time_tv;
    private TextView mFinish_time_tv;
    private EditText mSales_person_et;
    private TextView mFactory_tv;
    private TextView mStatus_tv;
    private TextView mGroup_tv;
    private TextView mSuggest_tv;
    private TextView mProduct_state_tv;
    private TextView mSpecial_check_tv;
    private TextView mIsspot_tv;

    private LinearLayout containerLl;

    private List<SelectItem> statusList;
    private List<SelectItem> suggestList;
    private List<SelectItem> specialList;
    private List<SelectItem> isSpotList;

    /**
     * Criteria received from the caller. Text criteria are written straight into the inputs, while
     * the coded ones (status, group, factory and so on) are matched against the option lists by
     * their type code.
     */
    private String mCustom_order = "";
    private String mCustomer_num = "";
    private String mStart_time = "";
    private String mFinish_time = "";
    private String mSales_person = "";
    private String mFactory = "";
    private String mStatus = "";
    private String mGroup = "";
    private String mSuggest = "";
    private String mProduct_state = "";
    private String mSpecial_check = "";
    private String mIsspot = "";

    /**
     * Number of option-list responses that have arrived. The handler shows the form only once this
     * passes 2, that is, after all three requests have succeeded.
     */
    private int isShow = 0;
    /**
     * Selected positions in the matching lists, where -1 means nothing chosen and back() then
     * sends an empty string. Status starts at 0, the first entry whose type is empty, so an
     * untouched status also returns "".
     */
    private int statusIndex = 0;
    private int suggestIndex = -1;
    private int specialIndex = -1;
    private int isSpotIndex = -1;
    private int factoryIndex = -1;
    private int salesIndex = -1;
    private int productIndex = -1;

    private CustomDatePicker customDatePickerStart;
    private CustomDatePicker customDatePickerEnd;

    /**
     * Created up front, so a dialog opened before its response arrives shows an empty list rather
     * than failing; the parse methods only append to them.
     */
    private List<SelectItem> factoryList = new ArrayList<>();
    private List<SelectItem> salesList = new ArrayList<>();
    private List<SelectItem> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_custom);
        // Order matters: initActivity reads the option lists built by initDatas and writes into
        // the views bound by initViews.
        initDatas();
        initViews();
        initActivity();
    }

    private void initViews() {
        containerLl = (LinearLayout)findViewById(R.id.containter_ll);
        makeSureTv = (TextView)findViewById(R.id.make_sure_tv);
        makeSureTv.setOnClickListener(this);
        mCustom_order_et = (EditText)findViewById(R.id.custom_order_et);
        mCustomer_num_et = (EditText)findViewById(R.id.customer_num_et);
        mStart_time_tv = (TextView)findViewById(R.id.start_time_tv);
        mStart_time_tv.setOnClickListener(this);
        mFinish_time_tv = (TextView)findViewById(R.id.finish_time_tv);
        mFinish_time_tv.setOnClickListener(this);
        mSales_person_et = (EditText)findViewById(R.id.sales_person_et);
        mFactory_tv = (TextView)findViewById(R.id.factory_tv);
        mFactory_tv.setOnClickListener(this);
        mStatus_tv = (TextView)findViewById(R.id.status_tv);
        mStatus_tv.setOnClickListener(this);
        mGroup_tv = (TextView)findViewById(R.id.group_tv);
        mGroup_tv.setOnClickListener(this);
        mSuggest_tv = (TextView)findViewById(R.id.suggest_tv);
        mSuggest_tv.setOnClickListener(this);
        mProduct_state_tv = (TextView)findViewById(R.id.product_state_tv);
        mProduct_state_tv.setOnClickListener(this);
        mSpecial_check_tv = (TextView)findViewById(R.id.special_check_tv);
        mSpecial_check_tv.setOnClickListener(this);
        mIsspot_tv = (TextView)findViewById(R.id.isspot_tv);
        mIsspot_tv.setOnClickListener(this);
    }

    private void initActivity(){
        initDatePicker();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key; TextUtils.isEmpty treats null as empty,
        // so the code lookups below are skipped for absent extras.
        mCustom_order = intent.getStringExtra("custom_order");
        mCustomer_num = intent.getStringExtra("customer_num");
        mStart_time = intent.getStringExtra("start_time");
        mFinish_time = intent.getStringExtra("finish_time");
        mSales_person = intent.getStringExtra("sales_person");
        mFactory = intent.getStringExtra("factory");
        mStatus = intent.getStringExtra("status");
        mGroup = intent.getStringExtra("group");
        mSuggest = intent.getStringExtra("suggest");
        mProduct_state = intent.getStringExtra("product_state");
        mSpecial_check = intent.getStringExtra("special_check");
        mIsspot = intent.getStringExtra("isspot");

        mCustom_order_et.setText(mCustom_order);
        mCustomer_num_et.setText(mCustomer_num);
        mStart_time_tv.setText(mStart_time);
        mFinish_time_tv.setText(mFinish_time);
        mSales_person_et.setText(mSales_person);

        // Status, suggestion, special check and spot lists are fixed locally, so their incoming
        // codes can be resolved right away; factory, group and product must wait for the server
        // and are resolved in the handler.
        if(!TextUtils.isEmpty(mStatus)){
            // Scans the whole list and keeps the last position whose type equals the code.
            // Example: status "11" matches position 4, so the field shows "11 核准" and back()
            // returns "11" unless the user changes it.
            for(int i=0; i<statusList.size(); i++){
                if(mStatus.equals(statusList.get(i).getType())){
                    statusIndex = i;
                }
            }
            mStatus_tv.setText(statusList.get(statusIndex).getName());
        }

        // Same lookup as status, but the index starts at -1 rather than 0, so the lookup relies on
        // the code being present in suggestList.
        if(!TextUtils.isEmpty(mSuggest)){
            for(int i=0; i<suggestList.size(); i++){
                if(mSuggest.equals(suggestList.get(i).getType())){
                    suggestIndex = i;
                }
            }
            mSuggest_tv.setText(suggestList.get(suggestIndex).getName());
        }

        if(!TextUtils.isEmpty(mSpecial_check)){
            for(int i=0; i<specialList.size(); i++){
                if(mSpecial_check.equals(specialList.get(i).getType())){
                    specialIndex = i;
                }
            }
            mSpecial_check_tv.setText(specialList.get(specialIndex).getName());
        }

        if(!TextUtils.isEmpty(mIsspot)){
            for(int i=0; i<isSpotList.size(); i++){
                if(mIsspot.equals(isSpotList.get(i).getType())){
                    isSpotIndex = i;
                }
            }
            mIsspot_tv.setText(isSpotList.get(isSpotIndex).getName());
        }

        // The three requests run independently and may finish in any order; the handler's counter
        // is what waits for all of them.
        requestFactoryType();
        requestSalesGroupType();
        requestProductFormType();
    }

    private void initDatas() {
        statusList = new ArrayList<>();
        // Each item carries a display name, an int and a type code; back() returns only the type
        // code. The first entry has an empty code, so choosing it sends "" and applies no status
        // filter.
        statusList.add(new SelectItem("全部", 0, ""));
        statusList.add(new SelectItem("00 初始状态", 1, "00"));
        statusList.add(new SelectItem("01 输入完毕", 2, "01"));
        statusList.add(new SelectItem("10 生产部已审核", 3, "10"));
        statusList.add(new SelectItem("11 核准", 4, "11"));
        statusList.add(new SelectItem("12 退回", 5, "12"));
        statusList.add(new SelectItem("XX 删除", 6, "XX"));

        suggestList = new ArrayList<>();
        // Blank first entries in these lists let the user clear the filter: picking position 0
        // returns an empty code.
        suggestList.add(new SelectItem("", 0, ""));
        suggestList.add(new SelectItem("A 同意与客户签订合同", 1, "A"));
        suggestList.add(new SelectItem("B 不同意与客户签订合同", 2, "B"));
        suggestList.add(new SelectItem("C 与客户协商后重新进行评审", 3, "C"));
        suggestList.add(new SelectItem("D 如客户接受以下条件，可签订合同", 4, "D"));

        specialList = new ArrayList<>();
        specialList.add(new SelectItem("", 0, ""));
        specialList.add(new SelectItem("Y不为空", 1, "Y"));

        isSpotList = new ArrayList<>();
        isSpotList.add(new SelectItem("", 0, ""));
        isSpotList.add(new SelectItem("Y是", 1, "Y"));
        isSpotList.add(new SelectItem("N否", 2, "N"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm validates the dates and closes the screen with the result; every other case
            // opens a picker for one field.
            case R.id.make_sure_tv://确定
                back();
                break;
            case R.id.status_tv: //状态
                showDialog(mStatus_tv, statusList, "1");
                break;
            case R.id.start_time_tv: //开始时间
                // Reads the date currently shown rather than the field from the intent, so
                // reopening the picker starts at the user's latest choice.
                String mStart_time = mStart_time_tv.getText().toString().trim();
                //未选择时用的是当前时间
                if (TextUtils.isEmpty(mStart_time)){
                    // The empty case is formatted as yyyy-MM-dd, which matches the date-only
                    // format the pickers are configured for.
                    customDatePickerStart.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                }else {
                    //设置为之前选择的开始时间
                    customDatePickerStart.show(mStart_time);
                }
                break;
            case R.id.finish_time_tv: //结束时间
                String mFinish_time = mFinish_time_tv.getText().toString().trim();
                //未选择时用的是当前时间
                if (TextUtils.isEmpty(mFinish_time)){
                    customDatePickerEnd.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                }else {
                    //设置为之前选择的结束时间
                    customDatePickerEnd.show(mFinish_time);
                }
                break;
            case R.id.suggest_tv: //评审建议
                // The string argument tells showDialog which index field to update; "1" to "7" map
                // to status, suggestion, special, spot, factory, group and product.
                showDialog(mSuggest_tv, suggestList, "2");
                break;
            case R.id.special_check_tv: //特殊检验
                showDialog(mSpecial_check_tv, specialList, "3");
                break;
            case R.id.isspot_tv: //是否现货
                showDialog(mIsspot_tv, isSpotList, "4");
                break;
            case R.id.factory_tv: //生产厂
                showDialog(mFactory_tv, factoryList, "5");
                break;
            case R.id.group_tv: //销售组别
                showDialog(mGroup_tv, salesList, "6");
                break;
            case R.id.product_state_tv: //产品形态
                showDialog(mProduct_state_tv, productList, "7");
                break;
        }
    }

    /**
     * Returns the criteria to the caller with RESULT_OK. The date order is checked only when both
     * dates are filled in; with one or both blank the check is skipped and the result is returned
     * directly.
     */
    private void back(){

        // These locals hide the fields of the same names and take the dates from the views, so
        // dates picked on this screen are what get checked.
        String mStart_time = mStart_time_tv.getText().toString().trim();
        String mFinish_time = mFinish_time_tv.getText().toString().trim();

        if (!TextUtils.isEmpty(mStart_time) && !TextUtils.isEmpty(mFinish_time)) {
            //如果结束时间比开始时间早
            if (!DateUtils.compareDate(mFinish_time, mStart_time)) {
                // On a bad range the screen stays open with no result set, so the user can correct
                // either date and confirm again.
                CustomToast.showToast(this, "时间结点选择错误！", 1000);
            } else {
                // Text fields are trimmed before sending. Example: with factoryIndex 2 the
                // "factory" extra is the DATACODE of the third server item, while an index of -1
                // sends "".
                Intent intent = new Intent();
                intent.putExtra("custom_order", mCustom_order_et.getText().toString().trim());
                intent.putExtra("customer_num", mCustomer_num_et.getText().toString().trim());
                intent.putExtra("start_time", mStart_time_tv.getText().toString().trim());
                intent.putExtra("finish_time", mFinish_time_tv.getText().toString().trim());
                intent.putExtra("sales_person", mSales_person_et.getText().toString().trim());
                if (-1 != factoryIndex) {
                    intent.putExtra("factory", factoryList.get(factoryIndex).getType());
                } else {
                    intent.putExtra("factory", "");
                }
                if (-1 != statusIndex) {
                    intent.putExtra("status", statusList.get(statusIndex).getType());
                } else {
                    intent.putExtra("status", "");
                }
                if (-1 != salesIndex) {
                    intent.putExtra("group", salesList.get(salesIndex).getType());
                } else {
                    intent.putExtra("group", "");
                }
                if (-1 != suggestIndex) {
                    intent.putExtra("suggest", suggestList.get(suggestIndex).getType());
                } else {
                    intent.putExtra("suggest", "");
                }
                if (-1 != productIndex) {
                    intent.putExtra("product_state", productList.get(productIndex).getType());
                } else {
                    intent.putExtra("product_state", "");
                }
                if (-1 != specialIndex) {
                    intent.putExtra("special_check", specialList.get(specialIndex).getType());
                } else {
                    intent.putExtra("special_check", "");
                }
                if (-1 != isSpotIndex) {
                    intent.putExtra("isspot", isSpotList.get(isSpotIndex).getType());
                } else {
                    intent.putExtra("isspot", "");
                }
                // finish() right after setResult delivers this Intent to the caller's result
                // callback.
                setResult(RESULT_OK, intent);
                finish();
            }
        }else {
            // Reached when at least one date is blank; builds exactly the same extras as the
            // valid-range branch, including the blank date as an empty string.
            Intent intent = new Intent();
            intent.putExtra("custom_order", mCustom_order_et.getText().toString().trim());
            intent.putExtra("customer_num", mCustomer_num_et.getText().toString().trim());
            intent.putExtra("start_time", mStart_time_tv.getText().toString().trim());
            intent.putExtra("finish_time", mFinish_time_tv.getText().toString().trim());
            intent.putExtra("sales_person", mSales_person_et.getText().toString().trim());
            if (-1 != factoryIndex) {
                intent.putExtra("factory", factoryList.get(factoryIndex).getType());
            } else {
                intent.putExtra("factory", "");
            }
            if (-1 != statusIndex) {
                intent.putExtra("status", statusList.get(statusIndex).getType());
            } else {
                intent.putExtra("status", "");
            }
            if (-1 != salesIndex) {
                intent.putExtra("group", salesList.get(salesIndex).getType());
            } else {
                intent.putExtra("group", "");
            }
            if (-1 != suggestIndex) {
                intent.putExtra("suggest", suggestList.get(suggestIndex).getType());
            } else {
                intent.putExtra("suggest", "");
            }
            if (-1 != productIndex) {
                intent.putExtra("product_state", productList.get(productIndex).getType());
            } else {
                intent.putExtra("product_state", "");
            }
            if (-1 != specialIndex) {
                intent.putExtra("special_check", specialList.get(specialIndex).getType());
            } else {
                intent.putExtra("special_check", "");
            }
            if (-1 != isSpotIndex) {
                intent.putExtra("isspot", isSpotList.get(isSpotIndex).getType());
            } else {
                intent.putExtra("isspot", "");
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initDatePicker() {
        new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);

        // Both pickers accept dates from 2010-01-01 to 2030-12-30; the callback writes the picked
        // text straight into the matching field, which is what back() and the next picker opening
        // read.
        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mStart_time_tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1); // 允许区间
        customDatePickerStart.showSpecificTime(false); // 不显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动

        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mFinish_time_tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1); // 允许区间
        customDatePickerEnd.showSpecificTime(false); // 不显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Opens a single-choice dialog over datas and, on a pick, shows the item name, tags the view
     * with the position and stores the position in the index field selected by type. Example:
     * choosing position 2 with type "2" sets suggestIndex to 2, so back() sends "B".
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {

        final CustomDialog customDialog = new CustomDialog(this,datas,"请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                if ("1".equals(type)) {
                    statusIndex = position;
                } else if("2".equals(type)){
                    suggestIndex = position;
                }else if("3".equals(type)){
                    specialIndex = position;
                }else if("4".equals(type)){
                    isSpotIndex = position;
                }else if("5".equals(type)){
                    factoryIndex = position;
                }else if("6".equals(type)){
                    salesIndex = position;
                }else if("7".equals(type)){
                    productIndex = position;
                }
                // The dialog is dismissed by hand after a pick; the listener is what stores the
                // selection.
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity; the
     * parse methods post to it to apply the server lists in one place.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // 三个下拉数据都加载完成后才显示并回填
                    isShow++;
                    // Runs only on the third message. If any request fails, returns a status other
                    // than Y, returns an empty array or fails to parse, no message is sent for it,
                    // the count stops at 2 or lower and the container stays hidden.
                    if(isShow>2){
                        containerLl.setVisibility(View.VISIBLE);

                        // Resolves the incoming factory code now that factoryList is filled; the
                        // -1 check leaves the field blank when the code is not among the server's
                        // items.
                        if(!TextUtils.isEmpty(mFactory)){
                            for(int i=0; i<factoryList.size(); i++){
                                if(mFactory.equals(factoryList.get(i).getType())){
                                    factoryIndex = i;
                                }
                            }
                            if (-1 != factoryIndex) {
                                mFactory_tv.setText(factoryList.get(factoryIndex).getName());
                            }
                        }

                        if(!TextUtils.isEmpty(mGroup)){
                            for(int i=0; i<salesList.size(); i++){
                                if(mGroup.equals(salesList.get(i).getType())){
                                    salesIndex = i;
                                }
                            }
                            if (-1 != salesIndex) {
                                mGroup_tv.setText(salesList.get(salesIndex).getName());
                            }
                        }

                        if(!TextUtils.isEmpty(mProduct_state)){
                            for(int i=0; i<productList.size(); i++){
                                if(mProduct_state.equals(productList.get(i).getType())){
                                    productIndex = i;
                                }
                            }
                            if (-1 != productIndex) {
                                mProduct_state_tv.setText(productList.get(productIndex).getName());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows a progress dialog, posts the userId parameter and hands the body to dealFactoryType.
     * Every outcome closes the dialog; failure and error only show a toast and send no handler
     * message.
     */
    public  void requestFactoryType(){
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String,String> params = new HashMap<>();
        params.put("userId", "000000");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "http://erp.example:81/erp/so/soContract?opt=qryFactory"+params.toString());
        mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=qryFactory", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealFactoryType(resString);
                LogUtils.d("111", "生产厂："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "请求数据错误",1000);
            }
        });
    }

    /**
     * Expects a JSON object with status and backMsg. Only status Y, compared ignoring case, is
     * parsed; a missing or null status becomes "" and is ignored.
     */
    private void dealFactoryType(String resString){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if(jsonObject.isNull("status")){
                status = "";
            }else{
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)){
                //如果执行到这里就可以获取后台返回给数据
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));

                if(jsonArray.length()!=0){

                    for(int i=0;i<jsonArray.length();i++){
                        SelectItem selectItem = new SelectItem();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each item shows as "DATACODE NAME" and keeps DATACODE as its code.
                        // Example: {"DATACODE":"F1","NAME":"A"} shows "F1 A" and returns "F1".
                        selectItem.setName(jsonObject1.getString("DATACODE")+" "+jsonObject1.getString("NAME"));
                        selectItem.setType(jsonObject1.getString("DATACODE"));
                        factoryList.add(selectItem);
                    }

                    // One message per successful list; this is one of the three increments the
                    // handler waits for.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as requestFactoryType but for sales groups, whose items fill salesList through
     * dealSalesGroupType.
     */
    public  void requestSalesGroupType(){
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String,String> params = new HashMap<>();
        params.put("userId", "000000");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "http://erp.example:81/erp/so/soContract?opt=qrySalesOrg"+params.toString());
        mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=qrySalesOrg", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealSalesGroupType(resString);
                LogUtils.d("111", "销售组别："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "请求数据错误",1000);
            }
        });
    }

    /**
     * Same parsing rules as dealFactoryType; the items feed the group picker and the lookup of the
     * incoming group code.
     */
    private void dealSalesGroupType(String resString){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if(jsonObject.isNull("status")){
                status = "";
            }else{
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)){
                //如果执行到这里就可以获取后台返回给数据
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));

                if(jsonArray.length()!=0){

                    for(int i=0;i<jsonArray.length();i++){
                        SelectItem selectItem = new SelectItem();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        selectItem.setName(jsonObject1.getString("DATACODE")+" "+jsonObject1.getString("NAME"));
                        selectItem.setType(jsonObject1.getString("DATACODE"));
                        salesList.add(selectItem);
                    }

                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the other two requests, for product forms parsed by dealProductFormType.
     */
    public  void requestProductFormType(){
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String,String> params = new HashMap<>();
        params.put("userId", "000000");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "http://erp.example:81/erp/so/soContract?opt=qryProdType"+params.toString());
        mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=qryProdType", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealProductFormType(resString);
                LogUtils.d("111", "产品形态："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(SearchCustomActivity.this, "请求数据错误",1000);
            }
        });
    }

    /**
     * Same parsing rules as dealFactoryType; items go into productList and one handler message is
     * sent when the array is non-empty.
     */
    private void dealProductFormType(String resString){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if(jsonObject.isNull("status")){
                status = "";
            }else{
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)){
                //如果执行到这里就可以获取后台返回给数据
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));

                if(jsonArray.length()!=0){

                    for(int i=0;i<jsonArray.length();i++){
                        SelectItem selectItem = new SelectItem();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        selectItem.setName(jsonObject1.getString("DATACODE")+" "+jsonObject1.getString("NAME"));
                        selectItem.setType(jsonObject1.getString("DATACODE"));
                        productList.add(selectItem);
                    }

                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the simple class name held in TAG.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
