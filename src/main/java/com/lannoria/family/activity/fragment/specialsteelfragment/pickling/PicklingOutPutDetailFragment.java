/*
 * Android fragment that lets a user filter pickling output by station, date, own records only,
 * shift and crew, and lists the matching bundles with a bundle count and a piece total. While the
 * view is built it asks the server for the station list. A successful reply fills the station
 * choices and, through the handler, shows the filter container. The pick dialogs store the chosen
 * position in one of four index fields. A search turns those indices and the date field into
 * strings, posts them, and rebinds the list. Tapping a row broadcasts that row's lot ids.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.pickling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.OutputBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.MyListView;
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

public class PicklingOutPutDetailFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = PicklingOutPutDetailFragment.class.getSimpleName();
    private View rootView;

    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSearchTv;
    private MyListView outputMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;
    private OutputAdapter adapter;
    /**
     * Incremented for each message 0 the handler gets; the filter container is shown once it is
     * above zero.
     */
    private int isShow;

    private SharedPreferences preferences;
    /**
     * Read from the "loginResult" preferences and sent as isoneself only when the own-records
     * choice is Y. It is null if nothing is stored under "userNo".
     */
    private String userNo;
    /**
     * The five query strings are set by getInputInfo just before query() reads them, so query()
     * must not run before a search.
     */
    private String aligingstr;
    private String datestr;
    private String isSelfstr;
    private String shiftstr;
    private String classstr;

    /**
     * In each choice list, getName() is the label shown in the field and getType() is the value
     * sent to the server.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    /**
     * Replaced by a new list on each successful search. The row click reads it by position, and
     * this lines up because calculate binds an adapter to the same list.
     */
    private List<OutputBean> outputList = new ArrayList<>();
    /**
     * Set by showDialog. They start at 0, matching the first entry that initDatas and
     * dealStationType put in each field.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;

    /**
     * The argument bundle is empty, so the fragment has no required arguments.
     */
    public static PicklingOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        PicklingOutPutDetailFragment fragment = new PicklingOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment and initDatas both use the view fields it
        // assigns.
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews(){
        TextView tv =  (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        // Sets the caption of the station field; the other captions come from the layout.
        tv.setText("酸洗工位");

        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        outputMlv = (MyListView) rootView.findViewById(R.id.output_mlv);
        mStatistical_ll = (LinearLayout) rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv = (TextView) rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv = (TextView) rootView.findViewById(R.id.countall_tv);

        // The six clickable views share onClick, which switches on the view id.
        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    private void initFragment(){
        // The station request runs asynchronously while the rest of the setup continues, and its
        // progress dialog stays up until a callback closes it.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);

        // This first adapter is bound to the initial empty list. Each successful search binds a
        // new one because outputList then refers to a new list.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.picklingoutput");
                intent.putExtra("lotnoid",outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono",outputList.get(position).getProlotnono());
                // The broadcast carries lotnoid and prolotnono of the tapped row under the action
                // string above.
                mContext.sendBroadcast(intent);
            }
        });
        filleDate();
    }

    private void initDatas(){
        // Shift, crew and own-records choices are fixed lists, and each field starts on entry 0 to
        // match its index field.
        shiftList.add(new SelectItem("大",0,"1"));
        shiftList.add(new SelectItem("中",1,"2"));
        shiftList.add(new SelectItem("小",2,"3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲",0,"A"));
        classList.add(new SelectItem("乙",1,"B"));
        classList.add(new SelectItem("丙",2,"C"));
        classList.add(new SelectItem("丁",3,"D"));
        mClassTv.setText(classList.get(0).getName());

        isselfList.add(new SelectItem("否",0,"N"));
        isselfList.add(new SelectItem("是",1,"Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    private void filleDate(){
        // Today in yyyy-MM-dd form; query() strips the dashes, so the value is sent as yyyyMMdd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(format.format(new Date()));
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        // The codes "1" to "4" passed to showDialog choose which index field a pick updates:
        // station, own records, shift, crew.
        switch (v.getId()){
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv,aligingNoList,"1");
                break;

            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;

            case R.id.isself_tv:
                showDialog(mIsselfTv,isselfList,"2");
                break;

            case R.id.shift_tv:
                showDialog(mShiftTv,shiftList,"3");
                break;

            case R.id.class_tv:
                showDialog(mClassTv,classList,"4");
                break;

            case R.id.search_tv:
                getInputInfo();
                break;

        }
    }

    private void getInputInfo(){
        // aligingNoList must be non-empty here, which holds only after the station request
        // returned at least one row. With an empty list, get(0) throws IndexOutOfBoundsException.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        // An empty station value shows a toast and skips the query.
        if(TextUtils.isEmpty(aligingstr)){
            CustomToast.showToast(mContext,"获取矫直机号失败！",1000);
        }else{
            query();
        }
    }

    /**
     * 查询产出明细
     * query the output detail
     */
    public void query(){
        // The progress dialog is closed in each of onFailure, onSuccess and onError, so every
        // outcome dismisses it.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        final Map<String, String> params = new HashMap<>();

        // For example, a field value with the pattern 2020-05-06 is sent as 20200506.
        params.put("date",datestr.replace("-",""));
        params.put("crewno",shiftstr);//班
        // The shiftno key carries the choice from classList, just as crewno carries the choice
        // from shiftList.
        params.put("shiftno",classstr);
        params.put("stationno",aligingstr);
        // "Y" limits the query to the logged-in user's number; otherwise an empty string is sent.
        if("Y".equals(isSelfstr)){
            params.put("isoneself",userNo);
        }else{
            params.put("isoneself","");
        }

        Log.d("url","查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||"+params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/outputdetail?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111","查询结果："+resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing status counts as "", so it never matches 200; on any other status
                    // the previous results stay on screen and a server error toast is shown.
                    if("200".equalsIgnoreCase(jsonObject.isNull("status")?"":jsonObject.getString("status"))){
                        Gson gson = new Gson();
                        // If status is 200 but "response" is absent, getString throws
                        // JSONException, which the catch below reports as a server error.
                        outputList = gson.fromJson(jsonObject.getString("response"),new TypeToken<List<OutputBean>>(){}.getType());
                        calculate();
                        // An empty result still updates the list and totals to zero, then shows
                        // the server's message.
                        if (outputList.size() == 0){
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext,"服务器异常！",1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext,"服务器异常！",1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext,"服务器异常！",1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }

        });
    }

    //计算合计数量
    private void calculate(){
        // A fresh adapter is needed because outputList now points to the list Gson built, not the
        // one the old adapter holds.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        int allcount = 0;
        // The totals row stays hidden until the first successful search, then remains visible.
        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle count is the number of rows; the loop below sums their pieces.
        mBundleall_tv.setText(""+outputList.size());
        for(int i=0;i<outputList.size();i++){
            // Every pcs must parse as an int, or parseInt throws NumberFormatException, which the
            // search callback reports as a server error. For example, pcs "3" and "5" show 2
            // bundles and a total of 8.
            allcount = (int) Arith.add(allcount,Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText(""+allcount);
    }

    /**
     * Fills each row of the feeding_detail_list layout with the bean's lot id, pieces and status,
     * in that order.
     */
    class OutputAdapter extends CommonAdapter<OutputBean> {

        public OutputAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutputBean outputBean) {
            holder.setText(R.id.contract_no_tv,outputBean.getLotnoid());//带坯号
            holder.setText(R.id.contract_num_tv,outputBean.getPcs());//捆包支数
            holder.setText(R.id.contract_state_tv,outputBean.getStatus());//状态
        }

    }

    //查询矫直机类型
    public void requestStationType(){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        final Map<String, String> params = new HashMap<>();
        // The request sends station code "SX" and expects a JSON reply listing stations.
        params.put("station","SX");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // The response is parsed before it is logged, so an exception in parsing would
                // skip the log line.
                dealStationType(resString);
                LogUtils.d("111","矫直机类型："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }

        });
    }

    private void dealStationType(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing status counts as "". Any non-200 reply is dropped with no toast, which
            // leaves the station list empty and the container hidden.
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            if("200".equalsIgnoreCase(status)){
                // An empty array adds nothing, so the label stays blank and the container is not
                // shown.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0){
                    for(int i=0;i<jsonArray.length();i++){
                        SelectItem item = new SelectItem();
                        JSONObject jsonObject1 =jsonArray.getJSONObject(i);
                        item.setName(jsonObject1.getString("stationnoname"));
                        item.setType(jsonObject1.getString("stationno"));
                        // Items are appended and the list is never cleared, so a second
                        // onCreateView on the same instance would add the stations again.
                        aligingNoList.add(item);
                    }
                    // Message 0 makes handleMessage show the filter container. The label is then
                    // set to entry 0, which matches aligingNoIndex's default.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                 }
            }
        } catch (JSONException e){
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器异常！",1000);
        }
    }

    @Override
    public String getFragmentName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }

    //选择弹出框
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type){
        // The dialog lists the given items. A pick stores its position in the index field chosen
        // by type, copies the item's name into tv, and dismisses the dialog.
        final CustomDialog customDialog = new CustomDialog(mContext,datas,"请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An unknown type code only updates the label, leaving every index unchanged.
                if("1".equals(type)){
                    aligingNoIndex = position;
                }else if("2".equals(type)){
                    isselfIndex = position;
                }else if("3".equals(type)){
                    shiftIndex = position;
                }else if("4".equals(type)){
                    classIndex = position;
                }
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * The Handler is built with no Looper argument, so it binds to the looper of the thread that
     * creates the fragment. It handles only message 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    isShow++;
                    // After the first message, isShow is at least 1, so this check always passes;
                    // later messages only increment it again.
                    if(isShow > 0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    //时间
    private void initDatePicker(final TextView tv) {
        // The picker is limited to the two bounds given below.
        CustomDatePicker customDatePicker = new CustomDatePicker( mContext,
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picked string goes straight into the date field, and getInputInfo
                        // reads it back from there.
                        tv.setText(time);
                    }
                }, "2010-01-01", "2030-12-30",1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The picker opens on today's date, formatted the same way filleDate formats the field.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd" , Locale.CHINA ).format( new Date()));
    }
}
