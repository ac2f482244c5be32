/*
 * Shows a paged, pull-to-refresh list of orders fetched from an ERP endpoint, and lets the user
 * filter it through a search screen. Every load goes through getCustomOrderList, which posts the
 * current filter fields plus a page index and hands the response to dealData. For load-more
 * requests dealData appends the result; otherwise it replaces the list. The flag passed along (0
 * first load or new search, 1 pull-down, 2 pull-up) decides whether a progress dialog appears and
 * how results merge. Filters round-trip through SearchCustomActivity via onClick and
 * onActivityResult, which also picks the query endpoint and restarts at page 0.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.CustomOrder;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:地址配送订单
 */

public class CustomOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CustomOrderActivity.class.getSimpleName();
    /**
     * Request code for the search screen; onActivityResult reacts only to this code.
     */
    private static final int SEATCH_ROR_RESULT = 201;
    /**
     * Zero-based index of the newest page requested. Pull-down resets it to 0 and pull-up advances
     * it. The flag-2 failure paths in getCustomOrderList and dealData step it back.
     */
    private int page = 0;
    private String userNo;
    private SharedPreferences preferences;
    private PullToRefreshListView mPullToRefreshListView;
    private CustomAdapter customAdapter;
    /**
     * Filter values as last returned by the search screen; they are sent back to it on each
     * search. Any of them becomes null if the search screen omits that extra.
     */
    private String mCustom_order = "";
    private String mCustomer_num = "";
    private String mStart_time = "";
    private String mFinish_time = "";
    private String mSales_person = "";
    private String mFactory = "";
    private String mStatus = "";
    private String mGroup = "";
    private String mSuggest = "";
    private String mProduct_state = "";
    private String mSpecial_check = "";
    private String mIsspot = "";
    /**
     * Start and finish dates with dashes stripped; the request sends these, not mStart_time and
     * mFinish_time.
     */
    private String dealStartTime = "";
    private String dealFinishTime = "";
    /**
     * Endpoint for the next request: the load query until a search with any non-empty filter
     * switches it to the filtered query.
     */
    private String url;
    /**
     * Rebuilt from scratch on every getCustomOrderList call.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_order);
        initView();
        initActivity();
    }

    /**
     * ui初始化
     */
    private void initView() {
        findViewById(R.id.search_tv).setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down refresh and pull-up load-more, both handled by the listener set
        // in initActivity.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 页面初始化
     */
    private void initActivity() {
        // userNo is read from the login preferences and sent as userId; it stays null if no value
        // was stored.
        preferences = this.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        url = "http://erp.example:81/erp/so/soContract?opt=findByLoad";
        // The runnable runs on the main thread after initActivity returns, so customAdapter, which
        // dealData uses, already exists and is attached when the first load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCustomOrderList(0, 0);
            }
        }, 50);
        //初始化ListView适配器
        customAdapter = new CustomAdapter(this, R.layout.custom_list_item);
        mPullToRefreshListView.setAdapter(customAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list view's position is one ahead of the adapter's data index (position 1 is
                // the first order), hence the subtraction.
                bundle.putString("commentNo", customAdapter.getmDatas().get(position - 1).getCOMMENTNO());
                pageJumpResultActivity(CustomOrderActivity.this, CustomOrderDetailActivity.class, bundle);
            }
        });
        //设置下拉刷新监听器
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 0, and dealData then replaces the adapter
                // contents instead of appending.
                page = 0;
                new GetDataTask(CustomOrderActivity.this, mPullToRefreshListView).execute(new Integer[]{page, 1});
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with flag 2, which appends. page advances as soon
                // as the task starts; a failed request moves it back.
                new GetDataTask(CustomOrderActivity.this, mPullToRefreshListView).execute(new Integer[]{page + 1, 2});
                page = page + 1;
            }
        });
    }

    /**
     * @param page 当前请求的页码
     * @param flag 当前请求分类标志：0表示首次进入时的加载，需要加载等待动画；1表示下拉刷新；2表示上拉加载更多，这两种都不需要加载等待动画
     */
    public void getCustomOrderList(int page, final int flag) {
        // Each call makes its own dialog. It is shown only for flag 0, and every callback closes
        // it only for flag 0, so a refresh never touches a dialog it did not open.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // Every filter is sent on each request, empty or not, with dates in their dash-free form.
        // With the same filters, only the page and flag differ between a first load, a refresh and
        // a load-more.
        params = new HashMap<String, String>();
        params.put("userId", userNo);//用户id
        params.put("pageIndex", String.valueOf(page));//第几页
        params.put("commentNo", mCustom_order);
        params.put("custNo", mCustomer_num);
        params.put("deliDateFr", dealStartTime);
        params.put("deliDateTo", dealFinishTime);
        params.put("salesManNo", mSales_person);
        params.put("factory", mFactory);
        params.put("status", mStatus);
        params.put("salesOrg", mGroup);
        params.put("view", mSuggest);
        params.put("prodType", mProduct_state);
        params.put("isSpecial", mSpecial_check);
        params.put("isSpot", mIsspot);
        Log.d("url", url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Each callback first ends the pull-to-refresh animation, whatever the outcome, so the
        // list is not left in its refreshing state.
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Log.d("111", "onFailure:" + e);
                mPullToRefreshListView.onRefreshComplete();
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(CustomOrderActivity.this, "连接服务器失败", 1000);
                // A failed load-more undoes the page advance made in onPullUpToRefresh, so the
                // next pull-up asks for the same page again. Example: page is 1, pull-up requests
                // 2 and sets page to 2, the request fails, and page returns to 1.
                if (flag == 2) {
                    CustomOrderActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "地址配送订单列表的结果：" + resString);
                mPullToRefreshListView.onRefreshComplete();
                if (flag == 0) dialogUtil.closeProgressDialog();
                // Parsing and list merging are left to dealData, which receives the same flag.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullToRefreshListView.onRefreshComplete();
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(CustomOrderActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    CustomOrderActivity.this.page--;
                }
            }
        });
    }

    /**
     * 处理服务器返回的数据
     *
     * @param resString
     * @param flag      请求标志
     */
    private void dealData(String resString, int flag) {
        try {
            // The response is parsed twice: once as a JSONObject to check the status field, then
            // with Gson into CustomOrder for the rows. A missing status field or non-JSON text
            // throws JSONException and lands in the catch below.
            JSONObject jsonObject = new JSONObject(resString);
            // Only a status of Y, in any letter case, counts as success; any other value just
            // shows a toast and leaves the list and page as they are.
            if ("Y".equalsIgnoreCase(jsonObject.getString("status"))) {
                Gson mGson = new Gson();
                CustomOrder customOrder = mGson.fromJson(resString, CustomOrder.class);
                List<CustomOrder.BackMsgBean> datas = customOrder.getBackMsg();
                // An empty page means different things by flag: the end of the data for load-more,
                // or no matches for a first load or refresh.
                if (datas.size() == 0) {//数据为空
                    if (flag == 2) {//加载更多
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {//首次进入，及下拉刷新
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if (customAdapter.getmDatas().size() != 0) {
                            customAdapter.clear();//如果分类之后的内容为空，则需将原列表内容清空
                        }
                        customAdapter.notifyDataSetChanged();
                    }
                } else {
                    //数据不为空，解析数据
                    if (flag == 2) {//加载更多
                        // Load-more appends after the rows already shown, so pages accumulate in
                        // request order.
                        customAdapter.addlist(datas);
                    } else {//首次进入，及下拉刷新
                        if (customAdapter.getmDatas().size() != 0)
                            customAdapter.clear();//先将adapter中的原数据清空，然后再将本次获取的新数据添加
                        // Replacing for flags 0 and 1 keeps a new search or refresh from mixing
                        // with rows of the previous filter.
                        customAdapter.setmDatas(datas);
                    }
                    customAdapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, "查询失败！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
            // Like a failed request, a malformed load-more response rolls page back, so the same
            // page is requested next time.
            if (flag == 2) {
                page--;
            }
        }
    }


    /**
     * Each time the screen comes to the foreground, one access for the first entry of
     * Constants.ModelList is reported along with the application's user number.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //模块访问次数统计
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    /**
     * 接收activity返回的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEATCH_ROR_RESULT://搜索界面的返回结果
                // Only RESULT_OK applies the filters; a cancelled search leaves the current
                // filters and list untouched.
                switch (resultCode) {
                    case RESULT_OK:
                        // Every filter is overwritten, with null if the search screen omits an
                        // extra; TextUtils.isEmpty below treats null and empty alike.
                        mCustom_order = data.getStringExtra("custom_order");
                        mCustomer_num = data.getStringExtra("customer_num");
                        mStart_time = data.getStringExtra("start_time");
                        mFinish_time = data.getStringExtra("finish_time");
                        mSales_person = data.getStringExtra("sales_person");
                        mFactory = data.getStringExtra("factory");
                        mStatus = data.getStringExtra("status");
                        mGroup = data.getStringExtra("group");
                        mSuggest = data.getStringExtra("suggest");
                        mProduct_state = data.getStringExtra("product_state");
                        mSpecial_check = data.getStringExtra("special_check");
                        mIsspot = data.getStringExtra("isspot");
                        //替换时间格式，去掉日期中的"-"
                        if (!TextUtils.isEmpty(mStart_time)) {
                            // Example: a value in the form YYYY-MM-DD becomes YYYYMMDD; an empty
                            // or null date sends an empty string.
                            dealStartTime = mStart_time.replace("-", "");
                        } else {
                            dealStartTime = "";
                        }
                        if (!TextUtils.isEmpty(mFinish_time)) {
                            dealFinishTime = mFinish_time.replace("-", "");
                        } else {
                            dealFinishTime = "";
                        }
                        // If all twelve filters are empty, the plain load query is used; any
                        // non-empty filter switches to the filtered query. Only the url changes
                        // here; the parameters sent are the same in both cases.
                        if (TextUtils.isEmpty(mCustom_order) && TextUtils.isEmpty(mCustomer_num)
                                && TextUtils.isEmpty(mStart_time) && TextUtils.isEmpty(mFinish_time)
                                && TextUtils.isEmpty(mSales_person) && TextUtils.isEmpty(mFactory)
                                && TextUtils.isEmpty(mStatus) && TextUtils.isEmpty(mGroup)
                                && TextUtils.isEmpty(mSuggest) && TextUtils.isEmpty(mProduct_state)
                                && TextUtils.isEmpty(mSpecial_check) && TextUtils.isEmpty(mIsspot)) {
                            url = "http://erp.example:81/erp/so/soContract?opt=findByLoad";
                        } else {
                            url = "http://erp.example:81/erp/so/soContract?opt=findByQry";
                        }
                        Log.d("111", "判断参数是否wei-----" + mCustom_order + mCustomer_num + mStart_time + mFinish_time
                                + mSales_person + mFactory + mIsspot + mSpecial_check + mStatus + mGroup + mProduct_state);
                        // A new search always starts over at page 0 with flag 0, so the progress
                        // dialog shows and the results replace the old list.
                        page = 0;
                        getCustomOrderList(0, 0);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // The current filters travel to the search screen, and its result returns under
                // SEATCH_ROR_RESULT to onActivityResult.
                Intent intentSearch = new Intent(this, SearchCustomActivity.class);
                intentSearch.putExtra("custom_order", mCustom_order);
                intentSearch.putExtra("customer_num", mCustomer_num);
                intentSearch.putExtra("start_time", mStart_time);
                intentSearch.putExtra("finish_time", mFinish_time);
                intentSearch.putExtra("sales_person", mSales_person);
                intentSearch.putExtra("factory", mFactory);
                intentSearch.putExtra("status", mStatus);
                intentSearch.putExtra("group", mGroup);
                intentSearch.putExtra("suggest", mSuggest);
                intentSearch.putExtra("product_state", mProduct_state);
                intentSearch.putExtra("special_check", mSpecial_check);
                intentSearch.putExtra("isspot", mIsspot);
                startActivityForResult(intentSearch, SEATCH_ROR_RESULT);
                break;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * ListView适配器
     */
    class CustomAdapter extends CommonAdapter<CustomOrder.BackMsgBean> {
        public CustomAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Binds one row from the item's getters: row id, order number, customer number, sales
         * organisation, delivery date and factory.
         */
        @Override
        public void convert(ViewHolder holder, CustomOrder.BackMsgBean backMsgBean) {
            holder.setText(R.id.serial_num_tv, backMsgBean.getROWID());
            holder.setText(R.id.order_num, backMsgBean.getCOMMENTNO());
            holder.setText(R.id.customer_num, backMsgBean.getCUSTNO());
            holder.setText(R.id.sales_person, backMsgBean.getSALESORG());
            holder.setText(R.id.order_date, backMsgBean.getDELIDATE());
            holder.setText(R.id.factory_tv, backMsgBean.getFACTORY());
        }
    }

    /**
     * 实现PullToRefreshListView加载机制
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

        /**
         * @param params 第一个为上拉或下拉要加载的页码数；第二个是分类标志
         * @return
         */
        @Override
        protected String doInBackground(Integer... params) {
            // doInBackground only records the page and flag, so no work happens on the background
            // thread; the request itself starts in onPostExecute on the main thread.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // getCustomOrderList returns as soon as the request is posted, and dealData notifies
            // the adapter again once the result arrives.
            getCustomOrderList(pageArg, flagArg);
            customAdapter.notifyDataSetChanged();
        }
    }

}
