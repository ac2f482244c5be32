/*
 * Shows the user's finished approvals as a paged, pull-to-refresh list and opens a detail screen
 * for a tapped row. Every load goes through getApprovalList, which posts the query with operate
 * type "over", ten rows per page and the encoded business name as title, then hands the response
 * body to dealData. dealData parses it and keeps only passed and noPassed rows. It then replaces
 * the adapter contents for a first load, pull-down or resume, or appends them for pull-up. The
 * shared page field tracks the last page that returned rows, and pull gestures go through
 * GetDataTask so the request starts from onPostExecute.
 */
package com.lannoria.family.lib_process_approval.fragment;

import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已办审批的fragment碎片
 */
public class ApprovalHistoryListFragment extends BaseFragment {
    private static final String TAG = ApprovalHistoryListFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Holds the most recent filtered result; selectData replaces it on every call, while dealData
     * works on its own local list of the same name.
     */
    private List<Approval.VerifyWorkflowListBean> newData;//筛选后的审批数据
    private ApprovalAdapter approvalAdapter;
    private String businessName;
    private String userNo; //授权用户账号
    private String operateType;//审核的类型（ready：待办；over：已办；passed：审批同意；noPassed：审批驳回；view：查看）
    private Map<String, String> params;
    /**
     * Last page that has returned rows; starts at 1, is reset to 1 by pull-down and by resume
     * reloads, and is advanced only in dealData for pull-up responses.
     */
    private int page = 1; //页数
    /**
     * False until the first onStop and never cleared afterwards, so the first resume skips the
     * reload and each later resume refreshes from page 1.
     */
    private boolean isonResumeRefresh;  // onresume是否刷新页面标志

    public static ApprovalHistoryListFragment newInstance(String businessName) {
        Bundle args = new Bundle();
        args.putString("businessName", businessName);
        ApprovalHistoryListFragment fragment = new ApprovalHistoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_history_list, container, false);
        // Registered here and unregistered in onDestroy; the empty onMessageEvent method is the
        // subscriber this registration attaches to.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
        return rootView;
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        approvalAdapter = new ApprovalAdapter(mContext, R.layout.approval_list_item);
        mPullRefreshListView.setAdapter(approvalAdapter);

