/*
 * Shows a list of approval workflows fetched from a remote query service, in one of two modes
 * chosen by whether the starting Intent carries extras: "end" loads 16 rows per page and allows
 * pulling in both directions, and "over" asks for up to 1000 rows at once, allows pull-down only
 * and shows a link that reopens this screen. Both pull gestures go through GetDataTask, which
 * hands a page and flag back to getApprovalList on the main thread. dealData parses the reply into
 * the shared ApprovalAdapter: flags 0 and 1 replace the rows, while flag 2 appends them and is the
 * only path that advances page. Tapping a row opens ApprovalDetailActivity with the row's bean,
 * except in "end" mode.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.Approval;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ApprovalListActivity";
    /**
     * Last page loaded. Pull-down resets it to 1 and a pull-up that brings rows moves it forward by one.
     */
    private int page = 1;//默认初始页为第一页
    private PullToRefreshListView mPullRefreshListView;
    private ApprovalAdapter approvalAdapter;
    /**
     * History link; it is visible only in "over" mode.
     */
    private TextView lookTv;
    /**
     * Stays false until the first onStop, so the first onResume does not repeat the load that
     * initActivity has already posted.
     */
    private boolean isonResumeRefresh;
    private String userNo;
    /**
     * Either "end" or "over". It is sent as a request parameter and also decides the page size and
     * whether rows can be tapped.
     */
    private String operateType;
    /**
     * Rebuilt from scratch by every getApprovalList call.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);
        isLogin();
    }

    private void isLogin() {
        //初始化user
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = user.getAccount();
        initViews();
        initActivity();

    }

    private void initViews() {
        lookTv = (TextView) findViewById(R.id.look_history_tv);
        lookTv.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        approvalAdapter = new ApprovalAdapter(this, R.layout.approval_list_item);
        mPullRefreshListView.setAdapter(approvalAdapter);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 reloads page 1 without the progress dialog and replaces the current rows.
                new GetDataTask(ApprovalListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 appends rows. The counter moves on only once rows for the next page arrive.
                new GetDataTask(ApprovalListActivity.this, mPullRefreshListView).execute(page + 1, 2);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Rows cannot be tapped in "end" mode, so no detail screen opens.
                if ("end".equals(operateType)) {
                    return;
                }
                // The refreshable list counts its header as position 0, so tapping position 1
                // reads adapter index 0.
                if (approvalAdapter.getmDatas().get(position - 1).getWorkflowLogLevelId() != null) {
                    // typeView becomes "1" only when the row has a level id, its level type is
                    // "release" and its level status is "ongoing". Every other case, including a
                    // null level id, gets "2".
                    if ("release".equals(approvalAdapter.getmDatas().get(position - 1).getLevelType()) &&
                            "ongoing".equals(approvalAdapter.getmDatas().get(position - 1).getLevelStatus())) {
                        bundle.putString("typeView", "1");
                    } else {
                        bundle.putString("typeView", "2");
                    }
                } else {
                    bundle.putString("typeView", "2");
                }
                bundle.putParcelable("VerifyWorkflowListBean", approvalAdapter.getmDatas().get(position - 1));
                // The detail screen receives the mode along with the bean it is passed as a
                // Parcelable.
                bundle.putString("operateType", operateType);
                pageJumpResultActivity(ApprovalListActivity.this, ApprovalDetailActivity.class, bundle);
            }
        });
    }

    private void initActivity() {
        /**
         * Intent判断，数据加载操作
         * 判断是from已结束
         *
         */
        if (getIntent().getExtras() != null) {
            // Any extras on the Intent select the finished-items mode.
            operateType = "end";
            lookTv.setVisibility(View.GONE);
            // BOTH enables pull-up paging, which this mode needs because it fetches 16 rows per
            // page.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            // The first load runs 50 ms after onCreate returns, with flag 0 so the progress dialog
            // is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getApprovalList(1, 0);
                }
            }, 50);
        } else {
            operateType = "over";
            lookTv.setVisibility(View.VISIBLE);
            // Pull-up is disabled because this mode receives up to 1000 rows in a single request.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getApprovalList(1, 0);
                }
            }, 50);
        }
    }


    /**
     * Binds each workflow bean to a row, showing its name, creator, start time and status text,
     * and colouring the status.
     */
    class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {

        public ApprovalAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean approval) {
            // 根据判断显示流程名字
            if (!TextUtils.isEmpty(approval.getWorkflowName())) {
                holder.setText(R.id.approval_name_tv, approval.getWorkflowName());
            } else {
                // Rows with an empty workflow name show a fixed placeholder title.
                holder.setText(R.id.approval_name_tv, "未命名");
            }


            // 根据创建人编号返回的名字赋值显示
            holder.setText(R.id.create_person_tv, approval.getVerifyUserNo() + " " + approval.getStartWorkflowUserName());
            holder.setText(R.id.create_date_tv, approval.getStartWorkflowDateTime());
            holder.setText(R.id.status_tv, approval.getOperateTypeName());

            // 流程状态文本设置颜色
            String levelStatus = approval.getLevelStatus();
            if (!TextUtils.isEmpty(levelStatus)) {
                // A level status of "success" or "fail" turns the text yellow. Otherwise the
                // colour comes from operateType: "ready" is red, "view" is green, and "passed" or
                // "noPassed" is blue. Any other operateType sets no colour.
                if ("success".equals(levelStatus) ||
                        "fail".equals(levelStatus)) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listyellow_color);
                } else {
                    if ("ready".equals(approval.getOperateType())) {
                        holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                    } else if ("view".equals(approval.getOperateType())) {
                        holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                    } else if (("passed".equals(approval.getOperateType()) ||
                            "noPassed".equals(approval.getOperateType()))) {
                        holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                    }
                }
            } else {
                // With no level status, the same operateType colours apply.
                if ("ready".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if (("passed".equals(approval.getOperateType()) ||
                        "noPassed".equals(approval.getOperateType()))) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with request code 29 rebuilds the views and reloads the list. A canceled
        // result from any screen started here finishes this activity.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 29) {//登录成功回传信息
                    initViews();
                    initActivity();
                }
                break;
            case RESULT_CANCELED:
                ApprovalListActivity.this.finish();
                break;
        }
    }

    //获取接口数据
    public void getApprovalList(int pageNum, final int flag) {
        // The progress dialog appears only for flag 0, meaning the first load and resume reloads.
        // Pull gestures rely on the list's own refresh indicator instead.
        final DialogUtil dialogUtil = new DialogUtil(ApprovalListActivity.this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("operateType", operateType);
        params.put("userNo", userNo);
        params.put("pageNum", pageNum + "");
        if ("end".equals(operateType)) {
            // Sets the page size by mode: 16 rows for paging in "end" mode, and 1000 in "over"
            // mode so that one request returns everything.
            params.put("numPerPage", "16");//分页加载
        } else if ("over".equals(operateType)) {
            params.put("numPerPage", "1000");//一次性全部返回
        }

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist||" + params.toString());
        // Every callback calls onRefreshComplete first, so the pull indicator stops whatever the
        // outcome.
        okHttpHelper.post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery?_pageId=verifyMobile&_action=getVerifylist", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                // In this branch the dialog is closed regardless of the flag.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // The reply is handed to dealData together with the same flag, so dealData knows
                // whether to replace or append.
                dealData(result, flag);
                LogUtils.d("111", "审批列表返回的数据：" + result);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ApprovalListActivity.this, "请求数据错误", 1000);
            }
        });

    }

    //解析数据
    private void dealData(String result, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or null statusCode is treated as empty, so only a literal "200" is parsed.
            // Any other value shows the server's "message".
            String statusCode = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            if ("200".equals(statusCode)) {
                Gson gson = new Gson();
                Approval approval = gson.fromJson(jsonObject.getString("data"), Approval.class);
                List<Approval.VerifyWorkflowListBean> data = approval.getVerifyWorkflowList();
                // On an empty page, a pull-up (flag 2) keeps the existing rows and only shows a
                // toast. Flags 0 and 1 clear the list, so a refresh that returns nothing empties
                // the screen.
                if (data.size() == 0) {
                    if (flag == 2) { // 上拉时的接口数据为0
                        CustomToast.showToast(ApprovalListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(ApprovalListActivity.this, "暂无该分类信息", 1000);
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {  //上拉时追加数据
                        approvalAdapter.addlist(data);
                        // This is the only place page moves forward. For example, with page 1 a
                        // pull-up asks for page 2; if 16 rows arrive, page becomes 2. If the reply
                        // is empty, page stays 1 and the next pull asks for page 2 again.
                        page++;
                    } else { //一般情况重新刷新数据
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        // Replaces the adapter's list with this page, which resets the view to the
                        // first page's rows.
                        approvalAdapter.setmDatas(data);
                    }
                    approvalAdapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(ApprovalListActivity.this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing "data" or "message" key ends up here with a generic
            // toast.
            CustomToast.showToast(ApprovalListActivity.this, "服务器异常！", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        //查看历史记录
        if (v.getId() == R.id.look_history_tv) {
            Bundle bundle = new Bundle();
            // Opens another instance of this screen and passes it a Bundle, intended to select
            // "end" mode in initActivity.
            pageJumpResultActivity(ApprovalListActivity.this, ApprovalListActivity.class, bundle);
        }
    }


    /**
     * doInBackground only records the page and flag and returns null. onPostExecute then runs
     * getApprovalList on the main thread, so the request starts after the round trip through
     * AsyncTask.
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
            getApprovalList(pageArg, flagArg);
            // This notify runs before the reply arrives; the rows change again once dealData
            // applies the result.
            approvalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the screen has been stopped once, every resume reloads page 1 with the dialog and
        // resets paging.
        if (isonResumeRefresh) {
            page = 1;
            getApprovalList(1, 0);
        }
        // Reports a module access for this user on every resume, including the first one.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], userNo);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
