/*
 * Lists stock items received under one identifier, idf, in a pull-to-refresh list and reloads them
 * when EventBus events arrive. The identifier comes from the fragment arguments. A pull-down runs
 * GetDataTask, which hops back to the main thread and calls getStockPendingList to post the
 * identifier and the stored user number. dealData checks the status, turns the backMsg array into
 * StockPending rows and replaces or appends them by flag. Tapping a row opens
 * AcceptIncomingItemDetailActivity with that item. The fragment registers with EventBus when its
 * view is created and unregisters in onDestroy.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingItemDetailActivity;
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
 * mContext and pageJumpResultActivity are inherited from BaseFragment.
 */
public class InStorageFragment extends BaseFragment {
    private static final String TAG = InStorageFragment.class.getSimpleName();
    private LinearLayout containerLl ;
    private SharedPreferences preferences;
    private PullToRefreshListView mPullRefreshListView;
    private InStorageAdapter adapter;
    /**
     * Starts at 1; pull-down resets it to 1 and pull-up moves it on by one.
     */
    private int page = 1;
    private String userNo;
    private View rootView;
    private Map<String, String> params;
    /**
     * Set from the arguments in initFragments and replaced by the bundle number of an incoming
     * event.
     */
    private String idf;

    public static InStorageFragment newInstance(String idf) {
        Bundle args = new Bundle();
        args.putString("idf",idf);
        InStorageFragment fragment = new InStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_in_storage, container, false);
        // Registering here lets onMessageEvent reload the list; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        
        // initViews runs first because initFragments uses the list it looks up.
        initViews();
        initFragments();

        return rootView;
    }

    private void initViews(){
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll) ;
        mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.list);
    }
    
    private void initFragments(){
        idf = getArguments().getString("idf");
        preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null) ;
        adapter = new InStorageAdapter(mContext,R.layout.stockpending_layout_item);
        mPullRefreshListView.setAdapter(adapter);
        // PULL_FROM_START offers only the pull-down gesture, so onPullUpToRefresh is not reached
        // under this mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 makes dealData replace the rows rather than append.
                new GetDataTask(mContext, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested before the counter moves: from page 1 the task asks
                // for page 2, and then page becomes 2. Flag 2 makes dealData append.
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1, 2);
                page ++;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // The -1 skips the header row that the pull-to-refresh list puts before the items,
                // so a tap at position 1 picks the first item, index 0. The cast needs
                // StockPending to be Parcelable to go into the bundle.
                bundle.putParcelable("stockPending", (Parcelable) adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, AcceptIncomingItemDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Flag 0 shows a progress dialog that the callbacks close; other flags rely on the list's own
     * refresh indicator. The request carries idf and the user number in params, which is rebuilt
     * on every call.
     */
    public void getStockPendingList(int pa, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        params.put("idf", idf);
        params.put("userId", userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "http://gw.example:8083/id/idReceive/yquery" + "||" + params.toString());
        mHttpHelper.post("http://gw.example:8083/id/idReceive/yquery", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback completes the refresh so the pull header retracts, whether or not
                // data came back.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111","门禁物流明细：" + resString);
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
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * A null or missing status becomes empty, and "Y" in any letter case counts as success. An
     * empty or null list keeps the rows for flag 2 but clears them otherwise. A non-empty list is
     * appended for flag 2 and replaces the rows otherwise, and only then is the container made
     * visible.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")){
                status = "";
            }else {
                status = jsonObject.getString("status");
            }
             if("Y".equalsIgnoreCase(status)){
                 List<StockPending> datas = new Gson().fromJson(jsonObject.getString("backMsg"),
                         new TypeToken<List<StockPending>>() {
                         }.getType());
                 if (datas == null || datas.size() == 0) {
                     if (flag == 2) {
                         CustomToast.showToast(mContext, "暂无更多信息", 1000);
                     } else {
                         CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                         if (adapter.getmDatas().size() != 0) {
                             adapter.clear();
                         }
                         adapter.notifyDataSetChanged();
                     }
                 } else {
                     if (flag == 2) {
                         adapter.addlist(datas);
                     } else {
                         if (adapter.getmDatas().size() != 0) {
                             adapter.clear();
                         }
                         adapter.setmDatas(datas);
                     }
                     containerLl.setVisibility(View.VISIBLE);
                     adapter.notifyDataSetChanged();
                 }
             }else{
                 // If the response has no msg field, getString throws and the catch below shows
                 // the generic error toast instead.
                 CustomToast.showToast(mContext,jsonObject.getString("msg"),1000);
             }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * doInBackground only stores the page and flag; onPostExecute runs on the main thread and
     * starts the request there.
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
            // The notify that follows runs right after the request is started; dealData notifies
            // again once a response has been handled.
            getStockPendingList(pageArg, flagArg);
            //告知适配器数据发生了变化
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Adapter for StockPending rows, built with the row layout that initFragments passes in.
     */
    class InStorageAdapter extends CommonAdapter<StockPending> {
        public InStorageAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StockPending stockPending) {
            // The image view is hidden, and the row shows the ID, the order number and item joined
            // by a dash, and the trade number. For order "A1" and item "3" the middle text is
            // "A1-3".
            holder.setVisible(R.id.stockpending_iv, false);
            holder.setText(R.id.bundle_tv, stockPending.getID());
            holder.setText(R.id.items_tv, stockPending.getORDERNO() + "-" + stockPending.getORDERITEM());
            holder.setText(R.id.steel_tv, stockPending.getTRADENO());
        }
    }

    /**
     * Delivered on the main thread. A non-empty bundle number replaces idf and reloads page 1 with
     * flag 1. Otherwise an acceptIncoming value of "1" reloads the current idf, but only when one
     * is set. An event carrying both takes the bundle-number branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if (!TextUtils.isEmpty(eventBusBean.getBundleNo())) {
            idf = eventBusBean.getBundleNo();
            getStockPendingList(1, 1);
        } else if ("1".equals(eventBusBean.getAcceptIncoming())) {
            if (!TextUtils.isEmpty(idf)){
                getStockPendingList(1,1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means no further events reach this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
