/*
 * Shows the trip rows of one bill with their amounts, plus a running total below the list.
 * newInstance stores the bill number under the key trainNo, initFragment reads it back under that
 * key, and queryInfo sends it to the server as trainNo, so the three must stay in step. queryInfo
 * parses the reply into TravelCost objects in mDatas, and filleDate both refreshes the adapter and
 * recomputes totalMoney from each row's sumAmt. An Integer 0 posted on EventBus triggers a silent
 * reload between registration in onCreateView and unregistration in onDestroy.
 */
package com.lannoria.family.activity.fragment.financefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.TravelCost;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合计
 */

public class TotalFragment extends BaseFragment {

    private static final String TAG = TotalFragment.class.getSimpleName();
    private View rootView;
    private ListView lv;
    /**
     * Shows totalMoney as text and is updated at the end of every filleDate.
     */
    private TextView totalTv;

    private Map<String, String> params;
    private TotalAdapter adapter;

    private String compId = "";
    private String billNo = "";

    private List<TravelCost> mDatas = new ArrayList<>();
    /**
     * Reset to 0 in every filleDate, so it only reflects the rows of the latest load.
     */
    private double totalMoney = 0;

    /**
     * The billNo argument is stored under trainNo, the same name the server request uses.
     */
    public static TotalFragment newInstance(String compId, String billNo) {

        Bundle args = new Bundle();
        args.putString("compId", compId);
        args.putString("trainNo", billNo);

        TotalFragment fragment = new TotalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_total, container, false);
        initViews();
        initFragment();
        // Paired with unregister in onDestroy; reload events arrive only between the two.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews() {
        lv = (ListView) rootView.findViewById(R.id.total_lv);
        totalTv = (TextView) rootView.findViewById(R.id.total_tv);
    }

    private void initFragment() {
        compId = getArguments().getString("compId");
        // Must read the trainNo key that newInstance wrote; reading billNo here would return null.
        billNo = getArguments().getString("trainNo");
        // flag 1 shows the dialog and toasts for this first, visible load.
        queryInfo(1);

        adapter = new TotalAdapter(mContext, R.layout.list_triptotal_item);
        lv.setAdapter(adapter);
    }

    /**
     * 获取合计数据
     * @param flag 1显示加载弹窗并提示错误，0静默加载
     */
    public void queryInfo(final int flag){

        // Every callback below closes this dialog, even on a silent load where it was never shown.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if(1 == flag){
            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        params.put("compId", compId);
        params.put("trainNo", billNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0520C&_action=queryAPP", params,
        new BaseCallback<String>() {
            @Override
            public void onRequestBefore(){}

            @Override
            public void onFailure(Request request, Exception e){
                dialogUtil.closeProgressDialog();
                if(1 == flag){
                    CustomToast.showToast(mContext, "连接服务器失败",1000);
                }
            }

            @Override
            public void onSuccess(Response response,String resString){
                LogUtils.d("111","成本中心：" + resString);
                dialogUtil.closeProgressDialog();

                try{

                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing status becomes empty and matches neither Y nor N, so nothing
                    // changes and nothing is shown.
                    if(jsonObject.isNull("status")){
                        status = "";
                    }else{
                        status = jsonObject.getString("status");
                    }
                    if("Y".equalsIgnoreCase(status)){

                        // Cleared first so a reload replaces rows rather than appending.
                        mDatas.clear();

                        // backMsg is read as text and parsed again; a missing key or bad text
                        // lands in the catch.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                        if(jsonArray.length() != 0){
                            for(int i=0; i < jsonArray.length();i++){
                                TravelCost travelCost = new Gson().fromJson(jsonArray.getString(i),TravelCost.class);
                                mDatas.add(travelCost);
                            }

                            filleDate();
                        }else{
                            // Refreshing with the empty list clears old rows and resets the total
                            // text to 0.0.
                            filleDate();

                            if(1 == flag){
                                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                            }
                        }

                    }else if("N".equalsIgnoreCase(status)){

                        // An N status keeps the previous rows and total and only toasts the
                        // server's msg on a visible load.
                        if(1 == flag){
                            CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // JSON parse errors are toasted only for a visible load.
                    if(1 == flag){
                        CustomToast.showToast(mContext,"服务器异常！",1000);
                    }
                }
            }

            @Override
            public void onError(Response response,int errorCode,Exception e){
                dialogUtil.closeProgressDialog();
                if(1 == flag){
                    CustomToast.showToast(mContext, "请求数据错误", 1000);
                }
            }
        });
    }

    /**
     * Refreshes the list and then recomputes the total from the same mDatas, so rows and sum
     * always match.
     */
    private void filleDate(){
        adapter.setmDatas(mDatas);
        adapter.notifyDataSetChanged();

        // Restarting from 0 stops repeated refreshes from adding onto the previous total.
        totalMoney = 0;
        for(int i=0;i<mDatas.size();i++){
            // Each sumAmt must be a numeric string for Double.parseDouble. The values are folded
            // into totalMoney with Arith.add in list order.
            totalMoney = Arith.add(totalMoney,Double.parseDouble(mDatas.get(i).getSumAmt()));
        }
        // Concatenating with an empty string uses Double's default format, so an empty list shows
        // 0.0 and a whole total of 200 shows 200.0.
        totalTv.setText(totalMoney+"");
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Subscribe
    public void getEventBus(Integer num){
        // Only Integer 0 reloads this tab, silently; CostFragment reacts to 1, so each value
        // targets one tab.
        if(0 == num){
            queryInfo(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each TravelCost to a list_triptotal_item row: from place, to place, standard amount,
     * sum amount, number of days and number of rooms.
     */
    class TotalAdapter extends CommonAdapter<TravelCost>{

        public TotalAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TravelCost travelCost) {
            holder.setText(R.id.from_place_tv, travelCost.getFromPlace());
            holder.setText(R.id.to_place_tv, travelCost.getToPlace());
            holder.setText(R.id.stander_money_tv, travelCost.getStandardAmt());
            holder.setText(R.id.all_money_tv, travelCost.getSumAmt());
            holder.setText(R.id.day_num_tv, travelCost.getNumDate());
            holder.setText(R.id.room_num_tv, travelCost.getNumRoom());
        }
    }
}
