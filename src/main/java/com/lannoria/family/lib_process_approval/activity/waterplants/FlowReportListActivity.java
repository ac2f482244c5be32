/*
 * Shows a paged list of timestamped values for an area over a time range, and lets the user pull
 * down to reload or pull up to load more. The first page is requested shortly after creation with
 * a progress dialog. Pulls go through GetDataTask, which only returns to the main thread and calls
 * getReportList. Each request carries a flag that sets how the reply is handled: 0 and 1 replace
 * the list, 2 appends, and only 0 shows the dialog. The pull handlers, the request callbacks and
 * dealData all share the page field, and they step it back when an append fails.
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

public class FlowReportListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FlowReportListActivity";
    private TextView mTitleTv;
    private PullToRefreshListView mPullRefreshListView;
    private ImageView mFormIv;
    private String startTimeStr;
    private String endTimeStr;
    private String pointId;
    private String area;
    /**
     * Lower-cased name of the JSON key read from each row for its value. The launching intent must
     * carry it, because toLowerCase on a missing extra throws.
     */
    private String identify;
    /**
     * Last requested page number, starting at 1. A pull down resets it to 1 and a pull up advances
     * it.
     */
    private int page = 1;
    private FlowReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_report_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mFormIv = (ImageView) findViewById(R.id.form_iv);
        mFormIv.setOnClickListener(this);
    }

    private void initActivity() {
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        pointId = getIntent().getStringExtra("id");
        area = getIntent().getStringExtra("area");
        identify = getIntent().getStringExtra("identify").toLowerCase();
        mTitleTv.setText(area);

        // The Handler is created on the main thread and runs this at least 500 ms later, after
        // initActivity has returned, so the adapter set below is already attached when the first
        // reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getReportList(1, 0);
            }
        }, 500);

        // BOTH turns on pull-down and pull-up, which the listener below maps to a reload and to
        // the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FlowReportAdapter(this, R.layout.flow_reportitem_layout);

        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A reload starts again at page 1 with flag 1, which replaces the list without
                // showing a dialog.
                page = 1;
                new GetDataTask(FlowReportListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 appends. page advances as soon as the request is queued; a failed or
                // unreadable reply steps it back.
                new GetDataTask(FlowReportListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Hands the same point id, area and time range to the detail screen, which is started for
        // a result.
        if (v.getId() == R.id.form_iv) {
            Bundle bundle = new Bundle();
            bundle.putString("id", pointId);
            bundle.putString("area", area);
            bundle.putString("startTimeStr", startTimeStr);
            bundle.putString("endTimeStr", endTimeStr);
            pageJumpResultActivity(this, FlowDetailActivity.class, bundle);
        }
    }

    /**
     * Posts the page number, a fixed page size of 16 and the time range. The page parameter
     * shadows the field, and only the callbacks change the field. Whatever the outcome, the pull
     * indicator is stopped and a flag 0 dialog is closed before anything else runs.
     */
    public void getReportList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("numPerPage", "16");
        paramsMap.put("startDateTime", startTimeStr);
        paramsMap.put("endDateTime", endTimeStr);
        String url = "https://dmzesb.example/dmzesb/MOBILE/XBWGSYS/services/AreaFlowListDatasQuery/mobile/areaFlow/listDatas";
        LogUtils.d("url", "查询点位：" + url + "||" + paramsMap.toString() + "||" + startTimeStr + "||" + endTimeStr);
        OkHttpHelper.getInstance().post(url, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(FlowReportListActivity.this, "连接服务器失败", 1000);
                // An append that never got a usable reply undoes the advance made in
                // onPullUpToRefresh. For example, page goes from 3 back to 2, so the next pull
                // asks for page 3 again.
                if (flag == 2) {
                    FlowReportListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String t) {
                LogUtils.d("111", "查询：" + t);
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(t, flag);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(FlowReportListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    FlowReportListActivity.this.page--;
                }
            }
        });
    }

    /**
     * Parses a reply and fills the adapter; i is the request flag. Rows are kept only when
     * statusCode is "200" in any letter case and scypkList is not the literal text "null".
     * Otherwise the server's message is shown. A row missing dateTime or the identify key raises
     * JSONException, and the whole page is dropped.
     */
    private void dealData(String t, int i) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            String statusCode = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            if ("200".equalsIgnoreCase(statusCode) && !"null".equals(jsonObject.getString("scypkList"))) {
                List<WaterPonint> listItems = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("scypkList"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    WaterPonint waterPonint = new WaterPonint();
                    waterPonint.setDateTime(jsonArray.getJSONObject(j).getString("dateTime"));
                    // Reads the column named by identify and rounds it half up to two decimals;
                    // for example, 12.345678 becomes 12.35.
                    waterPonint.setValue(new BigDecimal(jsonArray.getJSONObject(j).getDouble(identify)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    listItems.add(waterPonint);
                }
                if (listItems.size() == 0) {
                    if (i == 2) {
                        CustomToast.showToast(this, "暂无更多信息!", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息!", 1000);
                        // Clearing before the notify means an empty reload shows an empty list
                        // instead of the old rows.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (i == 2) {
                        adapter.addlist(listItems);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(listItems);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            // Only appends step the page back; reloads have already set page to 1.
            if (i == 2) {
                page--;
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * convert shows bottom_ll only on the row whose position is the last index of the adapter
     * data, so after an append it moves to the new last row.
     */
    class FlowReportAdapter extends CommonAdapter<WaterPonint> {

        public FlowReportAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPonint item) {
            holder.setText(R.id.time_tv, item.getDateTime());
            holder.setText(R.id.value_tv, "" + item.getValue());
            if (holder.getPosition() == adapter.getmDatas().size() - 1) {
                holder.setVisible(R.id.bottom_ll, true);
            } else {
                holder.setVisible(R.id.bottom_ll, false);
            }
        }
    }

    /**
     * Does no work off the main thread. doInBackground only records the page and flag, and
     * onPostExecute, which runs on the main thread, passes them to getReportList.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView pullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = pullRefreshListView;
        }

        @Override
            protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
            protected void onPostExecute(String result) {
            getReportList(pageArg, flagArg);
            // This runs right after the request is queued and before any reply, so it only redraws
            // the current rows.
            adapter.notifyDataSetChanged();
        }
    }
}
