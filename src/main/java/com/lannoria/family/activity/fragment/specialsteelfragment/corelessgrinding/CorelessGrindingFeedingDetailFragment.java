/*
 * Runs a fragment that queries feeding records for a station chosen from a server-supplied list,
 * plus a date, a self-only flag and two fixed option lists. onCreateView calls initViews, then
 * initFragment and then initDatas; initFragment posts the station request, whose callback later
 * fills aligingNoList, reveals the container through the handler and labels the first station. The
 * picker dialogs store the chosen position in the index fields, and getInputInfo reads those
 * indexes to build the query. A successful query replaces feedingList, rebuilds the adapter and
 * totals, and tapping a row broadcasts that row's lot and station.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.corelessgrinding;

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

public class CorelessGrindingFeedingDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CorelessGrindingFeedingDetailFragment.class.getSimpleName();
    private View rootView;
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
    private LinearLayout mContainterLl;
    private String userNo;
    private SharedPreferences preferences;
    private String aligingstr;
    private String datestr;
    private String isSelfstr;
    private String shiftstr;
    private String classstr;

    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<FeedingBean> feedingList = new ArrayList<>();

    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    private FeedingAdapter adapter;
    private int isShow;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Message 0 is sent
     * only by dealStationType after at least one station is added; isShow starts at 0, so the
     * first message makes it 1 and shows the container.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    isShow ++;
                    if(isShow > 0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * The argument bundle is empty, so the fragment relies on no arguments.
     */
    public static CorelessGrindingFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        CorelessGrindingFeedingDetailFragment fragment = new CorelessGrindingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init calls below must run in this order, because initFragment and initDatas
        // write to views that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        mContainterLl = rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = rootView.findViewById(R.id.date_tv);
        mIsselfTv = rootView.findViewById(R.id.isself_tv);
        mShiftTv = rootView.findViewById(R.id.shift_tv);
        mClassTv = rootView.findViewById(R.id.class_tv);
        mSearchTv = rootView.findViewById(R.id.search_tv);
        // The view is cast to MyListView but stored as a plain ListView, so only ListView methods
        // are used on it.
        mFeedingMlv = (MyListView) rootView.findViewById(R.id.feeding_mlv);
        mStatistical_ll = rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv = rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv = rootView.findViewById(R.id.countall_tv);

        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    private void initFragment() {
        // Only posts the request; aligingNoList stays empty until dealStationType runs in the
        // callback, and until then a search is refused.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo is null if no login result was stored; query sends it only when the self-only
        // option "Y" is selected.
        userNo = preferences.getString("userNo", null);
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.corelessgrindingfeeding");
                // The position indexes feedingList, the same list the current adapter was given in
                // calculate, so rows and beans line up.
                intent.putExtra("lotnoid",feedingList.get(position).getLotnoid());
                intent.putExtra("stationno",feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });
        // Uses the default locale, and matches the format the date picker writes, so query can
        // strip the dashes either way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
    }


    private void initDatas() {
        // Each SelectItem pairs a display name with the code the server receives. This list is
        // sent as "crewno" and classList as "shiftno", so the field names and parameter names are
        // crossed.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        // All three labels show item 0 because every index field starts at 0, so the label always
        // matches the value getInputInfo will read.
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
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                // The type strings tell showDialog which index field to update: "1" station, "2"
                // self-only, "3" shiftList, "4" classList.
                showDialog(mAligingNoTv, aligingNoList,"1");
                break;
            case R.id.class_tv:
                showDialog(mClassTv, classList,"4");
                break;
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv:
                showDialog(mIsselfTv, isselfList,"2");
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList,"3");
                break;
        }
    }

    /**
     * Reads each option's code by its stored index. The three fixed lists always have items from
     * initDatas; only the station list can be empty, so only it is guarded.
     */
    private void getInputInfo() {
            aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
            datestr = mDateTv.getText().toString().trim();
            isSelfstr = isselfList.get(isselfIndex).getType();
            shiftstr = shiftList.get(shiftIndex).getType();
            classstr = classList.get(classIndex).getType();
        // An empty station code means either no station has loaded or the server returned an empty
        // code, so no request is sent.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    /**
     * Expects getInputInfo to have filled the five string fields first; calling it directly with
     * datestr still null would throw on replace.
     */
    public  void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // The yyyy-MM-dd label becomes yyyyMMdd by removing the dashes.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // The self-only filter sends the logged-in user number for "Y" and an empty string for
        // "N", so the key is always present.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        }else{
            params.put("isoneself", "");
        }

        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||"+params.toString());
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
                    // Only status "200" replaces the list and totals. Any other status leaves the
                    // previous results on screen and shows a server error.
                    if ("200".equalsIgnoreCase(status)) {
                        // Gson returns a new list, so feedingList is replaced rather than cleared;
                        // calculate must run afterwards to hand the new list to a new adapter.
                        feedingList=new Gson().fromJson(jsonObject.getString("response"),
                                new TypeToken<List<FeedingBean>>() {
                                }.getType());
                        calculate();
                        // An empty result still goes through calculate, so the totals read 0 and 0
                        // before the server message is shown.
                        if(feedingList.size() == 0){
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
     * Builds a fresh adapter on every query instead of updating the old one. Shows the row count
     * as the bundle total and the sum of every pcs as the count total: pcs "3" and "5" give 2 and
     * 8.
     */
    private void calculate() {
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        int allCount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText("" + feedingList.size());
        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs string must parse as an int; the Arith.add result is cast back to int for
            // the running total.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText("" + allCount);
    }

    /**
     * The type code is the only link between a dialog and its index field; an unknown code still
     * updates the label but leaves every index unchanged, so the label and the sent value would
     * differ.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas,final String type) {

        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if("1".equals(type)){
                    aligingNoIndex = position;
                }else if("2".equals(type)){
                    isselfIndex = position;
                }else if("3".equals(type)){
                    shiftIndex = position;
                }else if("4".equals(type)){
                    classIndex = position;
                }
                // The label is set from the same list and position that were just stored, keeping
                // the display and the stored index in step.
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
        // The station code sent here is fixed, so every call asks for the same set of stations.
        params.put("station", "BP02");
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
                // Parsing runs after the progress dialog closes; a non-200 status is dropped
                // silently by dealStationType, unlike query.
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
     * Appends one SelectItem per returned station, with the display name and the code sent to the
     * server. An empty array changes nothing, so the container stays hidden and the label unset. A
     * parse error is reported as a server error.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if(jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended without clearing, so each successful call adds to
                        // whatever the list already holds.
                        aligingNoList.add(item);
                    }
                    handler.sendEmptyMessage(0);
                    // aligingNoIndex is still 0, so the first station shown here is also the one
                    // getInputInfo will send unless the user picks another.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picked string is written to the label as is; query later removes its dashes.
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // 显示时间, 格式为 yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker always opens on today's date, not on the date already shown in the label.
        customDatePicker.show(sdf.format(new Date()));
    }

    class FeedingAdapter extends CommonAdapter<FeedingBean> {
        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Each row shows the bean's lot id, its pcs string and its trade number, the same pcs
            // values summed in calculate.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }
}
