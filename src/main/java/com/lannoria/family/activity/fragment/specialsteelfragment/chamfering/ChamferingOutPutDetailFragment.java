/*
 * Shows a queryable list of chamfering output lots. On view creation it fetches the station
 * choices for station type DL, fills three fixed choice lists, and sets the date label to today.
 * Tapping a filter label opens a picker that stores the chosen position in one of four index
 * fields. The search label turns those indices into query strings and posts them to the output
 * detail service. A successful reply replaces outputList, rebuilds the adapter and fills the
 * bundle and piece totals, and tapping a row broadcasts that row's lot ids.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.chamfering;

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

public class ChamferingOutPutDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ChamferingOutPutDetailFragment.class.getSimpleName();
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSearchTv;
    private MyListView outputMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv, mCountall_tv;

    /**
     * Choice lists for the filter dialogs; each SelectItem's name is shown on its label and its
     * type is the value sent in the query.
     */
    private List<SelectItem> shiftList = new ArrayList<SelectItem>();
    private List<SelectItem> classList = new ArrayList<SelectItem>();
    private List<SelectItem> isselfList = new ArrayList<SelectItem>();
    private List<SelectItem> aligingNoList = new ArrayList<SelectItem>();
    private List<OutputBean> outputList = new ArrayList<OutputBean>();
    private XwOutputAdapter adapter;
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Positions chosen in showDialog. They start at 0, matching the first item that initDatas and
     * dealStationType write onto each label, so a search made without picking sends the first
     * entry of every list.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;
    /**
     * Query values copied from the current selections by getInputInfo just before query reads
     * them.
     */
    private String datestr, shiftstr, classstr, isSelfstr, aligingstr;
    /**
     * Counts station-load messages received by handler; any count above zero reveals the filter
     * container.
     */
    private int isShow;

    public static ChamferingOutPutDetailFragment newInstance() {
        Bundle args = new Bundle();
        ChamferingOutPutDetailFragment fragment = new ChamferingOutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;

    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        // Order matters: views must be found before initFragment attaches the adapter and writes
        // the date label, and initDatas then writes the first choice names onto the shift, class
        // and self-only labels.
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {

        TextView aligingNoTv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);
        aligingNoTv1.setText("倒棱工位");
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

        // Each of these labels is routed by its id in onClick.
        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    private void initFragment() {
        // Starts the asynchronous station request first; its reply fills aligingNoList and reveals
        // the filter area later, separately from the setup below.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // The first adapter shows the still-empty outputList; calculate replaces it after each
        // successful query.
        adapter = new XwOutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.chamferingoutput");
                // Reads the outputList field at tap time, so after query swaps in a new list a tap
                // indexes the rows currently shown. The broadcast action and extras are the
                // contract with whatever receiver registers for that action.
                intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                mContext.sendBroadcast(intent);

            }
        });

        filleDate();
    }

    private void initDatas() {
        // The third argument of each SelectItem is the value sent to the server; query sends
        // shiftList's value as crewno and classList's value as shiftno.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());

        // Index 0 is N, so by default the query sends an empty isoneself value instead of the user
        // number.
        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());

    }

    private void filleDate() {
        // The yyyy-MM-dd pattern is what query expects, since it strips the dashes before sending.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(new Date()));
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {
        // Types 1 to 4 tell showDialog which index field receives the picked position.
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
        // Each value is looked up by the index last chosen in showDialog; the station list holds
        // only what dealStationType appended from the server reply.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        // Only the station value is checked, because the other three lists are filled by initDatas
        // and their indices come only from dialogs over those same lists.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            return;
        }
            query();
    }

    /**
     * 查询
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // Removes every dash, so a date picked as yyyy-MM-dd is sent as eight digits in yyyyMMdd
        // order.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // When self-only is Y, the logged-in userNo read from the loginResult preferences is sent;
        // otherwise the value is an empty string.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }

        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        BaseCallback baseCallback = new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback path closes the progress dialog opened above before it shows any
                // message.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败",  1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        // The list field is replaced rather than filled in place, so calculate
                        // must build a new adapter around it.
                        outputList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {
                        }.getType());
                        calculate();

                        // The server message is shown only when the list is empty. A status other
                        // than 200 leaves the previous results on screen and shows a server error.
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
                CustomToast.showToast(mContext, "请求数据错误",  1000);
            }


        };
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/outputdetail?", params, baseCallback);
    }

    private void calculate() {
        // Built afresh and set on the list view so the view draws from the list just parsed, not
        // from the one the previous adapter was given.
        adapter = new XwOutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);
        int allcount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
            // The bundle count is simply the number of rows returned.
            mBundleall_tv.setText(outputList.size() + "");
        for (int i = 0; i < outputList.size(); i++) {
            // Sums pcs across the rows through Arith.add, and the result is cast to int; for
            // example, pcs values of 12 and 8 give 20. A pcs that is null or not an integer makes
            // parseInt throw, which ends the loop before the total is shown.
            allcount = (int) Arith.add(allcount, Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText(allcount + "");
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Stores the chosen position into the index field named by type before updating the label, so
     * getInputInfo later reads the same item the label shows.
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
        Map<String, String> params = new HashMap<>();
        // DL selects the station type whose stations fill the station picker.
        params.put("station", "DL");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        BaseCallback baseCallback = new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败",  1000);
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
                CustomToast.showToast(mContext, "请求数据错误",  1000);
            }

        };

        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, baseCallback);
    }

    /**
     * Appends one SelectItem per array element to aligingNoList, with stationnoname as the label
     * text and stationno as the query value.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // If the array is empty or the status is not 200, nothing is appended and this
                // path never reveals the filter container.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Message 0 makes handler reveal the filter container; the first station then
                    // becomes the label text, matching aligingNoIndex 0.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    // 工位加载完成后显示查询区域
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShow only ever grows here, so from the first message on, the check below
                    // passes.
                    isShow++;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Binds one OutputBean to each row of feeding_detail_list, showing its lotnoid, pcs and status
     * text.
     */
    class XwOutputAdapter extends CommonAdapter<OutputBean> {

        public XwOutputAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutputBean outputBean) {
            holder.setText(R.id.contract_no_tv, outputBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, outputBean.getPcs());
            holder.setText(R.id.contract_state_tv, outputBean.getStatus());
        }
    }

    // 显示日期选择控件
    private void initDatePicker(final TextView tv) {
        // The picked time string replaces the label text unchanged; query later strips its dashes
        // to build the date parameter.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // Opens on today's date, written in the same yyyy-MM-dd pattern that filleDate uses for
        // the label.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }
}
