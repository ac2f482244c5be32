/*
 * Shows a paged, pull-to-refresh list of signal points and opens the report list for a tapped
 * point. The first load, pull-down refresh and pull-up load-more all call getPonintList, which
 * posts a page request and hands the body to dealData, which then replaces or appends the
 * adapter's rows. A flag travels along this chain to tell the cases apart: 0 shows a progress
 * dialog, 1 reloads page one, and 2 appends the next page. The page field is shared by the refresh
 * listeners and the callbacks, which step it back when a load-more fails.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 信号点列表
 */
public class SignalPointsListActivity extends BaseActivity {

    private static final String TAG = SignalPointsListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Page number of the last request. A load-more raises it before the request completes, and the
     * failure paths lower it again, so it tracks the page asked for rather than the page received.
     */
    private int page = 1;
    private WaterPointAdapter adapter;
    private String startTimeStr;
    private String endTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_points_list);
        initViews();
        initActvity();
    }

    private void initViews(){
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    }

    /**
     * Carries a page number and flag through an AsyncTask. doInBackground only stores them. The
     * request itself starts in onPostExecute on the main thread, where getPonintList issues its
     * own asynchronous call.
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
            // The arguments arrive as {page, flag}, and both indexes are read, so every caller
            // must pass a two-element array.
            pageArg = integers[0];
            flagArg = integers[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getPonintList(pageArg, flagArg);
            // This runs right after the request is sent and before any response, so it only
            // redraws the current rows; new rows appear through dealData's own
            // notifyDataSetChanged.
            adapter.notifyDataSetChanged();
        }
    }

    private void initActvity(){
        // These extras are only forwarded to the report screen on item click; they are logged but
        // not sent with the point list request.
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        // The first load runs after 500 ms with flag 0, so the dialog is shown. The runnable runs
        // on this thread's looper after initActvity returns, so the adapter created below is
        // already in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPonintList(1,0);
            }
        },500);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 指定上拉和下拉方向滑动可显示新数据
        adapter = new WaterPointAdapter(this,R.layout.water_pointitem_layout);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        page = 1; // 从第一页开始加载

                        new GetDataTask(SignalPointsListActivity.this, mPullRefreshListView).execute(new Integer[]{page,1});
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Requests page+1 and then moves page forward. For example, with page 3
                        // the request is for page 4 and page becomes 4; a failure callback brings
                        // it back to 3.
                        new GetDataTask(SignalPointsListActivity.this, mPullRefreshListView).execute(new Integer[]{page+1,2});

                        page++;
                    }
                });
        //ListView中item的点击事件
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("111","位置："+position);
                Bundle bundle = new Bundle();
                // 列表带有下拉头部，位置需减一
                bundle.putString("id",adapter.getmDatas().get(position-1).getId());
                bundle.putString("area",adapter.getmDatas().get(position-1).getArea());
                bundle.putString("startTimeStr",startTimeStr);
                bundle.putString("endTimeStr",endTimeStr);
                bundle.putString("identify",adapter.getmDatas().get(position-1).getIdentify());
                // The report screen lowercases identify and uses it as the JSON key for each
                // reading, so it must be present in the row.
                pageJumpResultActivity(SignalPointsListActivity.this,SignalPointsReportListActivity.class,bundle);
            }
        });
    }

    public void getPonintList(int pageNum,int flag){
        // A new dialog helper is made for each request. Only flag 0 shows and closes it, so
        // refreshes rely on the list's own pull indicator.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "https://esb-gateway.example/dmzesb/MOBILE/XBWGSYS/services/SignalPointListQuery/mobile/signalPoint/list";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 16 rows. Only the page number and this size go into the form
        // body.
        map.put("numPerPage", "16");
        LogUtils.d("url","查询点位："+url+"||"+map.toString()+"||"+startTimeStr+"||"+endTimeStr);
        OkHttpHelper.getInstance().post(url, map, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111","onFailure:"+e);
                // Every callback ends the pull animation first, so the header or footer spinner
                // stops whatever the outcome.
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(SignalPointsListActivity.this,"连接服务器失败",1000);
                // Undoes the early page++ from a failed load-more, so the next pull-up asks for
                // the same page again.
                if (flag == 2){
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
                CustomToast.showToast(SignalPointsListActivity.this,"请求数据错误",1000);
                if (flag == 2){
                    page--;
                }
            }
        });

    }

    /**
     * Data counts only when statusCode is "200" and signalPointManageList is not the text "null".
     * Otherwise the server's message is shown, and a missing message key ends in the JSONException
     * branch.
     */
    private void dealData(String result, int flag){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String statusCode = jsonObject.isNull("statusCode")?"":jsonObject.getString("statusCode");
            if ("200".equalsIgnoreCase(statusCode) && !"null".equals(jsonObject.getString("signalPointManageList"))) {
                // Gson maps the list string straight onto WaterPonint objects by field name.
                List<WaterPonint> arrayList = new Gson().fromJson(jsonObject.getString("signalPointManageList"), new TypeToken<List<WaterPonint>>() {}.getType());
                // An empty page keeps the existing rows on load-more. On the first load or a
                // refresh it clears them, so points from an earlier query do not stay on screen.
                if(arrayList.size() == 0){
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
                    // Load-more appends to the current rows. The other flags clear the list and
                    // replace it with this page.
                    if (flag ==2){
                        adapter.addlist(arrayList);
                    }else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(arrayList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            // Malformed data on a load-more also rolls page back, just like the network failures.
            if (flag == 2){
                page--;
            }
        }
    }

    /**
     * Binds area, standard, count and medium to each row. Appending "" turns the non-string
     * getters into text.
     */
    class WaterPointAdapter extends CommonAdapter<WaterPonint>{
        public WaterPointAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPonint item) {
            holder.setText(R.id.area_tv,item.getArea());
            holder.setText(R.id.standard_tv,item.getStandard()+"");
            holder.setText(R.id.num_tv,item.getNum()+"");
            holder.setText(R.id.value_tv,item.getMedium());
            // Only the final row shows bottom_v. For example, with 16 rows only position 15 gets
            // it.
            if (getmDatas().size()-1 == holder.getPosition()) {
                holder.setVisible(R.id.bottom_v,true);
            }else {
                holder.setVisible(R.id.bottom_v,false);
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
