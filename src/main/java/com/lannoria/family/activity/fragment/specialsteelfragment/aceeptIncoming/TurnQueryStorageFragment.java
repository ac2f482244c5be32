/*
 * Lists stock items for a loading number typed into a text field, fetched by POST for the
 * logged-in user into a pull-to-refresh list. Nothing loads when the view is created: incoming(),
 * part of MoveIncomingDetailActivity.UpdateUI, reads the field into IDF and starts the first load,
 * and pull-down refreshes only once IDF is non-empty. Each load goes through getStockPendingList,
 * whose callback passes the JSON and the flag to dealData. There, flag 2 appends rows and other
 * flags replace them. Tapping a row opens TurnIncomingItemActivity with that item and type "3".
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.MoveIncomingDetailActivity;
import com.lannoria.family.activity.home.specialsteel.TurnIncomingItemActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.StockPending;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询入库
 */
public class TurnQueryStorageFragment extends BaseFragment implements MoveIncomingDetailActivity.UpdateUI{
    private static final String TAG = TurnQueryStorageFragment.class.getSimpleName();

    private View rootView;

    private EditText mFromidTv;//装车单号
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout mContainerLl;

    private SharedPreferences preferences;
    /**
     * userNo comes from the "loginResult" preferences. IDF holds the trimmed text of mFromidTv
     * from the last incoming() call and stays null until that call.
     */
    private String userNo,IDF;

    private Map<String,String> params;
    private QueryInstoreAdapter adapter;

    /**
     * Pull-down resets this to 1, and pull-up raises it by one after starting its task.
     */
    private int page = 1;


    /**
     * Stores "idf" in the arguments bundle; the loading number sent with requests is IDF, which is
     * set only by incoming().
     */
    public static TurnQueryStorageFragment newInstance(String idf) {
        Bundle args = new Bundle();
        args.putString("idf", idf);
        TurnQueryStorageFragment fragment = new TurnQueryStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turn_query_storage, container, false);
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews(){
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mFromidTv = (EditText) rootView.findViewById(R.id.fromid_tv);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        // Hands the input field to TextUtil.toUpperCase as soon as it is found.
        TextUtil.toUpperCase(mFromidTv);
    }

    /**
     * Sets up preferences, the adapter and listeners but starts no request, so the list stays
     * empty until incoming() starts one.
     */
    private void initFragment(){
        preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);
        adapter = new QueryInstoreAdapter(mContext,R.layout.stockpending_layout_item);
        mPullRefreshListView.setAdapter(adapter);

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no loading number the pull is dropped with a toast, and onRefreshComplete
                // ends the refresh so the header does not stay in its refreshing state.
                if( TextUtils.isEmpty(IDF) ){
                    CustomToast.showToast(mContext,"请先选输入装车明细单单号！",1000);
                    mPullRefreshListView.onRefreshComplete();
                }else {
                    page = 1;
                    new GetDataTask(mContext, mPullRefreshListView).execute(page,1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page + 1 is passed before page is raised, so with page at 1 the task gets 2 and
                // page becomes 2. Flag 2 tells dealData to append.
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1,2);
                page++;
            }

        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type","3");
                // position - 1 skips the pull-to-refresh header row that list positions count. The
                // tapped item goes to TurnIncomingItemActivity with type "3".
                bundle.putParcelable("stockPending",adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, TurnIncomingItemActivity.class, bundle);
            }
        });
    }

    public void getStockPendingList(final int page,final int flag) {
        // Each call gets its own DialogUtil. Only flag 0 shows it, and only flag 0 closes it on
        // success or error.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if( flag == 0 ){
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        // Requests go to the query endpoint with the loading number from incoming() and the stored
        // userNo.
        params.put("loadTailing",IDF);
        params.put("userId",userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url","http://gateway.example:8083/id/idMoveReceive/query||"+params.toString());
        mHttpHelper.post("http://gateway.example:8083/id/idMoveReceive/query", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each outcome ends the refresh state so another pull can start.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111","门禁物流明细："+resString);
                if( flag == 0 )
                    dialogUtil.closeProgressDialog();
                // Forwarding the flag lets dealData choose between appending (flag 2) and
                // replacing.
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

    private void dealData(String resString,int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status becomes "" and goes to the else branch. If msg is absent
            // there, getString throws and the catch shows the generic server error toast.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                Gson gson = new Gson();
                // A missing backMsg throws JSONException, which ends in the same catch.
                List<StockPending> list = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<StockPending>>() {
                }.getType());
                // An empty result keeps the current rows when appending. Otherwise it clears them,
                // so a new loading number with no items shows an empty list.
                if (list == null || list.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0)
                            adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        adapter.addlist(list);
                    } else {
                        if (adapter.getmDatas().size() != 0)
                            adapter.clear();
                        adapter.setmDatas(list);
                    }
                    // The replace and append paths share this single notify, so the list redraws
                    // after either.
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器异常！",1000);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Invoked through UpdateUI. An empty trimmed field leaves IDF empty and only shows a toast,
     * which also makes later pull-downs stop at the missing-number check. A non-empty field loads
     * page 1 with the progress dialog and replaces the rows.
     */
    @Override
    public void incoming() {
        IDF = mFromidTv.getText().toString().trim();
        if( TextUtils.isEmpty(IDF) ){
            CustomToast.showToast(mContext,"请输入装车作业单单号！",1000);
        }else{
            getStockPendingList(1,0);
        }
    }

    @Override
    public void queryInfo() {

    }

    @Override
    public void getQRCode(String codeString) {

    }

    /**
     * doInBackground only stores page and flag; onPostExecute then starts the request from the
     * main thread through OkHttpHelper.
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
            // Runs before the response arrives; dealData notifies again once rows change.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each row hides its image and shows ID, then order number and item joined by a hyphen (order
     * 1001 with item 3 shows as 1001-3), then TRADENO.
     */
    class QueryInstoreAdapter extends CommonAdapter<StockPending> {

        public QueryInstoreAdapter(Context context, int layoutId) {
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
