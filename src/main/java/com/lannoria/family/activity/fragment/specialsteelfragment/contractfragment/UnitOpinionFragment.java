/*
 * Shows a paged, pull-to-refresh list of opinions for one contract, identified by commentNo, and
 * lets the user submit a new opinion. After the views are inflated, initFragment reads the
 * logged-in user number from shared preferences, wires the adapter and the refresh listener, and
 * sets the list refreshing 300 ms later so the first page loads. Each pull starts a GetDataTask
 * that only carries the page and flag back to the UI thread, where getUnitOpinionList posts the
 * query and dealData replaces or appends rows. A submitted opinion that the server accepts
 * triggers the same refresh, and the shared page field is rolled back whenever a load-more request
 * fails.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.UnitOpinion;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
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
 * 特钢  合同  领导意见tab
 */
public class UnitOpinionFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private static final String TAG = "UnitOpinionFragment";
    private PullToRefreshListView mPullToRefreshListView;
    private UnitOpinionAdapter adapter;
    /**
     * Zero-based index of the last page requested. Pull-up advances it before the reply arrives,
     * and the failure paths undo that step, so it stays on the last page believed to be loaded.
     */
    private int page = 0;
    private EditText mViewSuggestEt;
    private TextView mMakeSureTv;

    private SharedPreferences preferences;
    private String userNo;
    private String url;
    private String commentNo;

    /**
     * Parameters of the latest list request, rebuilt on every call; submitData builds its own
     * local map instead.
     */
    private Map<String, String> params;

    public UnitOpinionFragment() {
    }

    /**
     * Stores the contract's comment number in the arguments bundle, so it is restored when the
     * system recreates the fragment; initFragment reads it back.
     */
    public static UnitOpinionFragment newInstance(String commentNo) {
        Bundle args = new Bundle();
        args.putString("commentNo", commentNo);
        UnitOpinionFragment fragment = new UnitOpinionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initFragment, because initFragment uses
        // mPullToRefreshListView, which initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_unit_opinion, container, false);
        initViews();
        initFragment();

        return rootView;
    }

    private void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        // BOTH enables both callbacks registered in initFragment: pull-down reloads from page 0,
        // and pull-up fetches the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mViewSuggestEt = (EditText) rootView.findViewById(R.id.view_suggest_et);
        mMakeSureTv = (TextView) rootView.findViewById(R.id.make_sure_tv);
        mMakeSureTv.setOnClickListener(this);
    }

    private void initFragment() {
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        url = "http://contract.example:81/erp/so/soContract?opt=findByResult";
        commentNo = getArguments().getString("commentNo");

        // Putting the list into its refreshing state in code goes through the pull-down callback
        // below, which starts the first load with page 0 and flag 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 300);

        adapter = new UnitOpinionAdapter(mContext, R.layout.unitopinion_list_item);
        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to the first page and uses flag 1, which replaces the rows
                // without showing the blocking progress dialog.
                page = 0;
                new GetDataTask(mContext, mPullToRefreshListView).execute(page, 1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests page + 1 with flag 2 (append) and advances the field at once; the
                // failure branches in getUnitOpinionList and dealData subtract it back. For
                // example, page 2 requests 3 and becomes 3, and a failed reply returns it to 2.
                new GetDataTask(mContext, mPullToRefreshListView).execute(page + 1, 2);
                page += 1;
            }
        });
    }

    /**
     * The flag selects the behaviour: 0 shows a progress dialog, 1 replaces the rows, and 2
     * appends the next page. Every callback first ends the pull-to-refresh animation so the list
     * never stays stuck in its refreshing state, and only successful replies reach dealData.
     */
    public void getUnitOpinionList(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (0 == flag) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String, String>();
        params.put("userId", userNo);
        params.put("commentNo", commentNo);
        params.put("pageIndex", String.valueOf(page));
        Log.d("url", url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullToRefreshListView.onRefreshComplete();
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
                if (2 == flag) {
                    // The qualified name is needed because the parameter page shadows the field;
                    // decrementing the bare name would not roll the field back.
                    UnitOpinionFragment.this.page -= 1;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullToRefreshListView.onRefreshComplete();
                Log.d("111", "领导意见列表：" + resString);
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullToRefreshListView.onRefreshComplete();
                if (0 == flag) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
                if (2 == flag) {
                    UnitOpinionFragment.this.page -= 1;
                }
            }
        });
    }

    /**
     * Only a status of "Y" (in any case) is acted on. backMsg is read as text and parsed by Gson
     * into a list of UnitOpinion, and any other status leaves the list unchanged.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            String status = responseObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                String backMsg = responseObject.getString("backMsg");
                Gson gson = new Gson();
                List<UnitOpinion> datas = gson.fromJson(backMsg, new TypeToken<List<UnitOpinion>>() {
                }.getType());
                // On append, an empty page keeps the existing rows and only reports that there is
                // no more data. On reload, the old rows are cleared so a previous contract's or
                // page's data does not remain on screen.
                if (datas.size() == 0) {
                    if (2 == flag) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (2 == flag) {
                        adapter.addlist(datas);
                    } else {    //0,1
                        // Reload flags 0 and 1 replace the adapter's rows with this page, while
                        // flag 2 adds the page after the rows already shown.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
            // A malformed reply during load-more rolls the page back, so the next pull-up asks for
            // the same page again. No parameter shadows the field here.
            if (2 == flag) {
                page -= 1;
            }
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_sure_tv:
                // Trimming makes input that is only whitespace count as empty, so no request is
                // sent for it.
                String result = mViewSuggestEt.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    CustomToast.showToast(mContext, "请输入意见！", 1000);
                } else {
                    submitData(result);
                }
                break;
        }
    }

    /**
     * Posts the opinion with action "A", the text URL-encoded through TextUtil and an empty view
     * field. On "Y" it shows the server's msg and sets the list refreshing, which reloads page 0
     * so the new entry appears. On "N" it shows msg only, and any other status is silent.
     */
    public void submitData(String suggest) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("提交中...");

        Map<String, String> params = new HashMap<>();
        params.put("userId", userNo);
        params.put("commentNo", commentNo);
        params.put("action", "A");
        params.put("result", TextUtil.toURLEncoded(suggest));
        params.put("view", "");


        String url = "http://contract.example:81/erp/so/soContract?opt=feedback";
        Log.d("url", url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                Log.d("111", "onFailure:" + e);
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "提交意见的结果：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or null status falls back to the empty string, which matches
                    // neither "Y" nor "N", so nothing is shown.
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        mPullToRefreshListView.setRefreshing();
                    } else if ("N".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                //1.关闭等待弹框
                dialogUtil.closeProgressDialog();
                //2.错误提示
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });

    }

    /**
     * Binds one row: the issuing unit's name, the employee number and name joined by a hyphen, the
     * issue date reformatted by DateUtils, and the opinion text.
     */
    class UnitOpinionAdapter extends CommonAdapter<UnitOpinion> {
        public UnitOpinionAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UnitOpinion unitOpinion) {
            holder.setText(R.id.company_name_tv, unitOpinion.getISSUEUNITNAME());
            holder.setText(R.id.person_tv, unitOpinion.getISSUEEMPNO() + "-" + unitOpinion.getCNAME());
            holder.setText(R.id.time_tv, DateUtils.changeDateType(unitOpinion.getISSUEDATE()));
            holder.setText(R.id.view_tv, unitOpinion.getISSUE());
        }
    }

    //下拉刷新后的异步任务
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private PullToRefreshListView mPullRefreshListView;
        private Context context;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        /**
         * Does no background work. It only records the page and flag so that onPostExecute, which
         * runs on the UI thread, can start the real asynchronous request through OkHttpHelper. The
         * null result is ignored.
         */
        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getUnitOpinionList(pageArg, flagArg);
            // This notification fires before the network reply arrives; the rows actually change
            // later, in dealData.
            adapter.notifyDataSetChanged();
        }
    }
}
