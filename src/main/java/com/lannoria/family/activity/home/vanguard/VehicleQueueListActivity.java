/*
 * Shows the vehicles queued at one store, whose code and name arrive as the STORENO and
 * STORENONAME extras. The first load runs 500 ms after creation with flag 0 and a progress dialog.
 * Pull-down refresh and pull-up paging go through GetDataTask, which calls getAppealList on the UI
 * thread with flag 1 or flag 2. dealData parses each response and either replaces or appends the
 * adapter rows according to that flag. The total TextView shows the row count of the latest
 * response.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.LogisticBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleQueueListActivity extends BaseActivity {

    private static final String TAG =VehicleQueueListActivity.class.getSimpleName();

    private TextView mAllNumTv,mQueTitleTv;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * The last page asked for: pull-down resets it to 1 and pull-up advances it by one.
     */
    private int page =1;
    private VehicleQueueAdapter adapter;
    private String STORENO,STORENONAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_queue_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        mAllNumTv = (TextView) findViewById(R.id.allnum_tv);
        mQueTitleTv = (TextView) findViewById(R.id.que_title_tv);

        mPullRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActivity() {
        STORENO = getIntent().getStringExtra("STORENO");
        STORENONAME = getIntent().getStringExtra("STORENONAME");
        mQueTitleTv.setText("当前"+STORENONAME+"排队车辆");

        // Posting the first load means it runs after initActivity has created and attached the
        // adapter below, which dealData uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAppealList(1, 0);
            }
        }, 500);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new VehicleQueueAdapter(this, R.layout.vehicle_logistics_item);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 makes dealData replace the current rows with the response.
                new GetDataTask(VehicleQueueListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page + 1 is passed by value before the field is incremented, so the task and the
                // field agree. Flag 2 makes dealData append.
                new GetDataTask(VehicleQueueListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
    }

    // 异步请求数据
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // No background work happens here. The task only stores page (params[0]) and flag
            // (params[1]) so that onPostExecute, on the UI thread, can start the request.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            getAppealList(pageArg, flagArg);
            // This runs right after the request is posted and before any reply arrives. The rows
            // change only when dealData notifies again.
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * 查询排队信息
     * @param page 页码
     * @param flag 0.显示dialog 1.下拉刷新 2.上拉加载更多
     */
    public void getAppealList(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Only flag 0 shows a progress dialog; the refresh flags rely on the list's own refresh
        // indicator.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        // The store code from the intent extras is the only posted parameter.
        params.put("STORENO", STORENO);

        LogUtils.d("url", "查询车辆排队：http://api.example:8083/lm/do/lmjjTermInfoM/findQueueData||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://api.example:8083/lm/do/lmjjTermInfoM/findQueueData", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111","onFailure:"+e);
                // Every callback ends the refresh indicator, whichever flag started it, so the
                // list does not stay in its refreshing state.
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(VehicleQueueListActivity.this, "连接服务器失败", 1000);

            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "查询：" + resString);
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(VehicleQueueListActivity.this, "请求数据错误", 1000);
            }

        });
    }

    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status ;
            if (jsonObject.isNull("status")) {
                status ="";
            }else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // Android's org.json returns the text "null" for a JSON null, so this check
                // catches an empty backMsg. A missing backMsg throws and lands in the catch
                // instead.
                if (!"null".equals(jsonObject.getString("backMsg"))) {
                    List<LogisticBean> datas = new Gson().fromJson(jsonObject.getString("backMsg"),
                            new TypeToken<List<LogisticBean>>() {
                            }.getType());
                    // This is the size of this response only. After an append it shows the size of
                    // the new page, not the number of rows in the list.
                    mAllNumTv.setText(""+datas.size());
                    // Empty result: flag 2 keeps the existing rows and reports there is no more.
                    // Flags 0 and 1 clear the list.
                    if (datas.size() == 0) {
                        if (flag == 2) {
                            CustomToast.showToast(this, "暂无更多信息!", 1000);
                        }else {
                            CustomToast.showToast(this, "暂无该分类信息!", 1000);
                            if (adapter.getmDatas().size() != 0) {
                                adapter.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // For example, a flag-2 reply of 5 rows after 10 shown leaves 15 rows.
                        // Flags 0 and 1 replace the rows with just the 5.
                        if (flag == 2) {
                            adapter.addlist(datas);
                        }else {
                            if (adapter.getmDatas().size() != 0) {
                                adapter.clear();
                            }
                            adapter.setmDatas(datas);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mAllNumTv.setText("0");
                    CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
                }
            } else {
                mAllNumTv.setText("0");
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Fills each row: carno_tv gets VEHICLENAME, personname_tv gets CREDATE converted by
     * DateUtils.changeDateType, and time_tv gets CRETIME converted by DateUtils.changeTimeType.
     */
    class VehicleQueueAdapter extends CommonAdapter<LogisticBean> {

        public VehicleQueueAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, LogisticBean logisticBean) {
            holder.setText(R.id.carno_tv, logisticBean.getVEHICLENAME());
            holder.setText(R.id.personname_tv, DateUtils.changeDateType(logisticBean.getCREDATE()));
            holder.setText(R.id.time_tv, DateUtils.changeTimeType(logisticBean.getCRETIME()));


        }
    }
}
