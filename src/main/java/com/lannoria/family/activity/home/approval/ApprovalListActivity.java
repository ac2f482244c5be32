/*
 * Shows the user's approval items in a pull-to-refresh list, behind a login gate. onCreate checks
 * a saved flag and either builds the screen or waits for LoginActivity's result before doing so.
 * initViews must run before initActivity, because initActivity uses the views it finds.
 * initActivity picks one of two modes from whether the launching intent carries extras, and each
 * fetch through getApprovalList hands its response to dealData, which replaces or appends rows in
 * ApprovalAdapter. The page counter and the mode string are shared by the refresh listeners, the
 * request builder and the response handler.
 */
package com.lannoria.family.activity.home.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批列表
 */
public class ApprovalListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApprovalListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private ApprovalAdapter approvalAdapter;
    private TextView lookTv;
    private SharedPreferences preferences;
    /**
     * Either "end" (history mode: paged, rows not clickable) or "over" (current mode: one large
     * page). It is sent to the server and also decides the page size and what a row tap does.
     */
    private String operateType;
    private Map<String, String> params;
    /**
     * Last page merged into the list. It is reset to 1 on pull-down and on resume, and advanced
     * only when a pull-up returns rows.
     */
    private int page = 1;
    /**
     * Becomes true after the first onStop, so onResume reloads only when coming back to this
     * screen, not on the first start.
     */
    private boolean isonResumeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);
        isLogin();
    }

    /**
     * 先判断是否登录
     */
    private void isLogin() {
        // With no stored flag the default true sends the user to login.
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        //判断 "isFirstIn" 是否为true，若为true则进入登陆界面，否则初始化页面
        if (!isFirstIn) {
            //不是第一次开启应用
            initViews();
            initActivity();
        } else {
            //是第一次开启应用 ，进入登陆界面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 29 is the one onActivityResult waits for before building the screen
            // after login.
            startActivityForResult(intent, 29);
        }
    }

    /**
     * Finds the history link and the list, attaches the adapter, and wires both pull directions
     * and row taps. It must run before initActivity and getApprovalList, which use these views and
     * the adapter.
     */
    private void initViews() {
        lookTv = (TextView) findViewById(R.id.look_history_tv);
        lookTv.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        approvalAdapter = new ApprovalAdapter(this, R.layout.approval_list_item);
        mPullRefreshListView.setAdapter(approvalAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; flag 1 makes dealData replace the list instead of
                // appending.
                page = 1;
                new GetDataTask(ApprovalListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the current one with flag 2, so dealData appends; page
                // itself only moves once rows come back.
                new GetDataTask(ApprovalListActivity.this, mPullRefreshListView).execute(page + 1, 2);
            }

        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();

                // In "end" mode rows do nothing when tapped.
                if (!"end".equals(operateType)) {
                    // Positions here include the list's header row, so position - 1 indexes the
                    // adapter data.
                    if (approvalAdapter.getmDatas().get(position - 1).getWorkflowLogLevelId() != null) {
                        // typeView is "1" only for an item with a level id whose level type is
                        // "release" and status is "ongoing"; every other item opens the detail
                        // screen with "2".
                        if ("release".equals(approvalAdapter.getmDatas().get(position - 1).getLevelType()) &&
                                "ongoing".equals(approvalAdapter.getmDatas().get(position - 1).getLevelStatus())) {
                            bundle.putString("typeView", "1");
                        } else {
                            bundle.putString("typeView", "2");
                        }
                    } else {
                        bundle.putString("typeView", "2");
                    }
                    // The whole item and the current mode go to ApprovalDetailActivity.
                    bundle.putParcelable("VerifyWorkflowListBean", approvalAdapter.getmDatas().get(position - 1));
                    bundle.putString("operateType", operateType);
                    pageJumpResultActivity(ApprovalListActivity.this, ApprovalDetailActivity.class, bundle);
                }
            }
        });
    }

    private void initActivity() {
        Bundle bundle = getIntent().getExtras();
        // Any extras at all select history mode, which allows pulling both ways; without extras
        // only pull-down is allowed and the history link is shown.
        if (bundle != null) {
            operateType = "end";
            lookTv.setVisibility(View.GONE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置可以上拉和下拉
            // The first load is posted 50 ms later on the main thread rather than run directly;
            // flag 0 shows the blocking progress dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getApprovalList(1, 0);
                }
            }, 50);
        } else {
            operateType = "over";
            lookTv.setVisibility(View.VISIBLE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置只能下拉刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getApprovalList(1, 0);
                }
            }, 50);
        }

    }

    //----------------------------------------程序返回接受数据---------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 29 succeeding means login finished, so the screen is built now; cancelling login
        // closes this screen instead of leaving it empty.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 29:
                    initViews();
                    initActivity();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * 获取审批列表
     */
    public void getApprovalList(int page, int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        String userNo = preferences.getString("userNo", null);

        // Only flag 0 loads (first load and resume) show the dialog; pull refreshes rely on the
        // list's own indicator.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("operateType", operateType);
        params.put("userNo", userNo);
        params.put("pageNum", String.valueOf(page));
        // History is paged 16 rows at a time. "over" mode asks for up to 1000 rows in one page and
        // has pull-up disabled, so it is never paged.
        if ("end".equals(operateType)) {
            params.put("numPerPage", "16");
        } else if ("over".equals(operateType)) {
            params.put("numPerPage", "1000");  //最多加载1000条数据
        }

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：http://approval.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist||" + params.toString());
        mHttpHelper.post("http://approval.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
                LogUtils.d("111", "审批列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ApprovalListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Expects a JSON object with statusCode and, on "200", a data field whose verifyWorkflowList
     * holds the rows; any other code shows the server's message.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String statusCode;
            // A missing or null statusCode becomes "", which falls into the error branch and shows
            // "message".
            if (jsonObject.isNull("statusCode")) {
                statusCode = "";
            } else {
                statusCode = jsonObject.getString("statusCode");
            }

            if ("200".equals(statusCode)) {
                List<Approval.VerifyWorkflowListBean> datas = new Gson().fromJson(jsonObject.getString("data"), Approval.class).getVerifyWorkflowList();
                // An empty page on a pull-up keeps the rows and only shows a "no more" toast. On a
                // first load or pull-down it clears the list, so a category with no items shows
                // nothing.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(ApprovalListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(ApprovalListActivity.this, "暂无该分类信息", 1000);
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: with page 1 shown, a pull-up requests page 2. If rows arrive they
                    // are appended and page becomes 2, so the next pull-up requests 3.
                    if (flag == 2) {
                        approvalAdapter.addlist(datas);
                        page++;
                    } else {
                        // Non-paged loads replace the adapter's data entirely.
                        if (approvalAdapter.getmDatas().size() != 0) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.setmDatas(datas);
                    }
                    approvalAdapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(ApprovalListActivity.this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            // Invalid JSON, or a 200 reply without a data field, ends here with a generic toast.
            e.printStackTrace();
            CustomToast.showToast(ApprovalListActivity.this, "服务器异常！", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_history_tv:
                Bundle bundle = new Bundle();
                // Opens a second copy of this list and hands pageJumpResultActivity a Bundle; the
                // new copy's initActivity chooses its mode by whether it receives extras.
                pageJumpResultActivity(ApprovalListActivity.this, ApprovalListActivity.class, bundle);
                break;
        }
    }

    /**
     * Binds one VerifyWorkflowListBean per row: its name, the starter's number and name, the start
     * time, and the operate type name coloured by status.
     */
    class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {

        public ApprovalAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean approval) {
            // Rows with no workflow name show a placeholder.
            if (!TextUtils.isEmpty(approval.getWorkflowName())) {
                holder.setText(R.id.approval_name_tv, approval.getWorkflowName());
            } else {
                holder.setText(R.id.approval_name_tv, "未命名");
            }

            holder.setText(R.id.create_person_tv, approval.getVerifyUserNo() + " " + approval.getStartWorkflowUserName());
            holder.setText(R.id.create_date_tv, approval.getStartWorkflowDateTime());
            holder.setText(R.id.status_tv, approval.getOperateTypeName());
            String status = approval.getLevelStatus();

            // A finished level status ("success" or "fail") colours the status yellow. Otherwise
            // the colour follows operateType: "ready" red, "view" green, "passed" or "noPassed"
            // blue. Any other type leaves the colour unchanged.
            if (!TextUtils.isEmpty(status)) {
                if ("success".equals(status) || "fail".equals(status)) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listyellow_color);
                } else if ("ready".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(approval.getOperateType()) || "noPassed".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            } else {

                if ("ready".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listred_color);
                } else if ("view".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listgreen_color);
                } else if ("passed".equals(approval.getOperateType()) || "noPassed".equals(approval.getOperateType())) {
                    holder.setTextColor(R.id.status_tv, R.color.approval_listblue_color);
                }
            }
        }
    }

    /**
     * 下拉刷新加载耗时数据的类
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // Waits two seconds on the background thread, then issues the request with the
                // page and flag given to execute.
                Thread.sleep(2000);
                getApprovalList(params[0], params[1]);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Back on the main thread, redraws the list and stops the pull indicator.
            approvalAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, because the first load comes from initActivity. After
        // returning from another screen it reloads page 1 with the dialog.
        if (isonResumeRefresh && !isFinishing()) {
            page = 1;
            getApprovalList(1, 0);
        }
        // Reported on every resume, including the first, with the first entry of
        // Constants.ModelList and the application's user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    protected void onStop() {
        super.onStop();
        //onStop标识该页面是否执行过，若执行过，就认为可以刷新了
        isonResumeRefresh = true;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
