/*
 * Builds a filter screen that queries a server for straightener feeding records and shows them as
 * a list with totals. onCreateView wires the views, starts the station request and fills the fixed
 * shift, crew and self-only option lists. When the station response arrives, it fills
 * aligingNoList and a Handler message makes the filter container visible. Selection dialogs update
 * the shared index fields; the search click turns those indices into type codes, posts them, and
 * on success replaces feedingList and rebuilds the adapter and totals. Tapping a row broadcasts
 * its lot id and station number to a receiver elsewhere in the app.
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

public class SkiningFeedingDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getFragmentName as this fragment's identifier.
     */
    private final static String TAG = SkiningFeedingDetailFragment.class.getSimpleName();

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


    /**
     * Each option list shows getName to the user, and getInputInfo sends getType of the selected
     * entry.
     */
    private List<SelectItem> shiftList = new ArrayList<>();//班次
    private List<SelectItem> classList = new ArrayList<>();//班别
    private List<SelectItem> isselfList = new ArrayList<>();//是否本人
    private List<SelectItem> aligingNoList = new ArrayList<>();//矫直机号
    /**
     * Replaced as a whole on each successful query; the adapter and the row click handler both
     * read it by position.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();

    /**
     * Written by the showDialog callbacks and read by getInputInfo; the start value 0 matches the
     * first entry that initDatas and dealStationType put on screen.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Filled from the indices and the date text by getInputInfo just before query reads them.
     */
    private String aligingstr;//矫直机号
    private String datestr;//日期
    private String isSelfstr;//是否本人
    private String shiftstr;//班次
    private String classstr;//班别
    private SharedPreferences preferences;
    private String userNo;

    private FeedingAdapter adapter;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads the
     * arguments.
     */
    public static SkiningFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        SkiningFeedingDetailFragment fragment = new SkiningFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        // initViews must run first, because initFragment and initDatas write to the views it looks
        // up.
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
        // The list view is looked up as MyListView but kept through the plain ListView type.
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

    private void initFragment() {
        //加载矫直机号
        requestStationType();
        // Reads the logged-in user number, or null if none is stored; it is sent only when the
        // self-only filter is "Y".
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到矫直机用料明细
                Intent intent = new Intent();
                // The action string has to match the receiver's filter, or the broadcast reaches
                // no one.
                intent.setAction("update.fragment.position.skiningfeeding");//action与接收器相同
                // Positions line up with rows because calculate hands this same feedingList object
                // to the adapter.
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });

        // Defaults the date to today in yyyy-MM-dd form, which query turns into yyyyMMdd by
        // removing the dashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(format.format(new Date()));
    }

    private void initDatas() {

        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));

        // The initial labels show entry 0 so that the screen agrees with the zeroed index fields.
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));

        mClassTv.setText(classList.get(classIndex).getName());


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
        // Each filter view passes its own type code "1" to "4"; showDialog uses that code to
        // choose which index field to update.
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
                //查询
                getInputInfo();
                break;
        }
    }

    /**
     * 查询
     */
    private void getInputInfo() {

        // aligingNoList must hold at least one station here, because get(aligingNoIndex) on an
        // empty list throws.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        // An empty station code stops the search before any network request is made.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    /**
     * 用料明细查询
     * 参数：日期，班次，班别，矫直机号，是否只看自已的
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        // A date such as yyyy-MM-dd becomes yyyyMMdd, for example 2020-01-05 becomes 20200105.
        params.put("date", datestr.replace("-", ""));
        // The codes from shiftList (1 to 3) go out as crewno, and the codes from classList (A to
        // D) go out as shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only the "Y" choice narrows the query to the user; "N" sends an empty string, which
        // leaves the field blank.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }

        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());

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
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // status is compared as a string. Any other status, or no status, leaves the
                    // old list on screen and shows a server error toast.
                    if ("200".equalsIgnoreCase(status)) {
                        // Gson builds a new list from the "response" string; calculate then shows
                        // this new list.
                        feedingList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        calculate();
                        // An empty result still runs calculate, so the totals show 0 before the
                        // server's message appears.
                        if (feedingList.size() == 0) {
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
        // A new adapter is made on each query instead of the old one being refreshed.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        //计算捆数和件数
        int allcount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total is the number of records, and the piece total is the sum of their pcs
        // values.
        mBundleall_tv.setText(feedingList.size() + "");
        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs string is parsed and added through Arith.add, and the result is cast back
            // to int; for example, pcs "12" and "8" give 20.
            allcount = (int) Arith.add(allcount, Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText(allcount + "");
    }

    /**
     * The type string ties the dialog to one index field; any code other than "1" to "4" changes
     * only the label.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // The label shows the chosen name, and the matching index field has already been
                // set for the next search.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    class FeedingAdapter extends CommonAdapter<FeedingBean> {

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Each row shows the record's lot id, piece count and trade number.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }

    /**
     * 加载矫直机号
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        // Every request sends the same fixed station value "BP01".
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
            // A status other than "200" is ignored without a message, so the container stays as it
            // was and the station list stays empty.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array returns early, so no handler message is sent.
                if (jsonArray.length() == 0) {
                    return;
                } else {
                    SelectItem item;
                    JSONObject obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new SelectItem();
                        obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Entries are appended, not cleared first; each one keeps the display name
                        // and the station code that query sends.
                        aligingNoList.add(item);
                    }
                    // The message reveals the filter container; the first station's name matches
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
     * Counts the reveal messages; since it starts at 0 and is raised before the check, every
     * message 0 makes the container visible.
     */
    private int isShow;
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
            }
        }
    };

    private void initDatePicker(final TextView tv) {
        CustomDatePicker datePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked text is stored unchanged; getInputInfo later reads it back and query
                // strips the dashes.
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(true); // 允许循环滚动

        // The picker opens on today's date, in the same yyyy-MM-dd form used by initFragment.
        datePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }
}
