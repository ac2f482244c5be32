/*
 * Shows the label numbers that belong to one load number in a pull-to-refresh list. newInstance
 * stores the load number in the arguments. Shortly after the view is built, getInformationList
 * posts it with outStatus "Y" to the server, and dealData parses the JSON reply into the adapter.
 * Pull gestures run GetDataTask, which passes a page and a flag back to getInformationList on the
 * main thread. The flag decides whether a progress dialog shows (0 only) and whether rows are
 * replaced (0 or 1) or appended (2). An EventBus event whose isOutBound is "1" triggers a reload
 * without the dialog.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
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
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.OutBoundModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the load number, the adapter and the paging state that are shared by the refresh listener,
 * the request callbacks and the event handler.
 */
public class OutBoundInFragment extends BaseFragment {

    private LinearLayout containerLl;
    private View rootView;
    private OutBoundInFragment.OutBoundInFragmentAdapter adapter;
    private OutBoundModel outBoundModel;
    private String loadNo;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Page counter for the list: a pull-down resets it to 1, and a pull-up raises it by one after
     * the task has been started with the next value.
     */
    private int page;
    /**
     * Rebuilt on every request, so it only ever holds the parameters of the most recent call.
     */
    private HashMap<String, String> params;
    private List<OutBoundModel> list = new ArrayList<>();

    private static final String TAG = OutBoundInFragment.class.getSimpleName();

    public OutBoundInFragment() {
    }

    /**
     * The fragment must be created here so that getArguments returns a bundle holding "loadNo";
     * initActivity reads it back under the same key.
     */
    public static OutBoundInFragment newInstance(String loadNo) {
        Bundle args = new Bundle();
        args.putString("loadNo", loadNo);
        OutBoundInFragment fragment = new OutBoundInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_bound_in, container, false);
        // Pairs with the unregister in onDestroy; onMessageEvent receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
        // initViews must run first, because initActivity uses mPullRefreshListView and the adapter
        // needs the list view to attach to.
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView =(PullToRefreshListView)rootView.findViewById(R.id.list);
    }

    private void initActivity() {
        loadNo = getArguments().getString("loadNo");
        adapter = new OutBoundInFragment.OutBoundInFragmentAdapter(getContext(), R.layout.list_outboundinfragment_layout);
        mPullRefreshListView.setAdapter(adapter);
        // With this mode, the library enables only the pull-down gesture at the top of the list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 下拉刷新和上拉刷新监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and reloads with flag 1, so dealData replaces the rows and no
                // progress dialog appears.
                page=1;
                new GetDataTask(getContext(), mPullRefreshListView).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page at 1, the task receives (2, 2) and page then becomes 2; flag
                // 2 makes dealData append the result instead of replacing the rows.
                new GetDataTask(getContext(), mPullRefreshListView).execute(page + 1,2);
                page = page + 1;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        // The first load is deferred by 50 ms on the main thread; flag 0 shows the progress dialog
        // and replaces any existing rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInformationList(1, 0);
            }
        },50);

    }
    /**
     * 获取订单列表
     */
    private void getInformationList(final int page, final int flag) {
        // A new dialog is made on each call; it is shown only when flag is 0, and the success and
        // error callbacks close it only in that case.
        final DialogUtil dialogUtil = new DialogUtil(getContext());
        if (flag==0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("loadNo", loadNo);
        params.put("outStatus", "Y");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","单号列表接口：http://gw.loadyard.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNo||"+params.toString());

        mHttpHelper.post("http://gw.loadyard.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNo",params, new BaseCallback<String>() {


            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback ends the refresh animation, so a pull gesture finishes whatever
                // the outcome.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if (flag==0){
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString,flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag==0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /**
     * 初始化订单号、下拉列表
     */
    private void dealData(String resString,int flag) {
        // A missing or null status or msg becomes an empty string. Only status "200" counts as
        // success; any other status shows msg in a toast and leaves the list unchanged.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "", msg = "";
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if (jsonObject.isNull("msg")) {
                msg = "";
            } else {
                msg = jsonObject.getString("msg");
            }
            if ("200".equals(status)) {
                Gson gson =new Gson();
                // backMsg is read as text and parsed by Gson into a list of OutBoundModel. If
                // backMsg is absent, getString throws a JSONException, which the catch below
                // reports.
                List<OutBoundModel> datas =gson.fromJson(jsonObject.getString("backMsg"),new TypeToken<List<OutBoundModel>>(){}.getType());
                // An empty result during paging (flag 2) keeps the current rows and only reports
                // that there is no more. For the other flags, the rows are cleared and the list is
                // redrawn empty.
                if (datas == null || datas.size()==0){
                    if (flag==2){
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    }else{
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }

                }else {
                    // Flag 2 appends the new page to the existing rows; any other flag clears them
                    // first and then sets the new list.
                    if (flag==2){
                        adapter.addlist(datas);
                    }else{
                        if (adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    // The container is made visible only once a non-empty result has arrived.
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } else {
              CustomToast.showToast(mContext,msg,1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
    /**
     * 接收信息
     *
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Comparing with the constant first means a null getIsOutBound simply does not match; a
        // match reloads the list from page 1 with flag 1.
        if ("1".equals(eventBusBean.getIsOutBound())) {
            getInformationList(1, 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each row of list_outboundinfragment_layout shows the order number, the label number and the
     * order item of one OutBoundModel.
     */
    class OutBoundInFragmentAdapter extends CommonAdapter<OutBoundModel> {
        public OutBoundInFragmentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutBoundModel outBoundModel) {
            holder.setText(R.id.orderNo_tv, outBoundModel.getOrderNo());
            holder.setText(R.id.shipOrderNo_tv, outBoundModel.getLabelNo());
            holder.setText(R.id.orderItem_tv, outBoundModel.getOrderItem());
        }

    }

    /**
     * doInBackground only records the two Integer arguments and returns null. onPostExecute then
     * runs on the main thread and calls getInformationList with them, so the request is started
     * from the UI thread after the background step.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context,PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Callers pass the page first and the flag second; both must be supplied, or indexing
            // params throws an ArrayIndexOutOfBoundsException.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getInformationList(pageArg, flagArg);
            // Redraws the current rows right away; the new data arrives later through dealData,
            // which calls notifyDataSetChanged again.
            adapter.notifyDataSetChanged();
        }
    }
}
