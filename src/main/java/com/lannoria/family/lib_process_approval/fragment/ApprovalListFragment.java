/*
 * Shows a pull-to-refresh list of approval items for one business name, loaded a page at a time
 * from a remote service, and opens a detail screen when a row is tapped. Every load goes through
 * getApprovalList, whose temp flag records who asked for it: 0 is the first or resume load and
 * shows a progress dialog, 1 is a pull-down, and 2 is a pull-up. dealData then filters the reply
 * and either replaces or appends the adapter's rows. The page field is shared by the listeners and
 * dealData: pull-down resets it to 1, a pull-up asks for page + 1, and only dealData moves page
 * forward. onStop arms a full reload on the next onResume.
 */
package com.lannoria.family.lib_process_approval.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.utils.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailActivity;
import com.lannoria.family.lib_process_approval.model.Approval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//审批列表

public class ApprovalListFragment extends BaseFragment {
    private static final String TAG = "ApprovalListFragment";
    private PullToRefreshListView mPullRefreshListView;
    private Map<String, String> params;
    /**
     * Last page merged into the list. It starts at 1, is reset to 1 by pull-down and resume
     * reloads, and is raised by one only in dealData after a pull-up whose reply held rows.
     */
    private int page = 1;
    private String userNo;
    private ApprovalAdapter approvalAdapter;
    /**
     * Filtered rows of the latest reply, written by selectData and read right after by dealData;
     * null until the first reply arrives.
     */
    private List<Approval.VerifyWorkflowListBean> newData;
    private View rootView;
    /**
     * Stays false until the first onStop, so the first onResume doesn't repeat the delayed load
     * started by initFragment.
     */
    private boolean isonResumeRefresh;
    private String businessName;
    private String operateType;


