/*
 * Lets the user pick a station, date, shift, class and whether to limit results to their own user
 * number, then posts these as a query and lists the returned output records with row and piece
 * totals. On view creation the layout is wired, station options are requested from the server, the
 * stored user number is read and the fixed shift, class and yes/no lists are filled. The station
 * reply fills the station list and reveals the filter area through the handler. Search copies the
 * chosen indices into strings, query sends them, and calculate rebinds the list and totals.
 * Tapping a row broadcasts that record's identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.inspection;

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

public class InspectionOutPutDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = InspectionOutPutDetailFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout mContainterLl;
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
    /**
     * Each option list is paired with an index field below; the index picks the item whose type
     * code is sent in the query.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<OutputBean> outputList = new ArrayList<>();

    /**
     * All indices start at 0, matching the first item that initDatas and dealStationType show as
     * the initial label.
     */
    private int shiftIndex = 0, classIndex = 0, isselfIndex = 0, aligingNoIndex = 0;
    private OutputAdapter adapter;
    /**
     * These strings are copied from the selections only when search is pressed, so picks made
     * after a search are not used until the next one.
     */
    private String shiftstr;
    private String classstr;
    private String isSelfstr;
    private String aligingstr;
    private String datestr;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Counts show-filter messages; the filter area is made visible once it is above zero.
     */
    private int isShow;

    public static InspectionOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        InspectionOutPutDetailFragment fragment = new InspectionOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {

        TextView textView = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        // Overrides the station caption in the shared layout before the other views are looked up.
        textView.setText("探伤工位");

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
        // The request is asynchronous, so the rest of setup runs before the station list arrives
        // and a search pressed before then shows the station failure toast.
        requestStationType();

        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // getString returns null when no user number was stored, and that null is what the
        // own-records filter would send.
        userNo = preferences.getString("userNo", null);

        // This first adapter is bound to the initial empty list; calculate replaces it after each
        // successful query.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.inspectionoutput");
                intent.putExtra("lotnoid", outputList.get(i).getLotnoid());
                intent.putExtra("prolotnono",outputList.get(i).getProlotnono());
                // Sent as a broadcast so that any registered receiver can react to the lotnoid and
                // prolotnono of the tapped row.
                mContext.sendBroadcast(intent);
            }
        });

        filleDate();
    }

    private void initDatas() {
        // Each item holds a display name, a position and the type code sent to the server; picking
        // position 1 here sends "2".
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

    private void filleDate() {
        // The date label is seeded with today's date in the same yyyy-MM-dd form the picker writes
        // and query strips.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
        // Runs before initDatas, which sets the same label again from isselfList item 0.
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        // The type codes "1" to "4" passed to showDialog tell its callback which index field to
        // update.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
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
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 查询参数获取
     */
    private void getInputInfo() {
        // An empty station list yields "" rather than calling get on it, and the empty check below
        // then stops the query with a toast.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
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

    /**
     * 点击查询请求服务器数据
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // Hyphens are removed, so yyyy-MM-dd text is sent as yyyyMMdd.
        params.put("date", datestr.replace("-", ""));
        // The shift list's type code is sent as crewno and the class list's as shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only "Y" narrows the query to the stored user number; "N" sends an empty value.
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
                // Each outcome closes the progress dialog opened above before showing its message.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes "". It never equals "200", so the response
                    // is reported with a server error toast.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // The response value is deserialised as a list of OutputBean and replaces
                        // the field's list object, so the adapter must be rebound to it.
                        outputList = gson.fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {
                        }.getType());
                        calculate();
                        // An empty result still updates the table and totals to zero, and then
                        // shows the server's message text.
                        if (outputList.size() == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException e) {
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
     * 本地计算总条数与总支数
     */
    private void calculate() {
        // A new adapter is built because query swapped outputList for a different list object than
        // the one the old adapter holds.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        mStatistical_ll.setVisibility(View.VISIBLE);
        // The first total is the number of rows returned.
        mBundleall_tv.setText("" + outputList.size());
        int countall = 0;
        // Pieces are summed from each row's pcs string; rows whose pcs is not an integer are
        // skipped. For example pcs values "5", "7" and "x" give 3 rows and 12 pieces.
        for (int i = 0; i < outputList.size(); i++) {
            try {
                // The sum from Arith.add is cast back to int for the running total.
                countall = (int) Arith.add(countall, Integer.parseInt(outputList.get(i).getPcs()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mCountall_tv.setText("" + countall);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * One dialog is built per tap; the chosen position sets the matching index field and the label
     * shows the chosen item's name.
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
     * 请求矫直机类型以及编号
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // The station code is fixed, so this screen always asks for the same station type's
        // numbers.
        params.put("station", "TS1");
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
                // Parsing and the station-list update are delegated to dealStationType.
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
     * 显示查询条件区域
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
     * 处理矫直机类型以及编号
     *
     * @param resString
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
            // Station items are added only on status "200". A parse failure leaves whatever items
            // were already loaded and shows an error toast.
            if ("200".equalsIgnoreCase(status)) {
                // The response value is read as text and parsed again as a JSON array of station
                // objects.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));

                // An empty array adds nothing, so the filter area stays hidden and searches are
                // refused with the station failure toast.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject object = jsonArray.getJSONObject(i);
                        item.setName(object.getString("stationnoname"));
                        item.setType(object.getString("stationno"));
                        // Items are appended, so a later successful call would add to any stations
                        // already loaded.
                        aligingNoList.add(item);
                    }
                    // The filter area is revealed only after at least one station is known, and
                    // the label shows the first station to match aligingNoIndex 0.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            } else {
                CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * The picker limits choices to a fixed range and writes the picked date text straight into the
     * label, which getInputInfo later reads and trims.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker;
        customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The picker opens on today's date, formatted like the label.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    /**
     * Binds each record's lotnoid, pcs and status into one row of the list.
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

}
