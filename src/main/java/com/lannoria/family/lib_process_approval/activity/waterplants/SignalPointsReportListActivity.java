/*
 * Shows the timed readings of one signal point as a paged pull-to-refresh list and opens a detail
 * screen from the form icon. The point's id, area and identify, along with the time range, arrive
 * as extras. The area becomes the title, and identify, lowercased, names the JSON field each
 * reading's value is read from. Loading uses the same flag scheme as the point list: 0 for the
 * first load with a dialog, 1 to refresh page one, and 2 to append the next page. The page field
 * is stepped back when a load-more fails.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.WaterPonint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 信号点报表列表
 */
public class SignalPointsReportListActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = SignalPointsReportListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private int page = 1;
    private FlowReportAdapter adapter;
    private TextView mTitleTv;
    private ImageView mFormIv;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Point id from the extras, forwarded to the detail screen. It is not part of the form that
     * getReportList sends.
     */
    private String id_2;
    private String area;
    private String identify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signsl_point_report_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mFormIv = (ImageView) findViewById(R.id.form_iv);
        mFormIv.setOnClickListener(this);
    }

    private void initActivity(){
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        id_2 = getIntent().getStringExtra("id");
        area = getIntent().getStringExtra("area");
        // Calling toLowerCase means the identify extra must be present. The lowered name has to
        // match a key in each ylList entry.
        identify = getIntent().getStringExtra("identify").toLowerCase();
        mTitleTv.setText(area);
        // The first load runs after 500 ms with flag 0, by which time the adapter below has been
        // set on the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getReportList(1,0);
            }
        },500);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 指定上拉和下拉方向滑动可显示新数据
        adapter = new FlowReportAdapter(this,R.layout.flow_reportitem_layout);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        page = 1; // 从第一页开始加载
                        new GetDataTask(SignalPointsReportListActivity.this, mPullRefreshListView).execute(new Integer[]{page,1});
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Asks for page+1 and then advances page. If the request fails, the
                        // callbacks bring page back down.
                        new GetDataTask(SignalPointsReportListActivity.this, mPullRefreshListView).execute(new Integer[]{page+1,2});
                        page ++;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The detail screen receives the id, area and time range, but not identify.
        if (id == R.id.form_iv){
            Bundle bundle = new Bundle();
            bundle.putString("id",id_2);
            bundle.putString("area",area);
            bundle.putString("startTimeStr",startTimeStr);
            bundle.putString("endTimeStr",endTimeStr);
            pageJumpResultActivity(this, SignalPointsDetailActivity.class, bundle);
        }
    }

    /**
     * Posts the page number, page size and time range, and the callbacks feed dealData. The flag
     * decides the dialog handling, the page rollback and whether rows are appended.
     */
    public void getReportList(int pageNum,int flag){
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "https://esb-gateway.example/dmzesb/MOBILE/XBWGSYS/services/SignalPointListDatasQuery/mobile/signalPoint/listDatas";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("numPerPage", "16");
        // The time strings are sent as received, already carrying the seconds that the query
        // screen appended.
        map.put("startDateTime", startTimeStr);
        map.put("endDateTime", endTimeStr);
        LogUtils.d("111","查询点位："+url+"||"+map.toString()+"||"+startTimeStr+"||"+endTimeStr);
        OkHttpHelper.getInstance().post(url, map, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111","onFailure:"+e);
                // Every callback stops the pull animation before doing anything else, so the
                // spinner never stays visible.
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(SignalPointsReportListActivity.this,"连接服务器失败",1000);
                if (flag == 2){
                    // Rolls back the page++ done in onPullUpToRefresh, so a retry asks for the
                    // same page.
                    page--;
                }
            }
            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111","查询："+ result);
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                dealData(result,flag);
            }
            @Override
            public void onError(Response response, int statusCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(SignalPointsReportListActivity.this,"请求数据错误",1000);
                if (flag == 2){
                    page--;
                }
            }
        });

    }

    /**
     * Builds the rows by hand from ylList, taking dateTime and the field named by identify from
     * each entry. Only statusCode "200" with a ylList that is not the text "null" is treated as
     * data.
     */
    private void dealData(String result, int flag){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String statusCode = jsonObject.isNull("statusCode")?"":jsonObject.getString("statusCode");
            if ("200".equalsIgnoreCase(statusCode) && !"null".equals(jsonObject.getString("ylList"))) {
                List<WaterPonint> list = new ArrayList<>();
                JSONArray ja = new JSONArray(jsonObject.getString("ylList"));
                for (int i = 0; i < ja.length(); i++) {
                    WaterPonint wp = new WaterPonint();
                    wp.setDateTime(ja.getJSONObject(i).getString("dateTime"));
                    // getDouble throws when an entry lacks the identify field, which sends the
                    // whole page to the catch branch. new BigDecimal(double) keeps the exact
                    // binary value, and setScale then rounds half-up to two places, so 3.14159
                    // becomes 3.14 and 0.125 becomes 0.13.
                    BigDecimal value = new BigDecimal(ja.getJSONObject(i).getDouble(identify));
                    wp.setValue(value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    list.add(wp);
                }
                // An empty page keeps the rows on load-more and clears them on the first load or a
                // refresh.
                if(list.size() == 0){
                    if (flag ==2){
                        CustomToast.showToast(this, "暂无更多信息!", 1000);
                    }else {
                        CustomToast.showToast(this, "暂无该分类信息!", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // Load-more appends the rows, while the other flags replace the list with this
                    // page.
                    if (flag ==2){
                        adapter.addlist(list);
                    }else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(list);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            // A parse failure on a load-more rolls page back as well.
            if (flag == 2){
                page--;
            }
        }
    }

    /**
     * Only stores the {page, flag} pair in the background. The request starts in onPostExecute on
     * the main thread through getReportList.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {//存在内存泄露风险
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView){
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... integers) {
            pageArg = integers[0];
            flagArg = integers[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getReportList(pageArg, flagArg);
            // This refreshes the current rows immediately; the fetched rows are applied later by
            // dealData.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows each reading's time and its rounded value. The value is turned into text with plain
     * concatenation, so 12.50 after rounding prints as 12.5.
     */
    class FlowReportAdapter extends CommonAdapter<WaterPonint> {
        public FlowReportAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPonint item) {
            holder.setText(R.id.time_tv,item.getDateTime());
            holder.setText(R.id.value_tv,item.getValue()+"");
            // Only the last row shows bottom_ll. The check reads the outer adapter field, which
            // holds this same instance.
            if (holder.getPosition() == adapter.getmDatas().size()-1) {
                holder.setVisible(R.id.bottom_ll, true);
            }else {
                holder.setVisible(R.id.bottom_ll,false);
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
