/*
 * Shows a filterable list of loading records for a blasting station. The user picks a station, a
 * date, a shift, a group and whether to limit results to their own user number, then queries a
 * server and sees each record plus totals. When the view is created, a station request runs
 * asynchronously and fills the station choices, and on success a handler message makes the filter
 * container visible. Choices from the pop-up dialogs are kept as indexes into four SelectItem
 * lists. The search button turns those indexes into type codes for the POST parameters, results
 * replace feedingList and rebuild the adapter and totals, and tapping a row broadcasts its lot and
 * station numbers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.blasting;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.FeedingBean;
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

/**
 * Acts as its own click listener for the five filter views and the search button; a station must
 * be loaded by requestStationType before a search can send one.
 */
public class BlastingFeedingDetailFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = BlastingFeedingDetailFragment.class.getSimpleName();

    private View rootView;
    private SharedPreferences preferences;

    /** 用户信息 */
    private String userNo;
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;//抛丸工位
    private TextView mDateTv;//装料日期
    private TextView mIsselfTv;//是否独立使用
    private TextView mShiftTv;//班
    private TextView mClassTv;//组
    private TextView mSearchTv;//查询
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;


    /** 整体是否显示 */
    private int isShow;
    /** 班列表 */
    private List<SelectItem> shiftList = new ArrayList<>();
    /** 组列表 */
    private List<SelectItem> classList = new ArrayList<>();
    /** 是否独立使用列表 */
    private List<SelectItem> isselfList = new ArrayList<>();
    /** 抛丸工位列表 */
    private List<SelectItem> aligingNoList = new ArrayList<>();

    /**
     * Holds the latest query result and is replaced as a whole on each successful query; row
     * clicks index into it, so it must stay the list the adapter shows.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();

    /**班*/
    private int shiftIndex = 0;
    /**组*/
    private int classIndex = 0;
    /**是否独立使用*/
    private int isselfIndex = 0;
    /**校直机号*/
    private int aligingNoIndex = 0;

    /**抛丸工位号*/
    private String aligingstr;
    /**装料日期*/
    private String datestr;
    /**是否独立使用*/
    private String isSelfstr;
    /**班*/
    private String shiftstr;
    /**组*/
    private String classstr;

    private FeedingAdapter adapter;

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the fragment. Message 0 comes from dealStationType after stations load; isShow
     * counts those messages, and the container becomes visible once at least one has arrived.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attaches an empty argument Bundle, which nothing in this class reads.
     */
    public static BlastingFeedingDetailFragment newInstance() {

        Bundle args = new Bundle();
        BlastingFeedingDetailFragment fragment = new BlastingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews must bind the fields before initFragment sets the list listener
        // and date text and before initDatas writes the default labels. The station request
        // started in initFragment finishes later through its callback.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews(){
        // The layout's caption label is given the station caption here.
        TextView mTextView = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        mTextView.setText("抛丸工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        // Cast to MyListView but held through the ListView type, so only ListView methods are used
        // on it.
        mFeedingMlv = (MyListView) rootView.findViewById(R.id.feeding_mlv);
        mStatistical_ll = (LinearLayout) rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv = (TextView) rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv = (TextView) rootView.findViewById(R.id.countall_tv);



        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);

    }
    private void initFragment(){
        // The request is asynchronous, so userNo and the listeners below are set before its
        // callback can fill the station list.
        requestStationType();

        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // Null when no userNo is stored under loginResult; it is only sent when the self-use
        // filter is Y.
        userNo = preferences.getString("userNo",null);

        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                // Receivers pick this broadcast up by its action string; the extras come from the
                // row at the tapped position of the current feedingList.
                it.setAction("update.fragment.position.blastingfeeding");
                it.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                it.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(it);
            }
        });
        // Uses the default locale with the same yyyy-MM-dd pattern that the date picker is shown
        // with, so query can strip the dashes either way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
    }
    private void initDatas(){
        //标准班号
        shiftList.add(new SelectItem("大", 0, "1"));
        // Each SelectItem carries a display name, a position and the type code that getInputInfo
        // sends; the shift codes are 1 to 3.
        shiftList.add(new SelectItem("中", 1,"2"));
        shiftList.add(new SelectItem("小", 2,"3"));
        mShiftTv.setText(shiftList.get(0).getName());
        //标准组
        classList.add(new SelectItem("甲",0,"A"));
        classList.add(new SelectItem("乙",1,"B"));
        classList.add(new SelectItem("丙",2,"C"));
        classList.add(new SelectItem("丁",3,"D"));
        // classIndex starts at 0, so the first entry is the default, as in the other lists.
        mClassTv.setText(classList.get(classIndex).getName());

        // Type code Y makes query send the user number, while N sends an empty string.
        isselfList.add(new SelectItem("否",0,"N"));
        isselfList.add(new SelectItem("是",1,"Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Each dialog is tagged with a code that showDialog maps back to the index field it
        // updates.
        switch (v.getId()){
            case R.id.aliging_no_tv:
                //校直机类型
                showDialog(mAligingNoTv,aligingNoList,"1");
                break;
            case R.id.date_tv:
                //装料日期
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv:
                showDialog(mIsselfTv,isselfList,"2");
                break;
            case R.id.shift_tv:
                //班
                showDialog(mShiftTv,shiftList,"3");
                break;
            case R.id.class_tv:
                //组
                showDialog(mClassTv,classList,"4");
                break;
            case R.id.search_tv:
                //查询
                getInputInfo();
                break;
        }
    }
    /**
     * 获取查询信息
     */
    private void getInputInfo(){
        // Each value is read from its list at the index last chosen in showDialog, or at the first
        // entry if nothing was chosen; the station list comes from requestStationType.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        // An empty station code stops the search with a toast instead of sending a request.
        if(TextUtils.isEmpty(aligingstr)){
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        }else{
            query();
        }
    }
    /**
     * 查询
     */
    public void query(){

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        // Dashes are removed, so a yyyy-MM-dd date is sent as yyyyMMdd.
        params.put("date",datestr.replace("-",""));
        // The shift code (1 to 3) is sent as crewno, and the group code (A to D) is sent as
        // shiftno.
        params.put("crewno",shiftstr);
        params.put("shiftno",classstr);
        params.put("stationno",aligingstr);
        // Only Y limits results to the saved user number; any other value sends an empty string.
        if("Y".equals(isSelfstr)){
            params.put("isoneself",userNo);
        }else{
            params.put("isoneself","");
        }
        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryload", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback path closes the progress dialog before showing its message.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,  "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null status becomes "", so any status other than "200" leaves
                    // the list and totals unchanged and shows a server error.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {

                        Gson gson = new Gson();
                        // The response field is a JSON string that Gson parses into a new list,
                        // which replaces the previous results.
                        feedingList = gson.fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        // calculate runs inside the try, so a pcs value that is not an integer
                        // throws NumberFormatException, which the catch below reports as a server
                        // error.
                        calculate();
                        // An empty result still shows an empty list with zero totals, and then the
                        // server's message is shown.
                        if(feedingList.size()==0){
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException | NumberFormatException e) {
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

    /**
     * 算出总捆数和总支数
     */
    private void calculate() {
        // A new adapter is built for each query instead of refreshing the old one, so list
        // positions always match the current feedingList.
        adapter = new FeedingAdapter(mContext,R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);

        mStatistical_ll.setVisibility(View.VISIBLE);
        int allCount = 0;
        // The bundle total is the number of records returned.
        mBundleall_tv.setText(feedingList.size()+"");
        for(int i=0;i<feedingList.size();i++){
            // Each pcs string is parsed, added through Arith.add and cast back to int; for pcs
            // values 12 and 30, the bundle total is 2 and the piece total is 42.
            allCount = (int)Arith.add(allCount,Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText(allCount+"");
    }


    /**
     * 弹出选择框
     * @param tv
     * @param datas
     * @param type 为了区分是哪种类型的点击
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type){
        // The dialog lists the names of the given items.
        final CustomDialog customDialog = new CustomDialog(mContext,datas,"请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The codes match onClick: 1 is station, 2 is self-use, 3 is shift and 4 is group.
                // An unknown code still updates the label but changes no index.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if("2".equals(type)){
                    isselfIndex = position;
                }else if("3".equals(type)){
                    shiftIndex = position;
                }else if("4".equals(type)){
                    classIndex = position;
                }
                // The label shows the chosen name, while getInputInfo later reads the type code at
                // the stored index.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    public void requestStationType() {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        // PW is the station type sent to the server.
        params.put("station","PW");


        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();

                CustomToast.showToast(mContext,  "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                // The raw response goes to dealStationType, which fills the station choices and
                // reveals the container.
                dealStationType(resString);

                LogUtils.d("111", "矫直机类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // Same status rule as the query: a missing or non-200 status leaves the station list
            // unchanged, and no toast is shown.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array adds no stations and sends no message, so the container stays
                // hidden.
                if(jsonArray.length()!=0){
                    for (int i = 0; i < jsonArray.length(); i++){
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended to the existing list without clearing it;
                        // stationnoname becomes the label and stationno the code sent with
                        // queries.
                        aligingNoList.add(item);
                    }
                    // Tells the handler to show the filter container, then labels the station view
                    // with the first station, which matches the default aligingNoIndex of 0.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Binds one FeedingBean to each row; calculate supplies the data list through setmDatas.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean> {
        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {

            // Each row shows the lot number, the piece count and the tradeno, in that order of
            // view ids.
            holder.setText(R.id.contract_no_tv,feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());

        }
    }
    /**
     * 日期选择器
     * @param tv
     */
    private void initDatePicker(final TextView tv) {
        // The picker's range is fixed by the two boundary strings. The chosen time string is
        // written unchanged into the label, which query reads later.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        // With hours and minutes hidden, only the date part is picked.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker opens on today's date, not on the date currently shown in the label.
        customDatePicker.show(simpleDateFormat.format(new Date()));
    }
}
