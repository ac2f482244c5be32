/*
 * Loads monitoring points page by page into a pull-to-refresh list, and opens the detail screen
 * for a tapped row. The first page loads 500 ms after creation with a progress dialog; pulling
 * down reloads page 1, and pulling up asks for the next page. Both pulls pass through GetDataTask
 * into getPonintList. The status argument (0 first load, 1 pull-down, 2 pull-up) decides whether a
 * dialog shows, whether results replace or append, and whether the shared page counter is stepped
 * back on failure. The intent's time range is handed on unchanged to the detail screen.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvirProjectPointListActivity extends BaseActivity {
    private static final String TAG = "EnvirProjectPointListActivity";
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Last page the list asked for. A pull-up raises it before the reply arrives, and each failed
     * or empty load-more lowers it again.
     */
    private int page = 1;
    private EnvirProjectAdapter adapter;
    private String startTimeStr;
    private String endTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envir_project_point_list);

        initViews();
        initActvity();
    }

    private void initViews() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActvity() {
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");

        // The request runs after the rest of this method has set the adapter, which dealData uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPonintList(1, 0);
            }
        }, 500);

        //下拉刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new EnvirProjectAdapter(this, R.layout.envirpro_item_layout);
        mPullRefreshListView.setAdapter(adapter);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 means the next pull-up asks for page 2 again.
                page = 1;
                GetDataTask getDataTask = new GetDataTask(EnvirProjectPointListActivity.this, mPullRefreshListView);
                getDataTask.execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetDataTask getDataTask = new GetDataTask(EnvirProjectPointListActivity.this, mPullRefreshListView);
                // page is raised at once, before the reply. For example, with page 3 this requests
                // page 4 and sets page to 4, and a failed or empty result sets it back to 3.
                getDataTask.execute(page + 1, 2);
                page++;
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("111", "位置：" + position);
                Bundle bundle = new Bundle();
                // The position here is one past the adapter index, because the pull-to-refresh
                // list counts its header row.
                bundle.putString("id", adapter.getmDatas().get(position - 1).getId());
                bundle.putString("area", adapter.getmDatas().get(position - 1).getArea());
                bundle.putString("startTimeStr", startTimeStr);
                bundle.putString("endTimeStr", endTimeStr);
                pageJumpResultActivity(EnvirProjectPointListActivity.this, EnvirProjectPointDetailActivity.class, bundle);
            }
        });
    }

    /**
     * page is sent as pageNum, and each request asks for 16 rows.
     */
    public void getPonintList(int page, final int status) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (status == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("numPerPage", "16");
        LogUtils.d("url", "查询点位：https://esb.example/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListQuery/mobile/drainSignal/list||" + paramsMap.toString() + "||" + startTimeStr + "||" + endTimeStr);

        OkHttpHelper.getInstance().post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/DrainSignalListQuery/mobile/drainSignal/list", paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                mPullRefreshListView.onRefreshComplete();
                if (status == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(EnvirProjectPointListActivity.this, "连接服务器失败", 1000);
                // Only a load-more advanced the counter, so only it rolls back.
                if (status == 2) {
                    EnvirProjectPointListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111", "查询：" + result);
                // The refresh indicator is ended on every result path, whatever the status.
                mPullRefreshListView.onRefreshComplete();
                if (status == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(result, status);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (status == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(EnvirProjectPointListActivity.this, "请求数据错误", 1000);
                if (status == 2) {
                    EnvirProjectPointListActivity.this.page--;
                }
            }
        });
    }

    private void dealData(String result, int status) {
        try {
            JSONObject object = new JSONObject(result);

            String statusCode = object.isNull("statusCode") ? "" : object.getString("statusCode");
            // org.json's getString returns the text "null" for a JSON null, so this rejects a null
            // list. A missing key throws and reaches the catch, which also rolls back a load-more.
            if ("200".equalsIgnoreCase(statusCode) && !"null".equals(object.getString("drainSignalManageList"))) {
                Type lStype = new TypeToken<List<WaterPonint>>() {
                }.getType();
                Gson gson = new Gson();
                List<WaterPonint> ponints = gson.fromJson(object.getString("drainSignalManageList"), lStype);

                // An empty page during a pull-up keeps the current rows and steps the page back. In
                // other modes it empties the list.
                if (ponints.size() == 0) {
                    if (status == 2) {
                        CustomToast.showToast(this, "暂无更多信息!", 1000);
                        page--;
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息!", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A load-more appends the page; the first load and a pull-down replace the
                    // whole list.
                    if (status == 2) {
                        adapter.addlist(ponints);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(ponints);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                String message = object.getString("message");
                CustomToast.showToast(this, message, 1000);
                if (status == 2) {
                    page--;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            if (status == 2) {
                page--;
            }
        }
    }

    //监测项目数据adapter
    class EnvirProjectAdapter extends CommonAdapter<WaterPonint> {

        public EnvirProjectAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPonint item) {
            holder.setText(R.id.area_tv, item.getArea());

            // Only "1" and "2" have a label. Other values clear the field.
            if ("1".equals(item.getControlStyle())) {
                holder.setText(R.id.standard_tv, "国控");
            } else if ("2".equals(item.getControlStyle())) {
                holder.setText(R.id.standard_tv, "内控");
            } else {
                holder.setText(R.id.standard_tv, "");
            }

            holder.setText(R.id.num_tv, item.getNum() + "");
            holder.setText(R.id.value_tv, item.getMedium());

            // The bottom view appears only on the row whose position is the last index.
            if (getmDatas().size() - 1 == holder.getPosition()) {
                holder.setVisible(R.id.bottom_v, true);
            } else {
                holder.setVisible(R.id.bottom_v, false);
            }
        }
    }

    //下拉数据刷新
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView listView) {
            this.context = context;
            this.mPullRefreshListView = listView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Only the page and status are stored here. onPostExecute then starts the request on
            // the main thread.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getPonintList(pageArg, flagArg);
            // This refresh shows the current rows; new rows arrive later through dealData, which
            // notifies again.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
