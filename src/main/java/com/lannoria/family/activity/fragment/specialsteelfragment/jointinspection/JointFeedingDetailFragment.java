/*
 * Shows a list of rows for one chosen station and date, with totals. When the view is created, it
 * binds the filter views and asks the server for the station choices. It then fills the fixed
 * shift, class and yes/no choices and puts today's date in the date view. Each filter view opens a
 * picker that stores the chosen position in an index field. The search view reads those indices
 * into the string fields and posts them as form parameters. A 200 reply becomes feedingList, which
 * is shown through FeedingAdapter with bundle and piece totals, and tapping a row broadcasts its
 * lotnoid and stationno.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection;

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

import java.lang.reflect.Type;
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
 * Selection state lives in four index fields over four choice lists. Each index starts at 0, which
 * matches the first item each view shows by default.
 */
public class JointFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = JointFeedingDetailFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSearchTv;
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;

    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    /**
     * Starts empty and is filled only by dealStationType, so it stays empty until the station
     * request succeeds with a non-empty array.
     */
    private List<SelectItem> aligingNoList = new ArrayList<>();
    /**
     * Each successful query replaces this list rather than adding to it, and the adapter and the
     * row click listener both read the list assigned last.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();

    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Read once from the loginResult preferences and null if that key is absent; it is sent as
     * isoneself only when the yes choice is selected.
     */
    private String userNo;
    private SharedPreferences preferences;
    private FeedingAdapter adapter;
    /**
     * Counts messages of kind 0 handled by handler; the first such message makes the container
     * visible.
     */
    private int isShow;

    public static JointFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        JointFeedingDetailFragment fragment = new JointFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init steps must run in this order, because initFragment and initDatas write to
        // view fields that initViews looks up, and an unbound field would throw
        // NullPointerException.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        //矫直机号标题
        TextView aliging_no_tv1 = rootView.findViewById(R.id.aliging_no_tv1);
        aliging_no_tv1.setText("矫直机号");

        mContainterLl = rootView.findViewById(R.id.containter_ll);
        //显示矫直机编号
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        //显示日期时间
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        //显示是否自己
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        //显示班别
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        //显示班组
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        //查询控件
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        mFeedingMlv = (MyListView) rootView.findViewById(R.id.feeding_mlv);
        mStatistical_ll = (LinearLayout) rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv = (TextView) rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv = (TextView) rootView.findViewById(R.id.countall_tv);

        // Every clickable filter view, and the search view, routes to onClick, which dispatches by
        // view id.
        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    /**
     * The station request is asynchronous, so the rest of this method runs before aligingNoList
     * has any items.
     */
    private void initFragment() {

        /*获取矫直机类型 */
        requestStationType();

        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        //点击列表项时广播所选捆包号和矫直机号
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.jointfeeding");
                // position indexes feedingList directly, which lines up because calculate gives
                // the adapter that same list.
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });

        // Today's date in yyyy-MM-dd form is the default filter, and query later strips its
        // dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(new Date());
        mDateTv.setText(currentDate);
    }

    /**
     * Each SelectItem carries a display name, its position and the code sent to the server; each
     * view shows the item at index 0, in step with the index fields.
     */
    private void initDatas() {

        // /*班别的固定数据 */
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        // /* 班组的固定数据 */
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(classIndex).getName());

        // /* 是否自己的固定数据 */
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
        // The code passed to showDialog decides which index field receives the chosen position.
        switch (v.getId()) {
            case R.id.aliging_no_tv: //矫直机号
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.shift_tv: //班别
                showDialog(mShiftTv, shiftList, "3");
                break;
            case R.id.class_tv: //班组
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.date_tv: //日期
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv: //是否自己
                showDialog(mIsselfTv, isselfList, "2");
                break;
            case R.id.search_tv: //开始查询
                getInputInfo();
                break;
        }
    }

    private String aligingstr;
    private String datestr;
    private String isSelfstr;
    private String shiftstr;
    private String classstr;
    //根据条件输入信息查询
    private void getInputInfo() {
        // With no stations loaded, aligingstr becomes empty, and the check below stops the search
        // with a toast before get(0) could be called on an empty list.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        // The date is read from the view text, so it is either today's default or whatever the
        // picker last wrote.
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    //	stationno
    //	date
    //	crewno
    //	shiftno
    //	isoneself
    public void query() {
        // onFailure, onSuccess and onError each close this dialog, so every outcome of the request
        // dismisses it.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // Removing each dash turns the yyyy-MM-dd default text into yyyyMMdd before it is sent.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only the yes choice, whose code is Y, sends the logged-in userNo; the no choice sends an
        // empty string.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }

        Log.d("url", "查询---" + "http://mes.example:81/TgmesAppdi/service/restService/queryload" + "||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryload", params, new BaseCallback<String>() {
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
                    /*返回联合定尺清单数据请求结果 */
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes an empty string, which then fails the 200
                    // check like any other value.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        Type listtype = new TypeToken<List<FeedingBean>>() {}.getType();
                        // The response field is read as a JSON string and Gson turns it into a new
                        // list, replacing the old reference.
                        feedingList = gson.fromJson(jsonObject.getString("response"), listtype);
                        calculate(); //合计捆包和根数

                        // The server message is shown only when the list is empty. A status other
                        // than 200 shows a server error and leaves the old rows on screen.
                        if (feedingList.size() == 0) {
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
     * 计算合计：捆包和根数
     */
    private void calculate() {
        // A new adapter is built on each successful query and bound to the fresh list, so the rows
        // always show the reply that arrived last.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);

        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total is simply the row count, for example 2 for a reply with two rows.
        mBundleall_tv.setText(feedingList.size() + "");

        int allCount = 0;
        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs must be an integer string. For pcs "12" and "8" the total is 20 pieces and
            // the bundle total is 2. Any other text throws NumberFormatException, which the catch
            // in onSuccess also handles.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
        }
        // The piece total is written only after every row has parsed, so a bad pcs value leaves
        // this view as it was.
        mCountall_tv.setText(allCount + "");
    }

    /*
    *显示对话框 //1 矫直机号	2 是否自己	3 班别	4 班组
    */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // Each call builds a new dialog over the given list, and the listener below closes it
        // after one pick.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is saved before the text is set, so getInputInfo later reads the
                // same item the view shows.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // The text comes from the same datas list the position indexes, so the view and
                // the stored index always refer to one item.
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
        // The request carries one fixed parameter, station with value TS.
        params.put("station", "TS");  //矫直机型
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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
                // The reply is parsed in dealStationType before it is logged.
                dealStationType(resString); //处理矫直机类型返回数据
                LogUtils.d("111", "矫直机类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    /*
    * 处理矫直机类型返回数据*/
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            // Same status handling as in query: a missing or null status counts as empty and fails
            // the 200 check.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // The response field is parsed again as an array, and each element needs both
                // stationnoname and stationno. Otherwise a JSONException ends the loop and shows
                // the server error toast, while items already added stay in the list.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array adds nothing, so the container is not made visible here and every
                // search stops at the empty-station check.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem selectItem = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        selectItem.setName(obj.getString("stationnoname"));
                        selectItem.setType(obj.getString("stationno"));
                        // Items are appended, so entries from any earlier call to this method
                        // remain in the list.
                        aligingNoList.add(selectItem);
                    }
                    //更新页面
                    handler.sendEmptyMessage(0);
                    // Shows the first station, matching aligingNoIndex starting at 0; this runs
                    // before the posted message is handled.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());  //默认第一个
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Messages of kind 0 arrive once per station reply that has items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShow starts at 0, so the first increment makes it 1 and the check passes,
                    // showing the container.
                    isShow++;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    // * 显示时间选择对话框
    private void initDatePicker(final TextView tv) {
        // The chosen text replaces the date view's text, and getInputInfo reads that text at
        // search time.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1); // 可选时间范围
        //设置是否显示具体时间 false 只有：年月日 true：时间精度更小
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);  //是否允许循环滚动
        // The picker opens on today's date in the same yyyy-MM-dd pattern used for the default in
        // initFragment.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        customDatePicker.show(simpleDateFormat.format(new Date()));
    }

    /**
     * Binds each FeedingBean to one row of feeding_detail_list by putting its lotnoid, pcs and
     * tradeno into three text views.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean> {

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());  //根数
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }
}
