/*
 * Shows the line items of one load number in a pull-to-refresh list, fetched by posting that load
 * number to a server endpoint. onCreateView inflates the view, registers with EventBus, binds the
 * list and schedules the first load. Every load goes through getInformationList: the first load,
 * pull-down, pull-up (by way of GetDataTask) and the EventBus refresh. dealData then parses the
 * response into the shared adapter. A flag travels through these calls and decides two things:
 * whether a progress dialog is shown, and whether results replace or extend the list.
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
import com.lannoria.family.model.TurnLibraryBean;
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
 * description：货单明细
 */

public class LoadBoundInFragment extends BaseFragment {
    private static final String TAG = LoadBoundInFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout containerLl;
    private  PullToRefreshListView mPullRefreshListView;
    private TurnLibraryFragmentAdapter adapter;
    /**
     * Current page: set to 1 on pull-down and raised by one each time a pull-up request is
     * started.
     */
    private int page;
    /**
     * Load number read from the fragment arguments in initActivity and sent with every request.
     */
    private String loadNo;
    private List<OutBoundModel> list = new ArrayList<>();
    /**
     * Request parameters, rebuilt on each call to getInformationList.
     */
    private HashMap<String,String> params;
    private TurnLibraryBean turnLibraryBean;

    /**
     * Stores the load number in the arguments Bundle under "loadNo", where initActivity reads it
     * back; arguments are kept by the framework when the fragment is recreated.
     */
    public static LoadBoundInFragment newInstance(String loadNo) {

        Bundle args = new Bundle();
        args.putString("loadNo",loadNo);
        LoadBoundInFragment fragment = new LoadBoundInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_bound_in, container, false);
        // Registration lets onMessageEvent trigger reloads; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initViews must run first because initActivity uses mPullRefreshListView.
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
    }

    private void initActivity() {
        loadNo = getArguments().getString("loadNo");
        adapter = new TurnLibraryFragmentAdapter(getContext(), R.layout.list_outboundinfragment_layout);
        mPullRefreshListView.setAdapter(adapter);
        // In this mode only the pull-down gesture is enabled.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 means refresh: no progress dialog, and the results replace the current
                // rows.
                new GetDataTask(getContext(),mPullRefreshListView).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 means load more, so results are appended. The task gets page + 1 before
                // page is advanced, so from page 3 the task receives 4 and page becomes 4.
                new GetDataTask(getContext(),mPullRefreshListView).execute(page + 1,2);
                page = page + 1;
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Defers the first load by 50 ms on a Handler bound to the calling (main) thread; flag 0
        // shows the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInformationList(1,0);
            }
        },50);
    }

    // flag: 0 = first load with progress dialog, 1 = refresh, 2 = load more
    private void getInformationList(int page, final int flag) {
        // Each call gets its own DialogUtil, so the callbacks close only the dialog created here.
        final DialogUtil dialogUtil = new DialogUtil(getContext());
        if(flag==0)
            dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String,String>();
        params.put("loadNo",loadNo);
        // outStatus is always sent as "Y"; together with loadNo these are the only parameters.
        params.put("outStatus", "Y");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","单号列表接口：http://api.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNoZ"+ "||"+params.toString());
        mHttpHelper.post("http://api.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNoZ", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }
            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback ends the pull-to-refresh animation so the list does not stay in
                // the refreshing state.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }
            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if(flag==0)
                    dialogUtil.closeProgressDialog();
                // The flag is passed on as the type that selects between appending and replacing.
                dealData(resString,flag);
                LogUtils.d("111","订单号列表返回的数据："+resString);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if(flag==0)
                    dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /**
     * Parses the response envelope. When status is "200", backMsg holds a JSON array of
     * TurnLibraryBean. Any other status shows msg as a toast, or an empty string when msg is null.
     * A JSONException, for example from a body that is not JSON or a missing backMsg, shows a
     * generic server-error toast.
     */
    private void dealData(String resString, int type) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            String msg = jsonObject.isNull("msg")?"":jsonObject.getString("msg");
            if("200".equals(status)){
                Gson gson = new Gson();
                List<TurnLibraryBean> datas = gson.fromJson(jsonObject.getString("backMsg"),new TypeToken<List<TurnLibraryBean>>(){}.getType());
                // An empty result on load-more only shows a toast and keeps the existing rows. On
                // a first load or refresh it clears the list, so rows from an earlier load do not
                // remain.
                if(datas == null || datas.size() == 0){
                    if(type ==2){
                        CustomToast.showToast(mContext,"暂无更多信息",1000);
                    }else {
                        CustomToast.showToast(mContext,"暂无该分类信息",1000);
                        if(adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    if(type ==2){
                        adapter.addlist(datas);
                    }else {
                        // The replace path clears old rows before setting the new list.
                        if(adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    // The container is shown only when rows arrived; an empty result leaves its
                    // visibility as it was.
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }else {
                CustomToast.showToast(mContext,msg,1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器异常！",1000);
        }
    }



    /**
     * Binds each bean's order number, label number and order item to the row's text views.
     */
    class TurnLibraryFragmentAdapter extends CommonAdapter<TurnLibraryBean> {

        public TurnLibraryFragmentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TurnLibraryBean turnLibraryBean) {
            holder.setText(R.id.orderNo_tv,turnLibraryBean.getOrderNo());
            holder.setText(R.id.shipOrderNo_tv,turnLibraryBean.getLabelNo());
            holder.setText(R.id.orderItem_tv,turnLibraryBean.getOrderItem());
        }
    }


    /**
     * doInBackground only copies the two execute arguments and returns null. onPostExecute, which
     * runs on the main thread, then starts getInformationList with them.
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
            // params[0] is the page and params[1] the flag, so execute must be given both values.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            getInformationList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Runs on the main thread, so it may update the adapter and views. Only events whose
     * isTurnLibrary is "1" trigger a refresh with flag 1 (no dialog, rows replaced); calling
     * equals on the literal also handles a null value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean){
        if("1".equals(eventBusBean.getIsTurnLibrary())) getInformationList(1,1);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
