/*
 * Shows packing output detail records filtered by station, date, shift group and class, optionally
 * only those of the logged-in user. On view creation it binds the filter views, requests the
 * station list once from the server, and fills the fixed shift, class and self-only choice lists.
 * Each filter opens a pick dialog that stores the chosen position in an index field; the search
 * button turns those indexes into type codes and posts them to the output detail service. A
 * successful reply replaces the record list, rebinds a fresh adapter and totals the rows and
 * pieces, and tapping a row broadcasts its lot identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.packaging;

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
 * Fragment hosting the filter bar, the result list and the totals strip; it is also the click
 * listener for every filter view.
 */
public class PackagingOutPutDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PackagingOutPutDetailFragment.class.getSimpleName();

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
    private View rootView;
    private LinearLayout mContainterLl;

    private OutputAdapter adapter;
    /**
     * Choice lists for the pick dialogs; a dialog position is used directly as an index into the
     * matching list.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();


    private List<OutputBean> outputList = new ArrayList<>();
    /**
     * Selected positions in the four choice lists; all start at 0, matching the first entry each
     * text view shows initially.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Filter values captured by getInputInfo just before query sends them.
     */
    private String datestr;
    private String aligingstr;
    private String shiftstr;
    private String classstr;
    private String isSelfstr;
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Counter bumped by the handler each time the station list loads.
     */
    private int isShow;


    /**
     * Builds the fragment with an empty argument bundle; nothing reads arguments later.
     */
    public static PackagingOutPutDetailFragment newInstance() {

        Bundle args = new Bundle();
        PackagingOutPutDetailFragment fragment = new PackagingOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFragment runs before initDatas, so the station request is already in flight while
        // the local choice lists are filled; all lists are ready before the user can click.
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        // Relabels the first filter's title for this screen.
        TextView mTv = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        mTv.setText("打包工位");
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
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo is null when no login result was stored; query then sends null for the self-only
        // filter.
        userNo = preferences.getString("userNo", null);
        // The first adapter is bound to the empty outputList; calculate replaces it after each
        // search.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.packagingoutput");
                // Reads from the current outputList, which each successful search reassigns, so
                // the broadcast carries the lot of the row shown at that position.
                intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                mContext.sendBroadcast(intent);
            }
        });
        filleDate();
    }

    private void initDatas() {
        // Entries are added in display order, so the position a dialog returns is the index stored
        // in shiftIndex and read in getInputInfo.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());


        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    /**
     * Puts today's date in yyyy-MM-dd form, the format query later strips hyphens from.
     */
    private void filleDate() {
        SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(mformat.format(new Date()));
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        // Each filter view opens a dialog tagged "1" to "4", which tells showDialog which index
        // field to update; the search view starts the query.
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
        // An empty station list (failed or empty station request) gives null, so the search stops
        // with a toast instead of posting without a station.
        aligingstr = aligingNoList.isEmpty() ? null : aligingNoList.get(aligingNoIndex).getType();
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


    /**
     * Posts the captured filters and, on a 200 status, swaps in the returned records; every
     * callback closes the progress dialog first.
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // The date is sent without hyphens, so a yyyy-MM-dd picker value becomes yyyyMMdd.
        params.put("date", datestr.replace("-", ""));
        // The shift list code is sent as crewno and the class list code as shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only "Y" sends the user number; any other choice sends an empty string, leaving the
        // filter unset.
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
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // A missing or null status becomes "", so any non-200 reply gets a server error
                    // toast, and the list and totals stay as they were.
                    if ("200".equalsIgnoreCase(status)) {
                        // Gson builds a new list object, so the adapter still holds the old list;
                        // that is why calculate binds a new adapter instead of refreshing the old
                        // one.
                        outputList = new Gson().fromJson(jsonObject.getString("response"),
                                new TypeToken<List<OutputBean>>() {
                                }.getType());
                        calculate();
                        // An empty result still shows totals of 0 and 0, plus the server's message
                        // as a toast.
                        if (outputList.size() == 0) {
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
     * Binds the current outputList and fills the totals: the row count, and the pcs values summed.
     * Two rows with pcs "3" and "5" show 2 and 8.
     */
    private void calculate() {
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText(outputList.size() + "");
        int count = 0;
        for (int i = 0; i < outputList.size(); i++) {
            // Each pcs is parsed as an int, added through Arith.add, and the result cast back to
            // int.
            count = (int) Arith.add(count, Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText(count + "");
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * type selects which index field the chosen position goes into; any other type only updates
     * the text.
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
                // The label comes from the same list the dialog showed, so text and stored index
                // stay in step.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * 查询矫直机号，一次性加载
     */
    public void requestStationType() {
        // Runs once from initFragment; the "DB" value restricts the reply to one station category.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("station", "DB");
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
                // Parses before logging, so the station list is filled as soon as the reply
                // arrives.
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
     * 矫直机号数据解析
     *
     * @param resString
     */
    private void dealStationType(String resString) {
        // Only a 200 status with a non-empty array adds stations; items are appended to
        // aligingNoList, which is never cleared here.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");

            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element needs both stationnoname and stationno; a missing key
                        // throws JSONException, keeping the items added so far and showing the
                        // error toast.
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Message 0 makes the filter container visible through the handler once
                    // stations exist.
                    handler.sendEmptyMessage(0);
                    // Shows the first station, matching aligingNoIndex's starting value of 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Only what 0 is handled; it counts the load and shows the filter container, and other codes
     * are ignored.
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
            }
        }
    };


    /**
     * Row adapter that fills each list row with the record's lot id, piece count and status.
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
     * Opens a date-only picker bounded by fixed start and end dates, starting at today; the chosen
     * string goes straight into tv, where getInputInfo reads it back.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }
}
