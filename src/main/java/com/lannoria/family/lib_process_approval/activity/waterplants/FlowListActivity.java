/*
 * Lists points page by page, 16 per page, with pull-down to reload and pull-up to append; tapping
 * a row opens FlowReportListActivity. The start and end strings from the Intent are only passed on
 * to the next screen, and the list request sends just pageNum and numPerPage. getPonintList posts
 * one page, and dealData uses the flag to decide whether the reply replaces the adapter's rows or
 * is appended to them. The page field records the last page asked for: pull-up raises it before
 * the reply arrives, and the failure paths lower it again.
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

public class FlowListActivity extends BaseActivity {

    private static final String TAG = FlowListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private FlowPointAdapter adapter;
    /**
     * One-based number of the last page requested.
     */
    private int page = 1;
    private String startTimeStr;
    private String endTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_list);
        initViews();
        initActvity();
    }

    private void initViews() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActvity() {
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        Handler handler = new Handler();
        // The first load runs 500 ms after setup with flag 0, the only flag that shows a progress
        // dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPonintList(1, 0);
            }
        }, 500);
        //下拉刷新上拉加载
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FlowPointAdapter(this, R.layout.flow_item_layout);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1 with flag 1, so the reply replaces all rows.
                page = 1;
                new GetDataTask(FlowListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task is given page + 1 before page is raised, so both refer to the same new
                // page. If the request fails, page is lowered again, e.g. page 3 asks for 4 and,
                // on failure, returns to 3.
                new GetDataTask(FlowListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page++;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("111", "位置：" + i);
                Bundle bundle = new Bundle();
                // The list position is one ahead of the adapter index, hence i - 1 for every field
                // read here.
                bundle.putString("id", adapter.getmDatas().get(i - 1).getId());
                bundle.putString("area", adapter.getmDatas().get(i - 1).getArea());
                bundle.putString("startTimeStr", startTimeStr);
                bundle.putString("endTimeStr", endTimeStr);
                bundle.putString("identify", adapter.getmDatas().get(i - 1).getIdentify());
                pageJumpResultActivity(FlowListActivity.this, FlowReportListActivity.class, bundle);
            }
        });
    }

    /**
     * @param pageNum 页码
     * @param flag    0-表示第一次进页面读取数据，1--下拉刷新，2--上拉加载
     */
    public void getPonintList(int pageNum, int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Flags 1 and 2 show no dialog, because the pull view shows its own indicator.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("numPerPage", "16");

        LogUtils.d("url", "查询点位：https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListQuery/mobile/areaFlow/list||" + params.toString() + "||" + startTimeStr + "||" + endTimeStr);
        OkHttpHelper.getInstance().post("https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListQuery/mobile/areaFlow/list", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                // Closed only for flag 0, matching where the dialog was shown.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(FlowListActivity.this, "连接服务器失败", 1000);
                // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for the
                // same page again.
                if (flag == 2) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response response, String s) {
                LogUtils.d("111", "查询：" + s);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(s, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(FlowListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    page--;
                }
            }
        });
    }

    //处理逻辑
    private void dealData(String paramObject, int type) {
        try {
            JSONObject jobj = new JSONObject(paramObject);
            String statusCode = jobj.isNull("statusCode") ? "" : jobj.getString("statusCode");
            // Needs statusCode "200" in any letter case and an areaFlowManageList that is not JSON
            // null; org.json's getString returns the text "null" for a JSON null. A missing key
            // throws and goes to the catch.
            if ("200".equalsIgnoreCase(statusCode) && !"null".equals(jobj.getString("areaFlowManageList"))) {
                Gson gson = new Gson();
                List<WaterPonint> waterPonints = gson.fromJson(jobj.getString("areaFlowManageList"), new TypeToken<List<WaterPonint>>() {
                }.getType());
                // An empty page on pull-up only shows a toast and keeps the rows; on first load or
                // pull-down it empties the list.
                if (waterPonints.size() == 0) {
                    if (type == 2) {
                        CustomToast.showToast(this, "暂无更多信息!", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息!", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Pull-up appends to the rows already shown; the other flags clear the rows
                    // and set the new ones.
                    if (type == 2) {
                        adapter.addlist(waterPonints);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(waterPonints);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, jobj.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            // Only for pull-up is page rolled back after a parse failure, since only pull-up
            // raised it.
            if (type == 2) {
                page--;
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    class FlowPointAdapter extends CommonAdapter<WaterPonint> {

        public FlowPointAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPonint obj) {
            holder.setText(R.id.area_tv, obj.getArea());
            holder.setText(R.id.standard_tv, obj.getStandard() + "");
            holder.setText(R.id.num_tv, obj.getMedium());
            holder.setText(R.id.value_tv, obj.getLocation());
            // The bottom divider is shown only on the last row of the current data.
            if (getmDatas().size() - 1 == holder.getPosition()) {
                holder.setVisible(R.id.bottom_v, true);
            } else {
                holder.setVisible(R.id.bottom_v, false);
            }
        }
    }

    /**
     * Waits 2 seconds on a background thread, calls getPonintList with the page and flag, then on
     * the main thread refreshes the adapter and ends the pull indicator.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;

        public GetDataTask(Context context, PullToRefreshListView pullRefreshListView) {
            this.context = context;
            mPullRefreshListView = pullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // If the sleep is interrupted, getPonintList is skipped, but onPostExecute still
                // ends the refresh.
                Thread.sleep(2 * 1000);
                getPonintList(params[0], params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            adapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }
    }
}