        //下拉刷新上拉加载
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that a later pull-up asks for page 2; flag 1 loads
                // without the progress dialog and replaces the list.
                page = 1;//重置页数
                new GetDataTask(mContext, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more asks for the page after the current one. page moves forward once rows
                // of that page arrive. Pull-down resets it to 1.
                new GetDataTask(mContext, mPullRefreshListView).execute((page + 1), 2);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                List<Approval.VerifyWorkflowListBean> models = approvalAdapter.getmDatas();
                // The click position is one ahead of the adapter index, so subtracting one selects
                // the tapped row; the same index j is reused for every lookup below.
                int j = i - 1;
                if (models.get(j).getWorkflowLogLevelId() != null) {
                    // Only a row that has a log level id, level type release and level status
                    // ongoing opens in operable mode "1"; every other row, including one without a
                    // log level id, opens read-only as "2".
                    if ("release".equals(approvalAdapter.getmDatas().get(j).getLevelType()) && "ongoing".equals(approvalAdapter.getmDatas().get(j).getLevelStatus())) {
                        bundle.putString("typeView", "1");//可以操作包括退回
                    } else {
                        bundle.putString("typeView", "2");//不可操作，只能查看历程
                    }
                } else {
                    bundle.putString("typeView", "2");//不可操作，只能查看历程
                }
                bundle.putParcelable("VerifyWorkflowListBean", approvalAdapter.getmDatas().get(j));
                bundle.putString("operateType", operateType);//用来判断是待办那条流程 view表示查看
                pageJumpResultActivity(mContext, ApprovalDetailActivity.class, bundle);
            }
        });
    }

    private void initFragment() {
        businessName = getArguments().getString("businessName");
        // Reads the stored User under key "user" in the "userinfofilename" store; its account
        // becomes the userNo sent with every request and with the access-count report.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        // Fixed to "over", so requests always ask for finished items; the detail screen also
        // receives this value.
        operateType = "over";
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 允许下拉刷新、上拉加载
        // The first load runs 50 ms after view creation as type 0, the only type that shows the
        // progress dialog.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getApprovalList(1, 0);
            }
        }, 50);
    }

    /**
     * 获取已办审批列表数据
     */
    public void getApprovalList(int page, final int type) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // Only type 0 shows the blocking dialog; pull gestures (types 1 and 2) rely on the list's
        // own refresh indicator, which each callback below ends with onRefreshComplete.
        if (type == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // A new map is built for each request; the page argument here is the requested page and
        // does not change the page field.
        params = new HashMap<>();
        //operateType:审核的类型（ready：待办；over：已办；passed：审批同意；noPassed：审批驳回；view：查看）
        params.put("operateType", operateType);
        params.put("userNo", userNo);//请求的用户账号
        params.put("pageNum", String.valueOf(page));//页码
        params.put("numPerPage", "10");//每页数量
        params.put("title", TextUtil.toURLEncoded(businessName));//查询条件
        LogUtils.d("111", "列表接口：https://esb.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist||" + params.toString());
        OkHttpHelper.getInstance().post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // On failure the dialog is closed whatever the type, while onSuccess and onError
                // close it only for type 0.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String object) {
                mPullRefreshListView.onRefreshComplete();
                if (type == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(object, type);
                LogUtils.d("111", "审批列表返回的数据：" + object);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (type == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 处理请求数据
     *
     * @param object 接口返回的json数据
     * @param type   0为首次加载的话 1为下拉刷新数据 2为上拉加载数据
     */
    private void dealData(String object, int type) {
        try {
            JSONObject jb = new JSONObject(object);
            // A missing or null statusCode becomes an empty string and so falls to the else
            // branch, whose toast shows the server message.
            String statusCode = jb.isNull("statusCode") ? "" : jb.getString("statusCode");
            //判断请求是否成功
            if ("200".equals(statusCode)) {
                Approval approval = new Gson().fromJson(jb.getString("data"), Approval.class);
                List<Approval.VerifyWorkflowListBean> newData = approval.getVerifyWorkflowList();
                // page advances on the raw row count, before filtering. From page 1, a pull-up for
                // page 2 that returns ten rows with three passed sets page to 2 and appends three
                // rows. If none pass, page still becomes 2 and the no-more toast appears. An empty
                // page leaves page at 1.
                if (type == 2 && newData.size() != 0) {
                    page += 1;
                }
                newData = selectData(newData); //筛选数据：passed和noPassed的流程
                if (newData.size() == 0) {
                    // For pull-up, an empty filtered page keeps the existing rows; for types 0 and
                    // 1 it empties the list.
                    if (type == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        //不是上拉加载，手动清空
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (type == 2) {
                        approvalAdapter.addlist(newData);
                    } else {
                        //不是上拉加载，手动清空（避免下拉刷新和上拉加载同时进行出错，所以要清空）
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        // Replacing instead of appending means a refresh shows only the rows of
                        // the page just loaded.
                        approvalAdapter.setmDatas(newData);
                    }
                    approvalAdapter.notifyDataSetChanged();
                }

            } else {
                // If the body has no message field, getString throws and the catch below shows the
                // generic server error toast instead.
                CustomToast.showToast(mContext, jb.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }

    }

    /**
     * 筛选数据：只保留passed和noPassed的流程
     */
    private List<Approval.VerifyWorkflowListBean> selectData(List<Approval.VerifyWorkflowListBean> newData) {
        this.newData = new ArrayList<>();
        for (int i = 0; i < newData.size(); i++) {
            // Rows with an empty or null operate type are dropped before the comparison; kept rows
            // stay in server order.
            if (!TextUtils.isEmpty(newData.get(i).getOperateType())) {
                if ("passed".equals(newData.get(i).getOperateType()) || "noPassed".equals(newData.get(i).getOperateType())) {
                    this.newData.add(newData.get(i));
                }
            }
        }
        return this.newData;
    }

    /**
     * Carries a page and a load flag through AsyncTask: doInBackground only stores them and
     * returns null, and onPostExecute starts the real request on the main thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private PullToRefreshListView mPullRefreshListView;
        private Context context;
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
            // The adapter is redrawn with its current rows here; new rows are set later in
            // dealData once the response arrives.
            getApprovalList(pageArg, flagArg);
            approvalAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 as type 0, so the progress dialog shows and the list is replaced.
        if (isonResumeRefresh) {
            page = 1;
            getApprovalList(1, 0);
        }
        // Reported on every resume, including the first, with the first entry of
        // Constants.ModelList as the module key.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], userNo);//上报模块访问次数
    }

    @Override
    public void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The body is empty, so posted lists of rows do not change this screen; the method gives the
     * EventBus registration a subscriber, which EventBus requires of a registered class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(List<Approval.VerifyWorkflowListBean> message) {

    }

    /**
     * Binds one row: the name (or "未命名" when empty), the verifier account with the starter name,
     * the start time, and the operate type name as status text.
     */
    class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {
        /**
         * @param context  上下文
         * @param layoutId 布局ID
         */
        public ApprovalAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean item) {
            if (!TextUtils.isEmpty(item.getWorkflowName())) {
                holder.setText(R.id.approval_name_tv, item.getWorkflowName());
            } else {
                holder.setText(R.id.approval_name_tv, "未命名");
            }
            holder.setText(R.id.create_person_tv, item.getVerifyUserNo() + " " + item.getStartWorkflowUserName());
            holder.setText(R.id.create_date_tv, item.getStartWorkflowDateTime());
            holder.setText(R.id.status_tv, item.getOperateTypeName());
            String status = item.getLevelStatus();
            // A level status of success or fail colors the status yellow whatever the operate
            // type. Otherwise ready is red, view is green and passed or noPassed is blue, and any
            // other operate type sets no color here.
            if (!TextUtils.isEmpty(status)) {
                if ("success".equals(status) || "fail".equals(status)) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listyellow_color);
                } else if ("ready".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(item.getOperateType()) || "noPassed".equals(item.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            } else {
                // Without a level status the same operate-type colors apply as in the branch
                // above, with no yellow case.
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

    @Override
    public String getFragmentName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }
}
