/*
 * Lists stock items for the loading number passed in as "idf", fetched by POST for the logged-in
 * user and shown in a pull-to-refresh list. Setup reads the argument and the stored userNo, binds
 * the adapter and listeners, then schedules the first load. Every load goes through
 * getStockPendingList, whose callback passes the JSON to dealData. The flag argument travels along
 * that whole path: 0 shows a progress dialog, 2 appends rows, and any other value replaces them.
 * An EventBus event reloads the list, and tapping a row opens TurnIncomingItemActivity with that
 * item.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.TurnIncomingItemActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.StockPending;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要入库
 */

public class TurnInStorageFragment extends BaseFragment{
    private static final String TAG = TurnInStorageFragment.class.getSimpleName();

    private View rootView;

    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout containerLl;

    private SharedPreferences preferences;
    /**
     * userNo comes from the "loginResult" preferences and is null when that key is absent; idf is
     * the "idf" argument. Every request sends them as userId and loadTailing.
     */
    private String userNo,idf;
    private Map<String,String> params;

    private InStorageAdapter adapter;

    /**
     * Page counter for the list: pull-down resets it to 1, and pull-up raises it by one after
     * starting its task.
     */
    private int page = 1;


    /**
     * initFragments calls getString on getArguments(), so it needs the bundle set here.
     */
    public static TurnInStorageFragment newInstance(String idf) {
        final Bundle args = new Bundle();
        args.putString("idf", idf);
        final TurnInStorageFragment fragment = new TurnInStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turn_in_storage, container, false);
        // Registered here and unregistered in onDestroy, so onMessageEvent can reload the list
        // only between those two calls.
        EventBus.getDefault().register(this);
        initViews();
        // Must follow initViews, because it uses mPullRefreshListView and dealData later uses
        // containerLl, and both are looked up there.
        initFragments();

        return rootView;
    }

    private void initViews(){
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
    }

    private void initFragments(){
        idf = getArguments().getString("idf");

        preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);

        adapter = new InStorageAdapter(mContext,R.layout.stockpending_layout_item);
        mPullRefreshListView.setAdapter(adapter);

        // PULL_FROM_START enables the pull-down gesture at the top of the list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and passes flag 1, so dealData replaces the rows
                // and no progress dialog appears.
                page = 1;
                new GetDataTask(mContext, mPullRefreshListView).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task receives page + 1 before page is incremented, so both end up naming the
                // same page: with page at 3, the task gets 4 and page becomes 4. Flag 2 makes
                // dealData append.
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1,2);
                page++;
            }

        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                // List positions also count the pull-to-refresh header row, so position - 1
                // indexes the adapter data and the first item arrives as position 1.
                bundle.putParcelable("stockPending",adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, TurnIncomingItemActivity.class, bundle);
            }
        });

        // Runs the first load 50 ms later on the thread that built the view; flag 0 makes it show
        // the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStockPendingList(1,0);
            }
        },50);
    }

    //默认获取列表信息
    public void getStockPendingList(final int page, final int flag) {
        // Each call gets its own DialogUtil. Only a flag 0 call shows the dialog, and the success
        // and error paths close it only for that flag.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if( flag == 0 ){
            dialogUtil.showProgressDialog("正在加载...");
        }
        // A new map on each call replaces the shared params field. userNo may be null here.
        params = new HashMap<>();
        params.put("loadTailing",idf);
        params.put("userId",userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url","http://gateway.example:8083/id/idMoveReceive/yquery||"+params.toString());
        mHttpHelper.post("http://gateway.example:8083/id/idMoveReceive/yquery", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each outcome ends the refresh state so the list can be pulled again.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111","移库查询："+resString);
                if( flag == 0 )
                    dialogUtil.closeProgressDialog();
                // The same flag is forwarded, so a flag 2 response appends and any other flag
                // replaces.
                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if( flag == 0 )
                    dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    private void dealData(String resString,int flag){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status becomes "" and falls to the else branch. There,
            // getString("msg") throws if msg is absent, and the catch then shows the generic
            // server error toast.
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            if( "Y".equalsIgnoreCase(status) ) {
                Gson gson = new Gson();
                // Gson turns the text of backMsg into StockPending objects. A missing backMsg
                // throws JSONException, which lands in the catch.
                List<StockPending> list = gson.fromJson(jsonObject.getString("backMsg"),new TypeToken<List<StockPending>>() {}.getType());
                if( list == null || list.size() == 0 ) {
                    // An empty result while appending only reports that there is no more data and
                    // keeps the rows. For other flags the rows are cleared, so earlier results do
                    // not stay on screen.
                    if( flag == 2 ){
                        CustomToast.showToast(mContext,"暂无更多信息",1000);
                    }else{
                        CustomToast.showToast(mContext,"暂无该分类信息",1000);
                        if( adapter.getmDatas().size() != 0 )
                            adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    if( flag == 2 ){
                        adapter.addlist(list);
                    }else {
                        if( adapter.getmDatas().size() != 0 )
                            adapter.clear();
                        adapter.setmDatas(list);
                    }
                    // Only a non-empty result makes the container visible; an empty one leaves its
                    // visibility unchanged.
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }else{
                CustomToast.showToast(mContext,jsonObject.getString("msg"),1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器异常！",1000);
        }
    }

    /**
     * Events are delivered on the main thread. Only moveIncoming "1" triggers a reload, and it
     * uses flag 1, so no dialog appears and the rows are replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if ("1".equals(eventBusBean.getMoveIncoming())) {
            getStockPendingList(1,1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * The background step only copies page and flag into fields. onPostExecute then runs on the
     * main thread and starts the request, so the network call goes through OkHttpHelper rather
     * than through this task.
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
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getStockPendingList(pageArg, flagArg);
            // This notify runs before the request answers; dealData notifies again once the rows
            // change.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each row hides its image and shows ID, then order number and item joined by a hyphen (order
     * 1001 with item 3 shows as 1001-3), then TRADENO.
     */
    class InStorageAdapter extends CommonAdapter<StockPending> {

        public InStorageAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StockPending stockPending) {
            holder.setVisible(R.id.stockpending_iv,false);
            holder.setText(R.id.bundle_tv,stockPending.getID());
            holder.setText(R.id.items_tv,stockPending.getORDERNO()+"-"+ stockPending.getORDERITEM());
            holder.setText(R.id.steel_tv,stockPending.getTRADENO());
        }

    }

}
