/*
 * Queries a remote service for heat-treatment furnace records filtered by lot number and a date
 * range, and shows them in a list. On view creation both date fields are set to today, a lot
 * number is read from the sibling feeding fragment's rolling-number text, and a first query is
 * posted after 500 ms. The query button re-reads the dates and the typed lot number, and a typed
 * lot number takes precedence over the sibling's. Tapping a row broadcasts that row's lot id on an
 * action string for other fragments to act on.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.HeatFurnace;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatFurnaceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Also returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = HeatFurnaceFragment.class.getSimpleName();
    private View rootView;
    private MyListView lv;
    private TextView mStart_time_tv;
    private TextView mEnd_time_tv;
    private EditText mLotno_et;
    private int page = 0;
    private Map<String, String> params;
    private String url;
    private FurnaceListAdapter adapter;
    private String currentTime;
    private String mStartTimeStr;
    private String mEndTimeStr;
    /**
     * Lot number copied from the sibling feeding fragment by getInfo, refreshed each time this
     * fragment is shown again.
     */
    private String getLotno;
    /**
     * Lot number typed by the user, assigned only when the query button is pressed, so it is null
     * before the first query.
     */
    private String inputLotno;


    public static HeatFurnaceFragment newInstance() {
        Bundle args = new Bundle();
        HeatFurnaceFragment fragment = new HeatFurnaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment中的show() 和 hide() 方法，这种显示与隐藏方法
     * 会保留Fragment在堆栈中不会被释放掉，而当碎片滑到下面时，
     * 由于上面的碎片还保留在堆栈中，这就导致上面碎片中的监
     * 听仍然在运行。所以通过重写onHiddenChanged（）方法，
     * 在碎片隐藏的时候就不刷新数据。
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again only re-reads the sibling's lot number; no request is sent
        // here, and the new value is used by the next query.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getInfo();
        }
    }

    public HeatFurnaceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_heat_furnace, container, false);
        initViews();
        initActivity();
        return rootView;
    }


    private void initViews() {
        lv = (MyListView) rootView.findViewById(R.id.list);
        mStart_time_tv = (TextView) rootView.findViewById(R.id.start_time_tv);
        mEnd_time_tv = (TextView) rootView.findViewById(R.id.end_time_tv);
        mLotno_et = (EditText) rootView.findViewById(R.id.lotno_et);

        rootView.findViewById(R.id.start_time_ll).setOnClickListener(this);
        rootView.findViewById(R.id.end_time_ll).setOnClickListener(this);
        rootView.findViewById(R.id.query_sure_tv).setOnClickListener(this);
    }

    private void initDate() {
        // Today's date in yyyy-MM-dd; it fills both date fields and is also the date every picker
        // opens on.
        currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new
                Date());
        mStart_time_tv.setText(currentTime);
        mEnd_time_tv.setText(currentTime);
    }

    private void initActivity() {
        initDate();
        getInfo();
        // The URL and the fields assigned below are all set synchronously in this method, so they
        // are in place before the delayed first request runs.
        url = "http://mes.example:81/TgmesAppdi/service/restService/infurnace";
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getFurnaceList(1, 0);
            }
        }, 500);

        // Read right after initDate, so the first query's range starts and ends today.
        mStartTimeStr = mStart_time_tv.getText().toString().trim();
        mEndTimeStr = mEnd_time_tv.getText().toString().trim();
        adapter = new FurnaceListAdapter(mContext, R.layout.furnace_list_item);
        lv.setAdapter(adapter);

        //利用list的onItem实现fragment之间的传值
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.heatoutput");
                // The position indexes the adapter's current data list, so the broadcast carries
                // the lot id of the tapped row.
                intent.putExtra("lotnoid", adapter.getmDatas().get(position).getLotnoId());
                mContext.sendBroadcast(intent);

            }
        });
    }


    private void getInfo() {

        // Requires a fragment tagged heatFeedingFragment to be present in this fragment manager
        // with its view created, because its TextView is read directly.
        HeatFeedingFragment feedingFragment = (HeatFeedingFragment) getFragmentManager().findFragmentByTag("heatFeedingFragment");
        TextView rolling_no_tv = (TextView) feedingFragment.getView().findViewById(R.id.rolling_no_tv);
        getLotno = rolling_no_tv.getText().toString().trim();

    }

    //获取热处理炉内数据
    public void getFurnaceList(int page, final int flag) {
        // Only a flag of 0 shows the progress dialog, and each callback closes it under the same
        // test; any other flag loads without a dialog.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        // A new map per call, so no filter from an earlier query carries over.
        params = new HashMap<>();
        // Lot precedence: typed text first, then the sibling's value, else an empty string; for
        // example typed A1 with sibling B2 sends A1.
        if (TextUtils.isEmpty(inputLotno)){
            if (TextUtils.isEmpty(getLotno)){
                params.put("lotno", "");
            }else {
                params.put("lotno", getLotno);
            }
        }else {
            params.put("lotno", inputLotno);
        }
        // The service takes dates without hyphens, so yyyy-MM-dd becomes yyyyMMdd.
        params.put("dateFrom", mStartTimeStr.replace("-", ""));
        params.put("dateTo", mEndTimeStr.replace("-", ""));
        Log.d("url","炉内："+ url + "||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111","炉内："+ resString);
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                // Parsing and list updates happen in dealData; only the dialog handling stays
                // here.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Expects a JSON object whose status field equals the text 200 and whose response field holds
     * a JSON array of furnace records as a string.
     */
    private void dealData(String resString, int flag) {

        try {
            JSONObject responseObject = new JSONObject(resString);

            //json字符串转请求状态码
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                //转换成list<bean>数据集
                List<HeatFurnace> datas = new Gson().fromJson(responseObject.getString("response")
                        , new TypeToken<List<HeatFurnace>>() {
                        }.getType());
                // A non-empty result replaces the shown list, while an empty one clears it and
                // tells the user nothing was found.
                if (datas.size() != 0) {
                    adapter.setmDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    CustomToast.showToast(mContext, "查无数据！", 1000);
                }
            } else {
                // Any other status leaves the current list untouched.
                CustomToast.showToast(mContext, "查询失败！", 1000);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing status or response key ends here, again leaving the list
            // untouched.
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_ll:
                // 日期格式为yyyy-MM-dd
                initDatePicker(mStart_time_tv, currentTime);
                break;
            case R.id.end_time_ll:
                // 日期格式为yyyy-MM-dd
                initDatePicker(mEnd_time_tv, currentTime);
                break;
            case R.id.query_sure_tv:
                // Dates are read from the fields only here, so a picked date takes effect on the
                // next query press.
                mStartTimeStr = mStart_time_tv.getText().toString().trim();
                mEndTimeStr = mEnd_time_tv.getText().toString().trim();
                inputLotno = mLotno_et.getText().toString().trim();

                getFurnaceList(1,0);
                break;
            default:
                break;


        }
    }

    /*
   * 弹出日期选择器
   */
    private void initDatePicker(final TextView tv, String initTime) {

        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                // Only the label changes; the stored range is read again when the query button is
                // pressed.
                tv.setText(time);

            }
        }, "2010-01-01", "2030-12-30", 1); // 起始时间为2010-01-01，终止时间为2030-12-30
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.show(initTime); // 初始化选择器显示日期
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Binds each furnace record to one furnace_list_item row.
     */
    class FurnaceListAdapter extends CommonAdapter<HeatFurnace> {


        public FurnaceListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, HeatFurnace heatFurnace) {

            // The lot id is prefixed with a bundle-number label.
            holder.setText(R.id.bundle_tv, "捆号：" + heatFurnace.getLotnoId());
            holder.setText(R.id.order_no_tv, heatFurnace.getOrderno());
            // Date and time come as separate fields, each reformatted by DateUtils and joined with
            // a space.
            holder.setText(R.id.date_tv, DateUtils.changeDateType(heatFurnace.getDate()) + " " +
                    DateUtils.changeTimeType(heatFurnace.getTime()));
            holder.setText(R.id.tradeno_tv, heatFurnace.getTradeno());
            holder.setText(R.id.pcs_tv, heatFurnace.getPcs());
            holder.setText(R.id.orderitem_tv, heatFurnace.getOrderitem());
            holder.setText(R.id.guige_tv, heatFurnace.getGuige());
            // Concatenating with an empty string turns the weight into text for setText.
            holder.setText(R.id.wgt_tv, "" + heatFurnace.getWgt());

        }
    }
}
