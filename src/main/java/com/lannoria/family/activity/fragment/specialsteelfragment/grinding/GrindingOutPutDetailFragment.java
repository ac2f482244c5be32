/*
 * Builds a search screen for grinding output: on view creation it fetches the grinding station
 * list from the server, fills fixed shift, class and self choices, and defaults the date to today.
 * Picker dialogs store the chosen position in one index field per list. The search button reads
 * those indexes plus the date text, posts a query, and shows the returned rows with bundle and
 * piece totals. The station request must have filled aligingNoList before a search can run.
 * Tapping a result row broadcasts that row's lot identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.grinding;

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

/**
 * 磨加工一览查询
 */

public class GrindingOutPutDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = GrindingOutPutDetailFragment.class.getSimpleName();
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private LinearLayout mStatistical_ll;
    private LinearLayout mContainterLl;
    private TextView mSearchTv;
    private View rootView;
    private MyListView outputMlv;
    private OutputAdapter adapter;
    private SharedPreferences preferences;
    private String userNo;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;
    private String shiftstr;
    private String classstr;
    /**
     * Each option list pairs a display name with a type code; only the type code is sent to the
     * server, and the matching index field below picks the entry.
     */
    private List<SelectItem> shiftList=new ArrayList<>();
    private List<SelectItem> classList=new ArrayList<>();
    private List<SelectItem> isselfList=new ArrayList<>();
    private List<SelectItem> aligingNoList=new ArrayList<>();
    private List<OutputBean> outputList=new ArrayList<>();
    /**
     * Set by showDialog and read by getInputInfo; all start at 0, so a search without opening a
     * dialog uses the first entry of each list.
     */
    private int shiftIndex=0;
    private int classIndex=0;
    private int isselfIndex=0;
    private int aligingNoIndex=0;
    private String aligingstr;
    private String datestr;
    private String isSelfstr;
    /**
     * Incremented once per handled message; it only gates showing the filter container, which
     * becomes visible on the first message and stays visible.
     */
    private int isShow;
    /**
     * The station parser sends message 0 here after loading at least one station, so the filter
     * container appears only once stations exist.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow>0) {
                        mContainterLl.setVisibility(View.VISIBLE);

                    }
                    break;
            }
        }
    };

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static GrindingOutPutDetailFragment newInstance(){
        Bundle args = new Bundle();
        GrindingOutPutDetailFragment fragment = new GrindingOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init calls depend on this order: initViews must find the views before
        // initFragment attaches the adapter and sets default text, and initDatas then fills the
        // option lists the dialogs and search read.
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        TextView aliging_no_tv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        aliging_no_tv1.setText("修磨工位");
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

        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Starts the asynchronous station request; until it succeeds aligingNoList is empty and a
        // search only shows the failure toast.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo comes from the loginResult preferences and is null if none was saved; it is sent
        // only when the self option is Y.
        userNo=preferences.getString("userNo",null);
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes outputList, which is the same list the current adapter
                    // shows because calculate binds a new adapter to each freshly parsed list.
                    Intent intent = new Intent();
                    intent.setAction("update.fragment.position.grindingoutput");
                    intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                    intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                    GrindingOutPutDetailFragment.this.mContext.sendBroadcast(intent);
            }
        });
        filleDate();
    }

    /**
     * 初始化班次、班别、是否本人等选项
     */
    private void initDatas() {
        // The third SelectItem argument is the type code placed in the query; the middle number is
        // the item's position in its list.
        shiftList.add(new SelectItem("大",0,"1"));
        shiftList.add(new SelectItem("中",1,"2"));
        shiftList.add(new SelectItem("小",2,"3"));
        mShiftTv.setText(shiftList.get(0).getName());
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());
        isselfList.add(new SelectItem("否",0,"N"));
        isselfList.add(new SelectItem("是",1,"Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    /**
     * 筛选项填充默认值
     */
    private void filleDate() {
        // The date text is the only filter read back from a TextView, so this yyyy-MM-dd format is
        // what query later strips to yyyyMMdd.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(formatter.format(new Date()));
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliging_no_tv:
              // The string codes "1" to "4" tell showDialog which index field to update for the
              // picked item.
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
            default:
                break;
        }
    }

    /**
     * 获取输入框内容
     */
    private void getInputInfo() {
        // An empty station list gives "", which the check below reports instead of querying;
        // otherwise the stored index picks the station code.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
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
     * 查询结果
     */
    public void query(){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // Removing the hyphens turns the yyyy-MM-dd text into yyyyMMdd for the date parameter.
        params.put("date", datestr.replace("-",""));
        params.put("crewno", shiftstr);
        params.put("shiftno",classstr);
        params.put("stationno", aligingstr);
        // Only the Y code sends the logged-in user's number; any other choice sends an empty
        // string, so results are not limited to that user.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
        Log.d("url", "查询---http://mes-server.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/outputdetail?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception arg1) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        // This replaces outputList with a new list, so the adapter built in
                        // initFragment no longer holds it and calculate must rebind.
                        outputList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>(){}.getType());
                        calculate();
                        // An empty result still clears the list and shows zero totals before the
                        // server's message is shown.
                        if (outputList.size() == 0){
                            CustomToast.showToast(mContext,jsonObject.getString("message"),1000);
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

    private void calculate() {
        // A fresh adapter is bound to the list that was just parsed, since the old adapter keeps a
        // reference to the previous list.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        mStatistical_ll.setVisibility(View.VISIBLE);
        int allConut = 0;
        // The bundle total is the number of rows; for example, three returned rows show 3.
        mBundleall_tv.setText("" + outputList.size());
        // Each pcs must be an integer string. Any other value makes parseInt throw
        // NumberFormatException, which onSuccess catches and reports as a server error. For
        // example, pcs "3" and "5" show 2 bundles and a count of 8.
        for (int i = 0; i < outputList.size(); i++) {
            // Arith.add's result is cast back to int, so the running total stays an int across all
            // rows.
            allConut = (int) Arith.add(allConut,Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText("" + allConut);

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 列表样式
     */
    class OutputAdapter extends CommonAdapter<OutputBean>{

        /**
         * Rows use the feeding_detail_list layout, whose three text views receive lot id, piece
         * count and status in convert.
         */
        public OutputAdapter(Context context, int layoutId) {
            super(context,layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutputBean outputBean) {
            // Fields are passed through as returned by the server, with no formatting.
            holder.setText(R.id.contract_no_tv,outputBean.getLotnoid());
            holder.setText(R.id.contract_num_tv,outputBean.getPcs());
            holder.setText(R.id.contract_state_tv,outputBean.getStatus());
        }
    }

    /**
     * 弹窗
     */
    private void showDialog( final TextView tv, final List<SelectItem> datas, final String type) {
        // Each dialog lists the given items and is dismissed right after a pick, so one pick
        // updates one index.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An unknown type string leaves every index unchanged but still updates the shown
                // text.
                if ("1".equals(type)) {
                    aligingNoIndex=position;
                } else if ("2".equals(type)) {
                    isselfIndex=position;
                } else if ("3".equals(type)){
                    shiftIndex = position;
                }else if ("4".equals(type)){
                    classIndex = position;
                }
                // The shown text is for display only; getInputInfo reads the stored index, not
                // this text.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 获取矫直机类型
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // The XM station value selects the grinding stations returned for the station picker.
        params.put("station","XM");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception arg1) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // Parsing runs before the log call; a response that is not a JSON object is
                // reported as a server error inside dealStationType.
                dealStationType(resString);
                LogUtils.d("111","矫直机类型："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 解析数据
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Any status other than 200, or an empty array, adds no stations and sends no message,
            // so the container stays hidden and searches show the failure toast.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // stationnoname is what the picker shows, and stationno is the code sent
                        // as the stationno query parameter.
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    handler.sendEmptyMessage(0);
                    // The first station is shown by default, matching aligingNoIndex's initial
                    // value of 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            // A malformed response leaves the station list as parsed so far and is reported as a
            // server error.
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * 时间筛选器
     */
    private void initDatePicker(final TextView tv) {
        // The picked time string is written straight into the given TextView, which getInputInfo
        // later reads as the date filter.
        final CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker opens on today's date, formatted the same way as the default set in
        // filleDate.
        customDatePicker.show(sdf.format(new Date()));
    }

}