    /**
     * Passes the business name through the arguments bundle, which initFragment reads back under
     * the same key.
     */
    public static ApprovalListFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("businessName", param);
        ApprovalListFragment fragment = new ApprovalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initFragment, because initFragment sets the mode on the list
        // view that initView looks up.
        rootView = inflater.inflate(R.layout.fragment_approval_list, container, false);
        initView();
        initFragment();
        return rootView;
    }


    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        approvalAdapter = new ApprovalAdapter(mContext, R.layout.approval_list_item);
        mPullRefreshListView.setAdapter(approvalAdapter);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                page = 1;
                // Flag 1 marks a pull-down: no progress dialog is shown, and dealData replaces the
                // adapter rows.
                new GetDataTask(mContext, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //这里处理上拉加载的业务
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1, 2);
            }

        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Rows are read at position - 1: list positions run one ahead of the adapter's
                // rows, so tapping the first data row gives position 1 and row 0.
                List<Approval.VerifyWorkflowListBean> datas = approvalAdapter.getmDatas();
                // typeView "1" is chosen only for a row that has a level id, a level type of
                // release and a level status of ongoing; every other row gets "2".
                // ApprovalLogFragment takes a typeView with these same values to choose between
                // its result query and its pre-verify query.
                if (datas.get(position - 1).getWorkflowLogLevelId() != null) {
                    if ("release".equals(approvalAdapter.getmDatas().get(position - 1).getLevelType()) && "ongoing".equals(approvalAdapter.getmDatas().get(position - 1).getLevelStatus())) {
                        bundle.putString("typeView", "1");

                    } else {
                        bundle.putString("typeView", "2");
                    }
                } else {
                    bundle.putString("typeView", "2");

                }
                bundle.putParcelable("VerifyWorkflowListBean", approvalAdapter.getmDatas().get(position - 1));
                // operateType is only ever set to "over" in initFragment, and ApprovalLogFragment
                // maps "over" to op "check".
                bundle.putString("operateType", operateType);
                bundle.putString("levelType", approvalAdapter.getmDatas().get(position - 1).getLevelType());
                pageJumpResultActivity(mContext, ApprovalDetailActivity.class, bundle);

            }
        });
    }

    private void initFragment() {
        // Requires the arguments bundle written by newInstance.
        businessName = getArguments().getString("businessName");
        // The signed-in user's account is read from stored preferences and becomes userNo for
        // every list request and for the access report in onResume.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        operateType = "over";
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The first load runs 50 ms after the view is created, with flag 0 so the progress dialog
        // shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getApprovalList(1, 0);
            }
        }, 50);
    }

    /**
     * page here is the parameter and shadows the field, so a request never moves the field by
     * itself. temp is carried into the callbacks and into dealData to decide dialog handling and
     * whether to replace or append.
     */
    public void getApprovalList(int page, int temp) {
        // A new dialog helper is made per request; only flag 0 shows it, and the success and error
        // paths close it only for flag 0.
        DialogUtil dialogUtil = new DialogUtil(mContext);
        if (temp == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        params.put("operateType", "readyAndView");
        params.put("userNo", userNo);
        params.put("pageNum", String.valueOf(page));
        params.put("numPerPage", "10");
        // The business name is sent URL-encoded as the title filter, with ten rows asked per page.
        params.put("title", TextUtil.toURLEncoded(businessName));

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：https://esb.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist||" + params.toString());

        okHttpHelper.post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each outcome ends the pull-to-refresh spinner, so the list can be pulled again
                // after a failure.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String data) {
                mPullRefreshListView.onRefreshComplete();
                if (temp == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // The reply body is handed on with the same temp flag, so dealData knows whether
                // to append.
                dealData(data, temp);


                LogUtils.d("111", "审批列表返回的数据：" + data);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (temp == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });

    }

    private void dealData(String data, int temp) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or null statusCode reads as "", which fails the "200" check and shows the
            // reply's message without touching the list.
            String statusCode = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            if (!"200".equals(statusCode)) {
                CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                return;
            }
            Gson gson = new Gson();
            // The data field is mapped to Approval. A null result or a null list becomes an empty
            // list, so the steps below never see null.
            Approval approval = gson.fromJson(jsonObject.getString("data"), Approval.class);
            List<Approval.VerifyWorkflowListBean> datas = approval != null ? approval.getVerifyWorkflowList() : null;
            if (datas == null) {
                datas = new ArrayList<>();
            }
            // selectData must run here, because it sets the newData field that the checks below
            // read.
            selectData(datas);
            // A pull-up moves page forward only once its page has come back with rows.
            if (temp == 2 && datas.size() != 0) {
                page++;
            }

            // When no row survives the filter, a pull-up keeps the rows already shown and only
            // reports that there is nothing more, while any other load empties the list.
            if (newData.size() == 0) {
                if (temp == 2) {
                    CustomToast.showToast(mContext, "暂无更多信息", 1000);
                } else {
                    CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                    //清空adapter里面数据
                    if (approvalAdapter.getmDatas().size() != 0) {
                        approvalAdapter.clear();

                    }
                    approvalAdapter.notifyDataSetChanged();
                }

                return;
            }
            // A pull-up appends the filtered page. Flags 0 and 1 clear the adapter and set the new
            // rows, so a refresh shows only page 1.
            if (temp == 2) {
                approvalAdapter.addlist(newData);
            } else {
                if (approvalAdapter.getmDatas().size() != 0) {
                    approvalAdapter.clear();

                }
                approvalAdapter.setmDatas(newData);
            }
            approvalAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that isn't valid JSON, or that lacks a field read above, ends here with a
            // toast and leaves the list as it was.
            CustomToast.showToast(mContext, "服务器异常！", 1000);

        }

    }

    //只获取待办和已办的数据. ready待办 view已办
    private List<Approval.VerifyWorkflowListBean> selectData(List<Approval.VerifyWorkflowListBean> data) {
        // Keeps rows whose operateType is empty, "view" or "ready", in their original order; for
        // example, types ready, passed, view and null give three rows. The new list replaces the
        // newData field that dealData reads.
        newData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i).getOperateType()) || "view".equals(data.get(i).getOperateType()) || "ready".equals(data.get(i).getOperateType())) {
                newData.add(data.get(i));
            }
        }
        return newData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the fragment has been stopped, each return to it reloads page 1 with the progress
        // dialog.
        if (isonResumeRefresh) {
            page = 1;
            getApprovalList(1, 0);
        }
        // An access count is reported on every resume, keyed by the first module entry and the
        // user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], userNo);
    }

    @Override
    public void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    /**
     * Binds each approval row's name, starter, start time and status text, and colors the status
     * by its level status and operate type.
     */
    class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {


        public ApprovalAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean item) {

            if (!TextUtils.isEmpty(item.getWorkflowName())) {
                holder.setText(R.id.approval_name_tv, item.getWorkflowName());
            } else {
                // Rows without a workflow name show a fixed placeholder.
                holder.setText(R.id.approval_name_tv, "未命名");
            }
            holder.setText(R.id.create_person_tv, item.getVerifyUserNo() + " " + item.getStartWorkflowUserName());
            holder.setText(R.id.create_date_tv, item.getStartWorkflowDateTime());
            holder.setText(R.id.status_tv, item.getOperateTypeName());
            //success或fail：黄色；待办：红色；已办：绿色；passed或noPassed：蓝色
            String levelStatus = item.getLevelStatus();
            if (!TextUtils.isEmpty(levelStatus)) {
                // A level status of success or fail takes precedence over the operate type.
                // Otherwise ready, view, and passed or noPassed pick red, green and blue, the same
                // as when the level status is empty.
                if ("success".equals(levelStatus) || "fail".equals(levelStatus)) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listyellow_color);
                } else if ("ready".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(item.getOperateType()) || "noPassed".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            } else {
                if ("ready".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(item.getOperateType()) || "noPassed".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            }

        }
    }

    /**
     * Only defers the request: doInBackground stores the page and flag and does no work, and
     * onPostExecute, back on the main thread, starts getApprovalList with them.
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
            // The request is asynchronous, so this notify redraws the current rows; the new rows
            // arrive later through dealData.
            getApprovalList(pageArg, flagArg);
            approvalAdapter.notifyDataSetChanged();
        }
    }
}
