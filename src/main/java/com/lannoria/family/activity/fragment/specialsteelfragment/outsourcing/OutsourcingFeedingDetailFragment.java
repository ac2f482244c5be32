/*
 * Drives a query screen for outsourced feeding records: on view creation it requests the station
 * list from the server, fills fixed shift, class and self-only choices, and sets the date to
 * today. Each selector opens a picker dialog that stores the chosen position in an index field.
 * The search button reads those indexes into request strings and posts a query. A successful reply
 * replaces feedingList, rebinds the list adapter and shows a row count and a summed piece count.
 * Tapping a result row broadcasts that row's lot id and station number.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing;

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
 * 外委上料明细查询
 */
public class OutsourcingFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = OutsourcingFeedingDetailFragment.class.getSimpleName();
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

    /**
     * Option lists for the four selectors; the first three get fixed entries in initDatas, while
     * aligingNoList is filled only from the station reply, so it stays empty if that request
     * fails.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();

    private List<FeedingBean> feedingList = new ArrayList<>();
    private FeedingAdapter adapter;

    /**
     * Positions chosen in the dialogs, each indexing the list of the same name; they start at 0,
     * matching the text set on each selector at load.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Counts station-list messages handled by the handler; any count above zero reveals the query
     * container.
     */
    private int isShow;
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Request values captured by getInputInfo and read by query, so query relies on getInputInfo
     * having set them first.
     */
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr;

    // 获取fragment实例
    public static OutsourcingFeedingDetailFragment newInstance() {

        Bundle args = new Bundle();
        OutsourcingFeedingDetailFragment fragment = new OutsourcingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initFragment, which attaches the list listener and writes the
        // date, and before initDatas, which sets selector text.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        TextView mAligneNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        mAligneNoTv.setText("外委");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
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
        // The station request is asynchronous, so its reply fills the station list later and the
        // search may be pressed before any station exists.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo is null if no login result was stored; it is sent as isoneself only when the
        // self-only choice is Y.
        userNo = preferences.getString("userNo", null);

        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.outsourcingfeeding");
                // position indexes feedingList directly, the same list handed to the adapter in
                // calculate, so the tapped row and the extras match.
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form, the same form the date picker writes, which query later
        // strips of its dashes.
        mDateTv.setText(format.format(new Date()));
    }


    private void initDatas() {
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        // Index 0 is shown on each selector so the text matches the default index fields.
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
        // The four selector cases pass a type code from 1 to 4 that tells showDialog which index
        // field to update; search reads all fields and may then query.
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
        // 矫直机列表未加载成功时按空处理
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        // A missing station stops the search with a toast; the other values come from fixed lists
        // or the preset date text.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    /**
     * 上料查询
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        // The server takes the date without dashes, so yyyy-MM-dd becomes yyyyMMdd; shiftstr is
        // sent as crewno and classstr as shiftno.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Self-only sends the logged-in userNo, otherwise an empty string, so the isoneself key is
        // always present.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
        Log.d("url", "查询---http://mes-server.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryload", params, new BaseCallback<String>() {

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
                // The progress dialog is closed before parsing, so a malformed reply does not
                // leave it open.
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Any status other than "200" leaves the current list, totals and views as
                    // they were, and shows a server error.
                    if ("200".equalsIgnoreCase(status)) {
                        // The whole list is replaced, not merged, so a new search discards the
                        // previous rows.
                        feedingList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        // calculate runs even for an empty reply, clearing the list view and
                        // showing zero totals before the server message is toasted.
                        calculate();
                        if (feedingList.size() == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // NumberFormatException comes from calculate when a row's pcs is not an
                    // integer; by then the rows and row count are already shown.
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
     * 计算
     */
    private void calculate() {
        // A new adapter is built on each query and bound to the current feedingList object.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);

        int allCount = 0;

        mStatistical_ll.setVisibility(View.VISIBLE);
        // Row count is the number of beans, while the piece total sums each pcs string; for
        // example pcs "3", "5" and "12" give 3 rows and 20 pieces.
        mBundleall_tv.setText("" + feedingList.size());

        //小计数量
        for (int i = 0; i < feedingList.size(); i++) {
            // The sum from Arith.add is cast back to int each step; a non-integer pcs throws, and
            // the exception is caught in query's onSuccess.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
        }

        mCountall_tv.setText("" + allCount);
    }

    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // type chooses which index field to write; any other type only updates the text.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // Text is taken from the same list and position as the stored index, keeping the
                // two in step.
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
        // Asks for stations of the WW kind; on success the reply is handed to dealStationType.
        params.put("station", "WW");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {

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
     * 处理矫直机数据
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // response holds a JSON array string; each element supplies the display name
                // stationnoname and the code stationno.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array adds nothing, so the container stays hidden and a search reports
                // the station failure.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Entries are appended without clearing, so the list grows if this runs
                        // more than once.
                        aligingNoList.add(item);
                    }
                    // Tells the handler to reveal the query container, then shows the first
                    // station, which matches aligingNoIndex at 0.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }

            }
        } catch (JSONException e) {
            // A malformed reply skips the handler message, so this call does not reveal the
            // container.
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        // Date only, with no time fields; the picked value is written straight into the given text
        // view.
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        //初始化当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker opens on today, not on the date currently shown in the text view.
        customDatePicker.show(format.format(new Date()));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only from dealStationType after at least one station was added.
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

    class FeedingAdapter extends CommonAdapter<FeedingBean> {

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Each row shows lot id, piece count and trade number, bound into views of the
            // feeding_detail_list layout.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }

}
