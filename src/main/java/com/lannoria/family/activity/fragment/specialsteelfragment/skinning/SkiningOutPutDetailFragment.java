/*
 * Shows a filterable list of output records for one station. On view creation it asks the server
 * for the station list, fills the other selectors from fixed values and defaults the date to
 * today. Each selector opens a dialog that writes the chosen label into its TextView and the
 * chosen position into a matching index field. The search button turns those indexes back into
 * code strings and posts them as a query. The parsed result replaces outputList, rebuilds the
 * adapter and fills the bundle and piece totals, and tapping a row broadcasts that row's lot
 * identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.skinning;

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
 * 特种钢矫直机
 * 产量详情页
 *
 */

public class SkiningOutPutDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * getFragmentName returns this, so the fragment's name is its simple class name.
     */
    private static final String TAG = SkiningOutPutDetailFragment.class.getSimpleName();
    private View rootView;

    private TextView mAligingNoTv;//矫直机号
    private TextView mDateTv;//日期
    private TextView mIsselfTv;//是否本人
    private TextView mShiftTv;//班次
    private TextView mClassTv;//班制
    private TextView mSearchTv;//查询

    private MyListView outputMlv;
    private TextView mBundleall_tv;//总件数
    private TextView mCountall_tv;//总支数

    private LinearLayout mStatistical_ll;
    private LinearLayout mContainterLl;

    /**
     * These lists feed CustomDialog. Each SelectItem carries a display label and a type code, and
     * only the code is sent to the server.
     */
    private List<SelectItem> shiftList = new ArrayList<>();//给下拉列表添加值
    private List<SelectItem> classList = new ArrayList<>();//给下拉列表添加值
    private List<SelectItem> isselfList = new ArrayList<>();//给下拉列表添加值
    private List<SelectItem> aligingNoList = new ArrayList<>();//给下拉列表添加值

    //定义变量
    private SharedPreferences preferences;
    private String userNo;
    private OutputAdapter adapter;
    /**
     * getInputInfo copies the selected codes and the date into these just before query runs, and
     * query reads them instead of the views.
     */
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr;

    /**
     * A successful query replaces this reference with a new list, so the adapter and the row click
     * listener must read it through this field.
     */
    private List<OutputBean> outputList = new ArrayList<>();


    /**
     * Each index starts at 0, which matches the first-item labels that initDatas and
     * dealStationType put into the TextViews. showDialog changes them later.
     */
    private int shiftIndex = 0;//班次的index，存放下拉列表中选中项的下标。
    private int classIndex = 0;//班制
    private int isselfIndex = 0;//是否
    private int aligingNoIndex = 0;//矫直机号

    /**
     * The handler raises this counter on message 0 and shows the container while it is above zero.
     */
    private int isShow;

    public static SkiningOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        SkiningOutPutDetailFragment fragment = new SkiningOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters. Views must be bound before initFragment attaches the adapter and
     * listeners, and initFragment's default date and "否" label are set before initDatas fills the
     * fixed selectors.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;

    }


    private void initViews() {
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

    private void initFragment() {
        //首先请求矫直机类型
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // userNo stays null if the login preferences hold no entry. query sends it only when the
        // "是" item is selected.
        userNo = preferences.getString("userNo", null);

        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        // The position indexes outputList directly. calculate keeps the shown adapter built from
        // that same field, so position and list stay in step.
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.skiningoutput");
                intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                mContext.sendBroadcast(intent);
            }
        });

        //默认日期
        filleDate();
    }

    private void initDatas() {
        //下拉列表数据
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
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


    private void filleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
        // This matches isselfList entry 0, so the shown label agrees with the default isselfIndex
        // of 0.
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        // Each selector passes its own type code, "1" to "4", to showDialog, which uses it to pick
        // the index field to update.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv:
                showDialog(mIsselfTv, isselfList, "2");
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "3");
                break;
            case R.id.class_tv:
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
        }
    }

    private void getInputInfo() {
        // The station list is still empty if the station request failed, returned a non-200 status
        // or returned an empty array. In that case aligingstr is "" and the check below stops the
        // search with a toast. The other three lists are filled with fixed items, so their get
        // calls find an element at the selected index.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            return;
        }
        query();
    }


    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        // Removing the dashes sends a yyyy-MM-dd date as yyyyMMdd.
        params.put("date", datestr.replace("-", ""));
        // The shift selector's code is sent as crewno and the class selector's code as shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only the "Y" code sends userNo. "N" still sends the key, with an empty string as its
        // value.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/outputdetail?", params, new BaseCallback<String>() {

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
                // The dialog is closed before parsing, so it goes away even if parsing throws.
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // status is compared as text against "200". A missing status is read as "",
                    // and it falls to the generic error branch like any other value.
                    if ("200".equalsIgnoreCase(status)) {
                        // The response field holds JSON array text, which Gson maps into a new
                        // OutputBean list that replaces the outputList reference.
                        outputList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {
                        }.getType());
                        // calculate parses each pcs with Integer.parseInt, so a non-numeric pcs
                        // throws a NumberFormatException that is caught below. By then the adapter
                        // and the statistics row already show the new list.
                        calculate();
                        // An empty result still runs calculate, so both totals show 0 before the
                        // server's message field is toasted.
                        if (outputList.size() == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                } catch (NumberFormatException e) {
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
        // A new adapter is needed because outputList now points to a new list, while the old
        // adapter still holds the previous one.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total is the row count, so three returned rows show 3.
        mBundleall_tv.setText("" + outputList.size());
        //总数
        int allCount = 0;
        // Each row's pcs string is parsed and folded into the running total through Arith.add, and
        // the result is cast back to int on every step.
        for(int i = 0; i < outputList.size(); i++){
            allCount = (int) Arith.add(allCount, Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText(""+allCount);
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }


    /**
     * Binds each OutputBean row by putting its lot id, pcs and status into the three TextViews of
     * feeding_detail_list.
     */
    class OutputAdapter extends CommonAdapter<OutputBean> {
        public OutputAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutputBean outputBean) {
            holder.setText(R.id.contract_no_tv, outputBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, outputBean.getPcs());
            holder.setText(R.id.contract_state_tv, outputBean.getStatus());
        }
    }

    /**
     * The index field and the label are both set from the same position, so the visible label
     * matches the code that getInputInfo reads later. An unknown type code updates only the label.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    //查询矫直机号/类型
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        // This fixed station parameter selects which stations come back for aligingNoList.
        params.put("station", "BP01");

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

                // Parsing is handed to dealStationType after the progress dialog is closed.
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

            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // The response field is JSON array text. Each element becomes a SelectItem, with
                // stationnoname as its label and stationno as its code.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended and the list is not cleared here.
                        aligingNoList.add(item);
                    }
                    // Message 0 reveals the container, and then the first station is shown to
                    // match aligingNoIndex 0. An empty array skips both, which leaves
                    // aligingNoList empty, so search refuses to run.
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
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the fragment, and messages from sendEmptyMessage run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShow starts at 0, so the first message already raises it to 1 and shows
                    // the container.
                    isShow++;
                    if(isShow > 0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    private void initDatePicker(final TextView tv) {
        // The picked time string is written straight into the date TextView, which getInputInfo
        // reads back at search time.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        customDatePicker.showSpecificTime(false); // 不显示时和分

        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())); // 显示当前时间

    }
}
