/*
 * Shows in and out swipe counts for people, shuttle-bus riders and vehicles for one chosen day,
 * fetched from a web service. initView sets the date, builds the picker and starts the first
 * request. A date picked later overwrites the shared date field and starts a new request.
 * getSwipedCardsInfo sends that date as a GET query while a progress dialog is up. On success,
 * initData parses the reply and refills four boxes through addItemView.
 */
package com.lannoria.family.activity.home.vanguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class VGOutAndInCountActivity extends BaseActivity {
    private static final String TAG = VGOutAndInCountActivity.class.getSimpleName();
    private TextView tvDate;
    private LinearLayout llBox,llBox1,llBox2,llBox3;
    private RelativeLayout tvAni;
    private TextView tvTitle;
    /**
     * Current query date, written by initView and by the picker handler and read by
     * getSwipedCardsInfo when it builds the URL.
     */
    public String date = "";
    private CustomDatePicker customDatePicker;
    private DialogUtil dialogUtil = new DialogUtil(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgout_and_in_count);
        initView();
    }

    /**
     * 初始化日期选择器
     */
    private void initDateView() {
        // Runs when a date is confirmed: it stores and shows the picked text, then reloads so the
        // boxes follow the new date.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                date = time;
                tvDate.setText(time);
                getSwipedCardsInfo();
            }
        }, "1900-01-01", "2099-12-30",1);
        customDatePicker.setIsLoop(false); //不支持循环
    }

    private void initView() {
        tvDate = (TextView) findViewById(R.id.tv_date);
        llBox = (LinearLayout) findViewById(R.id.ll_box);
        llBox1 = (LinearLayout) findViewById(R.id.ll_box1);
        llBox2 = (LinearLayout) findViewById(R.id.ll_box2);
        llBox3 = (LinearLayout) findViewById(R.id.ll_box3);
        tvAni = (RelativeLayout) findViewById(R.id.tv_ani);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Must be set before the request at the end of initView, because getSwipedCardsInfo reads
        // this field.
        date = DateUtils.getOldDate(0);
        tvDate.setText(date);
        initDateView();

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker preset to the date already on screen.
                customDatePicker.show(tvDate.getText().toString());
            }
        });

        getSwipedCardsInfo();


    }

    private void getSwipedCardsInfo(){
        // All three result callbacks close this dialog, so it comes down whether the request
        // succeeds, fails or returns an error.
        dialogUtil.showProgressDialog("正在加载数据...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(String.format("https://api.example/DF_MobileWCFService/GetRecoderByDate?date=%s",date), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                // onFailure and onError differ only in toast text, and neither clears the boxes,
                // so rows from the last good reply stay on screen.
                CustomToast.showToast(VGOutAndInCountActivity.this, "请求服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String bodyStr) {
                dialogUtil.closeProgressDialog();
                initData(bodyStr);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VGOutAndInCountActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Only a StatueCode of exactly 200 counts as success. Any other value, or a missing key, shows
     * the reply's msg field, while a 200 reply without result shows MsgStr instead.
     */
    private void initData(String bodyStr){
        JSONObject resobj = JSON.parseObject(bodyStr);
        if(resobj.containsKey("StatueCode")&& resobj.getIntValue("StatueCode") == 200){
            if(!resobj.containsKey("result")){
                CustomToast.showToast(this, resobj.getString("MsgStr"), 1000);
                return;
            }else{
                // Only the first element of result is used: it is read back as a string and parsed
                // again into an object holding CarData, PersonData and BusData.
                JSONObject obj = JSON.parseObject(resobj.getJSONArray("result").getString(0));
                JSONObject CarData = obj.getJSONObject("CarData");
                JSONObject PersonData = obj.getJSONObject("PersonData");
                JSONObject BusData = obj.getJSONObject("BusData");

                // All four boxes are emptied first, so a repeated query replaces the rows instead
                // of appending another set.
                llBox.removeAllViews();
                llBox1.removeAllViews();
                llBox2.removeAllViews();
                llBox3.removeAllViews();
                // Each box gets three rows in the order people, bus riders, vehicles, each pairing
                // an In and an Out value. llBox uses the DBan keys, llBox1 BBan, llBox2 XBan and
                // llBox3 AllBan. For example, PersonData DBanIn 12 and DBanOut 10 become the row
                // 人员刷卡 | 12 | 10.
                addItemView(llBox,"人员刷卡",PersonData.getString("DBanIn"),PersonData.getString("DBanOut"));
                addItemView(llBox,"班车人员",BusData.getString("DBanIn"),BusData.getString("DBanOut"));
                addItemView(llBox,"车辆刷卡",CarData.getString("DBanIn"),CarData.getString("DBanOut"));
                addItemView(llBox1,"人员刷卡",PersonData.getString("BBanIn"),PersonData.getString("BBanOut"));
                addItemView(llBox1,"班车人员",BusData.getString("BBanIn"),BusData.getString("BBanOut"));
                addItemView(llBox1,"车辆刷卡",CarData.getString("BBanIn"),CarData.getString("BBanOut"));
                addItemView(llBox2,"人员刷卡",PersonData.getString("XBanIn"),PersonData.getString("XBanOut"));
                addItemView(llBox2,"班车人员",BusData.getString("XBanIn"),BusData.getString("XBanOut"));
                addItemView(llBox2,"车辆刷卡",CarData.getString("XBanIn"),CarData.getString("XBanOut"));
                addItemView(llBox3,"人员刷卡",PersonData.getString("AllBanIn"),PersonData.getString("AllBanOut"));
                addItemView(llBox3,"班车人员",BusData.getString("AllBanIn"),BusData.getString("AllBanOut"));
                addItemView(llBox3,"车辆刷卡",CarData.getString("AllBanIn"),CarData.getString("AllBanOut"));
            }
        }else{
            CustomToast.showToast(this, resobj.getString("msg"), 1000);
        }
    }

    /**
     * Inflates one three-column row, with des as the label and des1 and des2 as the in and out
     * values, and appends it, so rows appear in call order.
     */
    private void addItemView(LinearLayout ll_content,String des, String des1, String des2) {
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the explicit MATCH_PARENT by WRAP_CONTENT params set
        // below are what give the row its full width.
        View view = LayoutInflater.from(this).inflate(R.layout.h44_bgfff_des3_cell, null);
        ((TextView)view.findViewById(R.id.tv_des)).setText(des);
        ((TextView)view.findViewById(R.id.tv_des1)).setText(des1);
        ((TextView)view.findViewById(R.id.tv_des2)).setText(des2);
        view.setLayoutParams(lp);
        ll_content.addView(view);

    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
