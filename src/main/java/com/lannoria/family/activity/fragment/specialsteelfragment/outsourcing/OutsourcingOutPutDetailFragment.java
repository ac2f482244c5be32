/*
 * Provides a query screen for outsourced output: the user picks a station, a date, a yes/no self
 * filter and two crew-related options, then taps search to post them to a REST service and list
 * the returned output records with totals. Setup in onCreateView fills the fixed option lists,
 * starts an asynchronous request for the station list and binds an empty adapter. Each picker
 * dialog only stores a position in one of four index fields, and getInputInfo later turns those
 * positions into the type codes sent by query. A successful query replaces outputList, and
 * calculate rebinds the list view and recomputes the totals from it. Tapping a row broadcasts that
 * record's lot identifiers.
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
 * The four index fields hold the picker positions into the matching SelectItem lists, and the
 * search reads them back. Each starts at 0, which matches the first item that setup writes into
 * each label.
 */
public class OutsourcingOutPutDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = OutsourcingOutPutDetailFragment.class.getSimpleName();

    private View rootView;

    private LinearLayout mStatistical_ll;
    private MyListView outputMlv;
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv, mDateTv, mIsselfTv, mShiftTv, mClassTv, mSearchTv;
    private TextView mBundleall_tv, mCountall_tv;
    private OutputAdapter adapter;
    private SharedPreferences preferences;
    private String userNo;
    //查询时传的参数
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr;
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    /**
     * Replaced as a whole by each successful query rather than edited in place, so any adapter
     * built on the old list no longer reflects it until calculate rebinds.
     */
    private List<OutputBean> outputList = new ArrayList<>();

    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;

    /**
     * Incremented on each handler message with what 0, which is the signal that the station list
     * has loaded.
     */
    private int isShow;


    /**
     * The arguments Bundle is empty, so the fragment needs no input beyond its own requests.
     */
    public static OutsourcingOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        OutsourcingOutPutDetailFragment fragment = new OutsourcingOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews must find the views before initFragment binds the adapter
        // and sets the date label, and before initDatas writes the default option names.
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("外委");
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
        // Returns before the station list arrives, so aligingNoList stays empty until
        // dealStationType runs in the success callback.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Null when the stored login result has no user number; it is only sent when the self
        // filter is set to Y.
        userNo = preferences.getString("userNo", null);
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        // The position indexes outputList directly, which lines up because calculate binds the
        // adapter to the same list the listener reads.
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //广播通知切换到所点批次的详情
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.outsourcingoutput");
                intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                // Any receiver registered for this action gets the clicked record's lotnoid and
                // prolotnono.
                mContext.sendBroadcast(intent);
            }
        });

        // Fills the date label with today's date in yyyy-MM-dd form, the form that query later
        // strips of hyphens.
        filleDate();
    }

    private void initDatas() {
        //班别/班组/是否本人

        shiftList.add(new SelectItem("大", 0, "1"));
        // The third SelectItem argument is the type code that goes to the server; the name is only
        // displayed.
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        // Sent as the shiftno parameter, while the list above is sent as crewno.
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());

        // N and Y are the codes compared in query; only Y sends the user number.
        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    private void filleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
        mIsselfTv.setText("否");
    }


    @Override
    public void onClick(View v) {
        // Each dialog passes a type code from 1 to 4 that showDialog maps to the index field it
        // updates.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.class_tv:
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv:
                showDialog(mIsselfTv, isselfList, "2");
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "3");
                break;
        }
    }

    private void getInputInfo() {
        // The station list is empty until the station request succeeds with a non-empty array, so
        // searching before then or after a failed load shows a toast and sends nothing.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        // These lists are fixed and their indexes come only from dialog positions, so the lookups
        // stay in range.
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
        // Each of the three result callbacks closes this dialog.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // The yyyy-MM-dd label becomes yyyyMMdd, as the server expects an undelimited date.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Y sends the logged-in user number; any other choice sends an empty string.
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
                    // A missing or null status becomes "". Any status other than "200" leaves the
                    // list and totals unchanged and shows a server error.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Compared ignoring case, although a numeric code has no case.
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // Gson builds a new list from the response text, and outputList now points
                        // at it.
                        outputList = gson.fromJson(jsonObject.getString("response"),
                                new TypeToken<List<OutputBean>>() {
                                }.getType()
                        );

                        // Runs before the empty check, so a result with no records still clears
                        // the old rows and shows totals of 0 before the server message appears.
                        calculate();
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

    private void calculate() {
        // A new adapter is built because the one from initFragment still holds the list that
        // outputList pointed to before the query.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total is the record count, one bundle per returned record.
        mBundleall_tv.setText("" + outputList.size());
        int allCount = 0;  //支数统计
        for (int i = 0; i < outputList.size(); i++) {
            // Sums the pcs strings as integers and casts the Arith.add result back to int; pcs
            // values 12 and 8 give a total of 20.
            allCount = (int) Arith.add(allCount, Integer.parseInt(outputList.get(i).getPcs()));
        }

        mCountall_tv.setText("" + allCount);
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }


    /**
     * Binds each OutputBean's lotnoid, pcs and status into the three text views of one row.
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
     * The type code picks the index field to store the chosen position in, and the label shows the
     * chosen name. A code outside 1 to 4 changes only the label.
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


    /**
     * 发送请求查询外委矫直机号
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // WW is the station kind this screen asks for; the result fills the station picker.
        params.put("station","WW");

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
                // Parsing happens after the progress dialog closes, so a parse error toast is not
                // hidden behind it.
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
     * Parses the response array into SelectItems, with stationnoname as the name and stationno as
     * the sent type. Items are appended, so calling this twice lists each station twice. A non-200
     * status is ignored without a message, and an empty array returns before the container is
     * shown.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() == 0) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    item.setName(obj.getString("stationnoname"));
                    item.setType(obj.getString("stationno"));
                    aligingNoList.add(item);
                }
                // Reveals the query container only once at least one station has been added.
                handler.sendEmptyMessage(0);

                // Shows the first station, which matches aligingNoIndex's starting value of 0.
                mAligingNoTv.setText(aligingNoList.get(0).getName());

            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Reacts only to what 0. The counter is incremented before the check, so the first message
     * already makes it positive and shows the container.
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
     * 滚动选择日期控件
     *
     */
    private void initDatePicker(final TextView tv) {
        // The chosen date string is written straight into the label, and getInputInfo reads it
        // back from the label at search time.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker always opens on today's date, not on the date already in the label.
        customDatePicker.show(format.format(new Date()));
    }
}
