/*
 * Lets the user choose a straightener station, date, crew, shift and whether to see only their own
 * records, then posts these to a server and lists the returned feeding lots with totals.
 * onCreateView inflates the layout, wires the clicks, starts the asynchronous station request and
 * fills the fixed crew, shift and yes/no lists. The station reply fills aligingNoList and, through
 * the handler, makes mContainterLl visible. Picker dialogs only record an index into each list;
 * the search click turns those indexes into codes held in fields that query reads. A successful
 * query replaces feedingList, rebuilds the adapter and totals, and tapping a row broadcasts that
 * lot and station.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.straightening;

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

public class FeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = FeedingDetailFragment.class.getSimpleName();
    private SharedPreferences preferences;
    /**
     * Set on every onCreateView and used by initViews for all findViewById calls.
     */
    private View rootView;//缓存Fragment view
    /**
     * Becomes visible only through the handler, after at least one station has been added.
     */
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;//矫直机号
    private TextView mDateTv;//日期
    /**
     * Shows the yes/no choice from isselfList that decides whether query sends the logged-in user
     * number.
     */
    private TextView mIsselfTv;
    private TextView mShiftTv;//班组
    private TextView mClassTv;//班次
    private TextView mSearchTv;//查询
    /**
     * Declared as ListView but cast to MyListView in initViews.
     */
    private ListView mFeedingMlv;
    /**
     * Totals row that calculate shows and fills: the bundle total is the row count, the count
     * total is the sum of pcs.
     */
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;
    private List<SelectItem> shiftList = new ArrayList<SelectItem>();//班组
    private List<SelectItem> classList = new ArrayList<SelectItem>();//班次
    private List<SelectItem> isselfList = new ArrayList<SelectItem>();//是否
    /**
     * Starts empty and fills only when the station reply arrives.
     */
    private List<SelectItem> aligingNoList = new ArrayList<SelectItem>();//矫直机号
    /**
     * query swaps this reference for a new list on each successful reply, and the row click
     * listener reads it by position.
     */
    private List<FeedingBean> feedingList = new ArrayList<FeedingBean>();
    private FeedingAdapter adapter;
    /**
     * Read from the "loginResult" preferences and null if that key was never stored; sent as
     * isoneself only when the yes/no choice is "Y".
     */
    private String userNo;
    /**
     * The four indexes start at 0, matching the first names written to the selectors; showDialog
     * changes them and getInputInfo reads them.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Snapshot codes written by getInputInfo just before query reads them.
     */
    private String datestr;
    private String isSelfstr;
    private String shiftstr;
    private String classstr;
    private String aligingstr;
    /**
     * Counts messages of what 0; it is incremented before the test, so the first message already
     * passes isShow > 0.
     */
    private int isShow;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; dealStationType sends message 0 after adding stations.
     */
    private Handler handler = new Handler() {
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
     * The arguments bundle is empty; nothing is passed in.
     */
    public static FeedingDetailFragment newInstance(){
        Bundle args = new Bundle();
        FeedingDetailFragment fragment = new FeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews has to run first because initFragment and initDatas use the view fields it
        // assigns.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        TextView  mTextTv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        mTextTv1.setText("矫直机号");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);//矫直机号
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);//日期
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);//班组
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);//班次
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);//查询
        mFeedingMlv =(MyListView) rootView.findViewById(R.id.feeding_mlv);
        mStatistical_ll =(LinearLayout) rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv =(TextView) rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv =(TextView) rootView.findViewById(R.id.countall_tv);
        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }
    private void initFragment() {
        // The request is asynchronous, so the station list and its label are filled later in
        // dealStationType.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult",
                mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // A row tap broadcasts action "update.fragment.position.feeding" carrying that row's
        // lotnoid and stationno; no data is changed here.
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.feeding");
                intent.putExtra("lotnoid",feedingList.get(position).getLotnoid());
                intent.putExtra("stationno",feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });
        // Default date is today in yyyy-MM-dd, the form query later strips dashes from.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(format.format(new Date()));

    }
    private void initDatas() {
        // List order sets the position that showDialog stores as shiftIndex, and the first entry's
        // name is the initial text, matching index 0.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        // Uses classIndex, still 0 here, so the text matches the first class entry.
        mClassTv.setText(classList.get(classIndex).getName());

        // "否" comes first, so by default the query is not limited to the user and isoneself is
        // sent empty.
        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Each selector passes a type string "1" to "4" that tells showDialog which index field to
        // update.
        switch (v.getId()) {
            case R.id.aliging_no_tv://矫直机号
                showDialog(mAligingNoTv,aligingNoList,"1");
                break;
            case R.id.date_tv://日期
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv://是否
                showDialog(mIsselfTv,isselfList,"2");
                break;
            case R.id.shift_tv://班组
                showDialog(mShiftTv,shiftList,"3");
                break;
            case R.id.class_tv://班次
                showDialog(mClassTv,classList,"4");
                break;
            case R.id.search_tv://查询
                getInputInfo();
                break;
            default:
                break;
        }

    }

    /**
     * Codes are read only at search time, so a selection changes nothing until the next search; an
     * empty station code shows a toast and sends no request.
     */
    private void getInputInfo() {
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        }else{
            query();
        }
    }

    /**
     * The progress dialog opened here is closed in each of the three result callbacks.
     */
    public void query(){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<String, String>();
        // Dashes are removed, so the yyyy-MM-dd text is sent as yyyyMMdd.
        params.put("date", datestr.replace("-",""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // isoneself carries userNo only for the "Y" choice; otherwise it is an empty string.
        if("Y".equals(isSelfstr)){
            params.put("isoneself", userNo);
        }else {
            params.put("isoneself", "");
        }
        Log.d("url","查询---http://mes-server.example:81/TgmesAppdi/service/restService/queryload||"+params.toString());
        OkHttpHelper mHttpHelper =  OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryload",params,new BaseCallback<String>() {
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
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject=new JSONObject(resString);
                    String status;
                    // A missing or null status becomes an empty string, which then takes the
                    // server error branch.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // Only a status of "200" replaces feedingList and redraws. Any other status
                    // leaves the previous results and totals on screen with a server error toast.
                    if("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // Gson parses the "response" string into a new list, which is why
                        // calculate has to build a new adapter.
                        feedingList = gson.fromJson(jsonObject.getString("response"),
                                new TypeToken<List<FeedingBean>>() {
                                }.getType());
                        calculate();
                        // On an empty result calculate has already cleared the table and set both
                        // totals to 0, and the server's message is shown as well.
                        if(feedingList.size()==0){
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                }catch (JSONException | NumberFormatException e) {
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
     * Builds a new adapter on every call. Example: rows with pcs "3" and "5" show 2 bundles and 8
     * pieces.
     */
    private void calculate() {
        adapter=new FeedingAdapter(mContext,R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        int allCount=0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText(""+feedingList.size());
        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs string must parse as an integer; the Arith.add result is cast back to int.
            allCount=(int)Arith.add(allCount,Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText(""+allCount);
    }


    /**
     * type selects which index field records the choice, tv shows the chosen name, and the dialog
     * closes after one pick.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type){
        final CustomDialog customDialog = new CustomDialog(mContext,datas,"请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if("1".equals(type)){
                    aligingNoIndex =position;
                } else if("2".equals(type)){
                    isselfIndex = position;
                }else if("3".equals(type)){
                    shiftIndex = position;
                }else if("4".equals(type)){
                    classIndex = position;
                }
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });customDialog.show();
    }

    /**
     * Asks the server for the station list using a fixed station parameter; the reply is handled
     * by dealStationType.
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("station", "JZ");
        OkHttpHelper mHttpHelper =  OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?",params,new BaseCallback<String>() {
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

    /**
     * Acts only on status "200" with a non-empty array; each element adds one item to
     * aligingNoList. An empty array or other status leaves the list and container unchanged
     * without a toast.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem  item = new SelectItem();
                        JSONObject obj=jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Reveals the container, then shows the first station's name to match
                    // aligingNoIndex 0.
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
     * The picker opens on today's date rather than the date already shown in tv, and writes the
     * picked string straight into tv for getInputInfo to read.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        String now = dateFormat.format(new Date());
        customDatePicker.show(now);
    }

    /**
     * Binds each FeedingBean to one row of the feeding_detail_list layout.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean>{

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }


        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Fills the row's three text views with lot id, piece count and trade number.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }
}
