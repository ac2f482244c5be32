/*
 * Shows a paged list of approval items for one business name, fetched from the server ten rows at
 * a time. An initial load runs shortly after the view is built. Pull-down reloads page one and
 * pull-up asks for the next page, both through a background task that waits and then calls
 * getApprovalList. Each response goes through dealData, which filters rows with selectData into
 * the shared newData field and then replaces or appends the adapter's contents. The page field
 * advances only after a load-more that returns rows. Tapping a row opens the detail screen with
 * that row and a view type chosen from its level fields.
 */
package com.lannoria.family.activity.fragment.approvalfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.approval.ApprovalDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.Approval;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalListFragment extends BaseFragment {
    private PullToRefreshListView mPullRefreshListView;
    private ApprovalAdapter approvalAdapter;
    private String businessName;
    private SharedPreferences preferences;
    private String operateType;
    private Map<String, String> params;
    /**
     * Filtered rows of the latest response; selectData writes this field and dealData reads it
     * straight after.
     */
    private List<Approval.VerifyWorkflowListBean> newData;
    /**
     * Last page shown in the list: reset to 1 on pull-down and on resume-reload, and raised by one
     * only in dealData after a load-more (flag 2) that returned rows.
     */
    private int page = 1;
    private View rootView;
    /**
     * Stays false until the first onStop, so the first onResume does not reload (initFragment
     * already schedules that load); every later resume reloads page one.
     */
    private boolean isonResumeRefresh;

    private static final String TAG = ApprovalListFragment.class.getSimpleName();
    /**
     * Stores the business name in the arguments; initFragment reads it back and getApprovalList
     * sends it URL-encoded as the title filter.
     */
    public static ApprovalListFragment newInstance(String businessName) {
        Bundle args = new Bundle();
        args.putString("businessName",businessName);
        ApprovalListFragment fragment = new ApprovalListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_list, container, false);
        // initView must run first because initFragment sets the refresh mode on the list view
        // created here.
        initView();
        initFragment();
        return rootView;
    }
    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        approvalAdapter = new ApprovalAdapter(mContext, R.layout.approval_list_item);
        mPullRefreshListView.setAdapter(approvalAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before the request lets a later pull-up ask for page 2 again.
                page = 1;
                new GetDataTask(mContext, mPullRefreshListView).execute(new Integer[]{page, 1});
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page + 1 value is only sent, not stored; dealData bumps page once rows come
                // back, so a failed load-more asks for the same page next time.
                new GetDataTask(mContext, mPullRefreshListView).execute(new Integer[]{page + 1, 2});
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The pull-to-refresh list counts its refresh header as a row, so position - 1 is
                // the adapter index.
                if (approvalAdapter.getmDatas().get(position - 1).getWorkflowLogLevelId() != null) {
                    // Type "1" goes only to rows that have a log level id, level type "release"
                    // and status "ongoing"; every other row gets "2". ApprovalLogFragment uses
                    // this value to choose its request.
                    if ("release".equals(approvalAdapter.getmDatas().get(position - 1).getLevelType()) &&
                            "ongoing".equals(approvalAdapter.getmDatas().get(position - 1).getLevelStatus())){
                        bundle.putString("typeView", "1");
                    }else {
                        bundle.putString("typeView", "2");
                    }
                } else {
                    bundle.putString("typeView", "2");
                }
                bundle.putParcelable("VerifyWorkflowListBean", approvalAdapter.getmDatas().get(position - 1));
                bundle.putString("operateType", operateType);
                // operateType is the "over" value set in initFragment, passed on with the row and
                // view type.
                pageJumpResultActivity(mContext, ApprovalDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Takes two Integers: index 0 is the page number and index 1 is the flag passed to
     * getApprovalList.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        // 后台处理部分
        @Override
        protected String doInBackground(Integer... params) {
            // 模拟耗时的操作
            try {
                // Waits two seconds, then issues the request. If the sleep is interrupted the
                // request is skipped. The empty onPostExecute does nothing, so the refresh
                // indicator is stopped in the HTTP callbacks instead.
                Thread.sleep(2000);
                getApprovalList(params[0], params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    private void initFragment() {
        businessName = getArguments().getString("businessName");
        // The preferences must be loaded before the delayed first call, because getApprovalList
        // reads userNo from them.
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        operateType = "over";
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The first load runs 50 ms later with flag 0, so it shows the progress dialog and does
        // not touch the refresh indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getApprovalList(1, 0);
            }
        }, 50);
    }

    /**
     * Posts the list request and hands the body to dealData. The flag controls the UI around it: 0
     * shows and closes a progress dialog, while 1 and 2 end the pull-to-refresh animation in each
     * callback.
     */
    public void getApprovalList(int page, int flag) {
        //flag 0网络请求1刷新2加载
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        String userNo = preferences.getString("userNo", null);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("operateType", "readyAndView");
        params.put("userNo", userNo);
        params.put("pageNum", String.valueOf(page));
        params.put("numPerPage", "10");
        // The request always asks for operate type "readyAndView" and 10 rows per page. The
        // business name is the only filter that changes between instances.
        params.put("title", TextUtil.toURLEncoded(businessName));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","列表接口："+ "http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist" + "||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
                // Flags 1 and 2 came from a pull gesture, so the indicator must be told the load
                // is done or it keeps spinning.
                if (flag != 0) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(Response response, final String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                //处理数据
                dealData(resString,flag);
                // 加载完毕调用该方法
                if (flag != 0) {
                    mPullRefreshListView.onRefreshComplete();
                }
                LogUtils.d("111","审批列表返回的数据："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext,"请求数据错误",1000);
                if (flag != 0) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 处理返回的数据
     *
     * @param resString 接口返回的数据
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            Approval approvalList = null;
            //判断请求是否成功
            String statusCode = null;
            // A missing or null statusCode becomes an empty string, so it falls through to the
            // message branch below.
            if (!jsonObject.isNull("statusCode")) {
                statusCode = jsonObject.getString("statusCode");
            } else {
                statusCode = "";
            }
            if ("200".equals(statusCode)) {
                /**
                 * 解析数据
                 */
                Gson gson = new Gson();
                approvalList = gson.fromJson(jsonObject.getString("data"), Approval.class);
                // A null data object or list becomes an empty list, so selectData and the size
                // checks below never see null.
                List<Approval.VerifyWorkflowListBean> datas = approvalList != null ? approvalList.getVerifyWorkflowList() : null;
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                //筛选适用于app的类型数据
                selectData(datas);
                // The check uses the unfiltered size. For example, on page 1 a load-more that
                // returns 10 rows, all of type "passed", moves page to 2 while newData is empty
                // and the "no more" toast shows.
                if (flag == 2 && datas.size() != 0) {
                    page = page + 1;
                }
                // When nothing survives the filter, a load-more keeps the current rows, while an
                // initial load or refresh empties the adapter so stale rows from another result do
                // not remain.
                if (newData.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A load-more appends the filtered rows; an initial load or refresh clears the
                    // adapter and replaces its data.
                    if (flag == 2) {
                        approvalAdapter.addlist(newData);
                    } else {
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.setmDatas(newData);
                    }
                    approvalAdapter.notifyDataSetChanged();
                }
            } else {
                // On any non-200 status the server's message is shown. If the message key is
                // missing, getString throws JSONException and the generic server-error toast below
                // is shown instead.
                CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    //筛选数据适用于app
    private List<Approval.VerifyWorkflowListBean> selectData(List<Approval.VerifyWorkflowListBean> datas) {
        // Rebuilt on every call, so newData holds only the current response's rows and never those
        // of earlier pages.
        newData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Keeps rows whose operate type is empty or null, "view" or "ready"; every other type
            // is dropped.
            if (TextUtils.isEmpty(datas.get(i).getOperateType()) || "view".equals(datas.get(i).getOperateType()) ||
                    "ready".equals(datas.get(i).getOperateType())) {
                newData.add(datas.get(i));
            }
        }
        return newData;
    }

    /**
     * Binds one approval row: the workflow name (or a placeholder), the starter, the start time
     * and a status label whose colour depends on level status and operate type.
     */
    class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {

        public ApprovalAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean approval) {
            //名称未命名
            if (!TextUtils.isEmpty(approval.getWorkflowName())) {
                holder.setText(R.id.approval_name_tv, approval.getWorkflowName());
            } else {
                holder.setText(R.id.approval_name_tv, "未命名");
            }
            holder.setText(R.id.create_person_tv, approval.getVerifyUserNo() + " " + approval.getStartWorkflowUserName());
            holder.setText(R.id.create_date_tv, approval.getStartWorkflowDateTime());
            holder.setText(R.id.status_tv, approval.getOperateTypeName());
            //根据审批数据定义颜色
            String status = approval.getLevelStatus();
            // A level status of "success" or "fail" wins and gives yellow whatever the operate
            // type. Otherwise "ready" is red, "view" is green and "passed" or "noPassed" is blue.
            // Any other value leaves the colour untouched.
            if (!TextUtils.isEmpty(status)) {
                if ("success".equals(status) || "fail".equals(status)) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listyellow_color);
                } else if ("ready".equals(approval.getOperateType())) {//待审批
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(approval.getOperateType())) {//待阅读
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(approval.getOperateType()) || "noPassed".equals(approval.getOperateType())) {
                    // 已审批 已阅读
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            } else {
                if ("ready".equals(approval.getOperateType())) {//待审批
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(approval.getOperateType())) {//待阅读
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(approval.getOperateType()) || "noPassed".equals(approval.getOperateType())) {
                    // 已审批 已阅读
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one with the progress dialog after the fragment has been stopped, for
        // example after returning from the detail screen.
        if (isonResumeRefresh) {
            page = 1;
            getApprovalList(1, 0);
        }
        // Reports an access for the first module entry on every resume, including the first one.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0],LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume must reload the list.
        isonResumeRefresh = true;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
