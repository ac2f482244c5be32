/*
 * Shows heat-treatment output records filtered by station, date, shift, class and whether only the
 * current user's records are wanted. On creation it asks the server for the station list, fills
 * aligingNoList from the reply and reveals the filter container through the handler, while shift,
 * class and self options are fixed local lists. Tapping a filter opens a CustomDialog that stores
 * the chosen index in the matching field. The search button turns those indexes into strings and
 * posts the query. A successful reply replaces outputList, rebinds the list and fills the bundle
 * and piece totals, and tapping a row sends that row's lot values out as a broadcast.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment;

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

public class HeatOutPutDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = HeatOutPutDetailFragment.class.getSimpleName();
    private View rootView;

    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mIsselfTv;
    private TextView mSearchTv;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;
    private LinearLayout mContainterLl;
    private LinearLayout mStatistical_ll;
    private MyListView outputMlv;

    private OutputAdapter adapter;
    private SharedPreferences preferences;
    private String userNo;

    /**
     * Option lists for the four dialogs; the name of each SelectItem is what the TextView shows
     * and getType() is what gets sent in the query.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();

    /**
     * Query values, filled from the selected indexes by getInputInfo just before query() reads
     * them.
     */
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr;
    /**
     * Replaced by a new list on every successful query; the row click listener reads this field,
     * so positions follow the list that calculate last bound.
     */
    private List<OutputBean> outputList = new ArrayList<>();

    /**
     * Indexes into the option lists, written by showDialog; starting at 0 matches the first-item
     * texts that initDatas and dealStationType put on screen.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Counter bumped by the handler each time a station list arrives.
     */
    private int isShow ;

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static HeatOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        HeatOutPutDetailFragment fragment = new HeatOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        // initViews must run first because initFragment and initDatas use the TextViews and list
        // view it looks up.
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {

        TextView tv = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        // Relabels the first filter for heat-treatment stations; its values come from
        // requestStationType.
        tv.setText("热处理工位");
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
        // Starts the asynchronous station request; until its reply is parsed aligingNoList stays
        // empty and a search only shows the failure toast.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // Null when no userNo was stored at login; it is only sent when the self filter is "Y".
        userNo = preferences.getString("userNo", null);

        // Binds an adapter to the still empty list so the view has one before the first query.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.heatoutput");
                // Reads the clicked position from outputList, which calculate bound to the
                // adapter, so row and record line up.
                intent.putExtra("lotnoid",outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono",outputList.get(position).getProlotnono());
                mContext.sendBroadcast(intent);
            }
        });

        // Runs after initViews has found mDateTv; initDatas later sets the same self text again
        // from isselfList.
        filleDate();

    }

    private void initDatas() {
        // Shift and class lists are fixed, so getInputInfo can index them without an empty check.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());

        // The self filter defaults to index 0, so query sends an empty isoneself value unless the
        // user picks the second option.
        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    private void filleDate() {
        // Uses the same yyyy-MM-dd shape that query turns into yyyyMMdd by removing the dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(sdf.format(new Date()));
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The type codes "1" to "4" tell showDialog which index field the choice updates.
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

    /**
     * 读取查询条件并发起查询
     */
    private void getInputInfo() {
        // Only the station list can be empty, since it comes from the server; an empty value stops
        // the search with a toast.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            return;
        } else {
            query();
        }
    }

    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<String, String>();
        // Sends the shift type as crewno and the class type as shiftno, as the server parameters
        // expect.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);//热处理工位
        // The user number is sent only when the selected self option has type "Y"; any other
        // option sends an empty string.
        if("Y".equals(isSelfstr)){
            params.put("isoneself", userNo);
        }else{
            params.put("isoneself", "");
        }

        Log.d("url", "查询---http://mes-server.example:81/TgmesAppdi/service/restService/outfurnacelist?||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/outfurnacelist?", params, new BaseCallback<String>() {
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
                // Every callback closes the progress dialog first, so it never stays open after a
                // reply or a failure.
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Any status other than "200" leaves the previous list and totals on screen
                    // with a server error toast.
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // Gson builds a new list object here; calculate binds a new adapter to it,
                        // because the old adapter was given the previous list.
                        outputList = gson.fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {
                        }.getType());
                        calculate();
                        // An empty result still runs calculate, so the totals show 0 bundles and 0
                        // pieces, and the server message is shown.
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
     * Rebinds the list view to the current outputList, shows the statistics panel, and writes the
     * record count as bundles and the summed pcs as the piece total.
     */
    private void calculate() {
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        int allCount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText(outputList.size() + "");
        for (int i = 0; i < outputList.size(); i++) {
            // Each pcs value must be an integer string; onSuccess reports any other as a server
            // error. Example: pcs "3" and "5" give a total of 8 over 2 bundles.
            allCount = (int) Arith.add(allCount, Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText(allCount + "");
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Builds a selection dialog over datas; choosing an item stores its position in the index
     * field picked by type, shows its name on tv and closes the dialog, keeping text and index in
     * step.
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

    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        // Fixed station category value sent with the station list request.
        params.put("station", "RCL");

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
                // All parsing and list filling happen in dealStationType.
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
     * Appends one SelectItem per station, with stationnoname as the shown name and stationno as
     * the type that query sends as stationno. A status other than "200" or an empty array adds
     * nothing and sends no message, so the container is not changed here; malformed JSON shows a
     * toast.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Tells the handler to reveal the filter container now that a station can be
                    // chosen.
                    handler.sendEmptyMessage(0);
                    // Shows the first station as the default, matching aligingNoIndex 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Handles only what 0: isShow starts at 0, so the first message makes it 1 and the container
     * becomes visible, and later messages keep it visible.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow ++;
                    if (isShow > 0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Opens a date-only picker limited to the given range, starting on today; the picked string is
     * written into tv, and getInputInfo later reads it as the query date.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker mTimerPicker = null;
        mTimerPicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        mTimerPicker.showSpecificTime(false);
        mTimerPicker.setIsLoop(true);
        mTimerPicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    /**
     * Fills each row with the record's lotnoid, pcs and status.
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
