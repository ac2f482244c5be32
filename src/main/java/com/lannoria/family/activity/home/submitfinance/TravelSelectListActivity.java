/*
 * Shows a paged, pull-to-refresh list of entries fetched from a server by POST, and returns the
 * tapped entry to the calling activity. The "type" extra ("1" or "2") picks the endpoint, the
 * title, which fields each row shows and which extras go back in the result, and "compI" is sent
 * with every request. The first load runs shortly after creation. Pulling down reloads page 1 and
 * pulling up asks for the next page, both through GetDataTask into getSelectItemList. Each reply
 * goes to dealData, which replaces or extends the adapter's items and steps page back when a
 * next-page load fails or yields nothing.
 */
package com.lannoria.family.activity.home.submitfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.lannoria.family.model.TravelSelect;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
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

public class TravelSelectListActivity extends BaseActivity{

    private static final String TAG = TravelSelectListActivity.class.getSimpleName();
    private TextView titleTv;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Number of the last page requested, starting at 1. Pull-up raises it before the reply
     * arrives, and every failed, rejected or empty next-page load lowers it again.
     */
    private int page = 1;

    private SelectAdapter adapter;

    /**
     * Rebuilt on each request and holds the form fields posted to url.
     */
    private Map<String, String> params;

    /**
     * Set once in initActivity from the intent. type selects the mode, compI is posted as
     * compidInfo, and url is the endpoint chosen by type.
     */
    private String url,compI,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_select_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActivity() {
         // Reads both extras from the launching intent. A type other than "1" or "2" leaves url
         // null and the title unchanged.
         type = this.getIntent().getExtras().getString("type");
         compI = this.getIntent().getExtras().getString("compI");
         if("1".equals(type)){
             url = "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=getCostCenterInfo";
             titleTv.setText(getResources().getString(R.string.travel_costcenter));
         }else if("2".equals(type)){
             url = "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=getcimInfo";
             titleTv.setText(getResources().getString(R.string.travel_refnod));
         }

        // The adapter reads type in convert, so it is created only after type is set.
        adapter = new SelectAdapter(this, R.layout.travel_select_item);
        mPullRefreshListView.setAdapter(adapter);

        // 设置模式为下拉刷新和上拉加载
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A refresh restarts from page 1 with flag 1, so the reply replaces the list and
                // no progress dialog is shown.
                page = 1;
                new GetDataTask(TravelSelectListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for page+1 with flag 2 and raises page at once. For example, with page 3
                // this requests 4 and sets page to 4, which the failure and empty paths turn back
                // into 3.
                new GetDataTask(TravelSelectListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });

        // 添加每一项 的点击 事件
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // Result extras depend on the mode. Type 1 returns the cost center code and type 2
                // returns two fields; any other type finishes without calling setResult.
                if("1".equals(type)){

                    // Click positions are one ahead of the adapter list, so position-1 maps the
                    // tapped row to its item.
                    returnIntent.putExtra("COSTCENTER",adapter.getmDatas().get(position-1).getCOSTCENTER());
                    setResult(Activity.RESULT_OK,returnIntent);
                }else if("2".equals(type)){
                    returnIntent.putExtra("SINGLECONSTRUCTION",adapter.getmDatas().get(position-1).getSINGLECONSTRUCTION());
                    returnIntent.putExtra("CIMB3NO",adapter.getmDatas().get(position-1).getCIMB3NO());
                    setResult(Activity.RESULT_OK,returnIntent);
                }


               finish();
            }
        });

        // The first load runs 50 ms later on the main thread with flag 0, the only flag that shows
        // a progress dialog.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //execute the task
                getSelectItemList(1, 0);
            }
        }, 50);

    }

    /**
     * Posts one page request. flag tells the callbacks what the load is: 0 is the first load, 1 is
     * a pull-down refresh and 2 is a pull-up next page. The callbacks stop the pull animation and
     * either hand the body to dealData or show a toast.
     */
    public void getSelectItemList(int page, final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        // Each page holds up to 16 rows, and pageNum counts from 1.
        params.put("numPerPage", "16");
        params.put("compidInfo", compI);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "成本中心立项号：" + url + "||" + params.toString());
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Besides stopping the pull animation and dialog, a failed next-page load takes
                // back the increment made in onPullUpToRefresh.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSelectListActivity.this, "连接服务器失败", 1000);
                if (flag == 2) {
                    TravelSelectListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Replacing versus appending is decided in dealData by the same flag.
                dealData(resString, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TravelSelectListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    TravelSelectListActivity.this.page--;
                }
            }
        });
    }

    /**
     * Parses a reply of the form {status, backMsg, msg}. Only status "Y" counts as success, and
     * then backMsg must hold a JSON array of TravelSelect items.
     */
    private void dealData(String resString, int flag) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status becomes "" and falls into the error branch below.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equals(status)) {
                List<TravelSelect> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<TravelSelect>>() {
                }.getType());

                // An empty page on pull-up means there is nothing more, so page is stepped back.
                // On a first load or refresh the old rows are cleared so the list shows no stale
                // entries.
                if(datas.size() == 0){

                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                        page--;
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if(adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }

                }else{

                    // A next page is appended to the shown rows, while flags 0 and 1 replace them
                    // with this page.
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                // If msg is missing, getString throws, and the catch below shows the generic toast
                // instead.
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
                if (flag == 2) {
                    page--;
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // Malformed JSON is handled the same as a missing field, and a pending next-page
            // increment is rolled back.
            CustomToast.showToast(this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Returns the simple class name, which also serves as the log tag.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }

     /**
      * Binds one TravelSelect to a row of up to four title/value pairs. Because type is fixed for
      * the activity, every row uses the same layout mode.
      */
     class SelectAdapter extends CommonAdapter<TravelSelect> {
        public SelectAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, TravelSelect travelSelect) {

            if("1".equals(type)){
                // Cost-center mode uses only the first two pairs, so the other two are hidden.
                holder.setVisible(R.id.third_ll,false);
                holder.setVisible(R.id.four_ll,false);

                holder.setText(R.id.first_title_tv,getResources().getString(R.string.travel_costcente));
                holder.setText(R.id.second_title_tv,getResources().getString(R.string.travel_costcente_name));

                holder.setText(R.id.first_value_tv,travelSelect.getCOSTCENTER());
                holder.setText(R.id.second_value_tv,travelSelect.getCOSTCENTERDESC());

            }else if("2".equals(type)){

                // In mode 2 all four pairs are filled and none are hidden.
                holder.setText(R.id.first_title_tv,getResources().getString(R.string.travel_refnodno));
                holder.setText(R.id.second_title_tv,getResources().getString(R.string.travel_refnod_name));
                holder.setText(R.id.third_title_tv,getResources().getString(R.string.travel_refnodcimb));
                holder.setText(R.id.four_title_tv,getResources().getString(R.string.travel_refnodcimb_name));

                holder.setText(R.id.first_value_tv,travelSelect.getSINGLECONSTRUCTION());
                holder.setText(R.id.second_value_tv,travelSelect.getPROJECTNAME());
                holder.setText(R.id.third_value_tv,travelSelect.getCIMB3NO());
                holder.setText(R.id.four_value_tv,travelSelect.getCIMB3NAME());
            }


            
        }
    }

    /**
     * Only carries the page and flag from the refresh listener to the main thread. The network
     * call itself is made asynchronously by getSelectItemList.
     */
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
            // params holds the page number and then the flag, as passed to execute. Nothing else
            // runs off the main thread.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the request and adapter update happen there.
            getSelectItemList(pageArg, flagArg);
            adapter.notifyDataSetChanged();


        }
    }


}
