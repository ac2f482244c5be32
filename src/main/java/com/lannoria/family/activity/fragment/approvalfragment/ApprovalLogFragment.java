/*
 * Shows the approval chain of one workflow item as a list of levels. Each row names its approvers
 * and is styled by level type and approver ids. Arguments from newInstance supply the selected
 * row, the operate type and the view type; initFragment copies the ids out of the row and maps the
 * operate type to an op value. requesDeatail picks its request by view type and stores the parsed
 * detail. The list itself is filled when an ApprovalDetail arrives on the EventBus, which calls
 * filleDate on the main thread. The fragment registers with the bus when its view is created and
 * unregisters in onDestroy.
 */
package com.lannoria.family.activity.fragment.approvalfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.Approval;
import com.lannoria.family.model.ApprovalDetail;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalLogFragment extends BaseFragment {
    private MyListView lv;
    private View rootView;
    private String workflowLogId;
    private String detailUrl;
    private Map<String, String> params;
    private TextView userNameTv;
    private SharedPreferences preferences;
    private String userNo;

    private String detailId;
    private String operateType;
    private String typeView;
    private String op;
    private String logLevelId;

    private ApprovalDetail approvalDetail;

    private LogAdapter logAdapter;
    /**
     * Levels in the order the server sent them; filleDate replaces this reference with the
     * detail's list.
     */
    private List<ApprovalDetail.LogLevelListBean> logLevelListBeans = new ArrayList<>();
    /**
     * The same levels sorted by their index field; it is cleared and refilled on each fill and
     * then handed to the adapter.
     */
    private List<ApprovalDetail.LogLevelListBean> newOrderLogLevelListBeans = new ArrayList<>();

    private static final String TAG = ApprovalLogFragment.class.getSimpleName();

    /**
     * typeView is "1" or "2" as chosen on the list screen's item click; the row must be Parcelable
     * because it travels in the arguments.
     */
    public static ApprovalLogFragment newInstance(Approval.VerifyWorkflowListBean bean, String operateType, String
            typeView) {
        Bundle args = new Bundle();
        args.putString("typeView", typeView);
        args.putParcelable("VerifyWorkflowListBean", bean);
        args.putString("operateType", operateType);
        ApprovalLogFragment fragment = new ApprovalLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_log, container, false);
        // Registered before the views exist as fields, but onMessageEvent runs only on later
        // posts, after initViews has set lv and userNameTv.
        EventBus.getDefault().register(this);
        initViews();
        initFragment();
        return rootView;
    }


    private void initViews() {
        lv = (MyListView) rootView.findViewById(R.id.approval_lv);
        userNameTv = (TextView) rootView.findViewById(R.id.user_name_tv);
    }

    private void initFragment() {
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        Approval.VerifyWorkflowListBean verifyWorkflowListBean = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");
        typeView = getArguments().getString("typeView");

        // The row from the arguments must be non-null. Its workflow log id, own id and level id
        // feed the detail request and the red highlight in LogAdapter.
        workflowLogId = verifyWorkflowListBean.getWorkflowLogId();
        detailId = verifyWorkflowListBean.getId();
        logLevelId = verifyWorkflowListBean.getWorkflowLogLevelId();
        // "end" maps to op "view" and "over" maps to "check"; any other operate type leaves op
        // null.
        if ("end".equals(operateType)) {
            op = "view";
        } else if ("over".equals(operateType)) {
            op = "check";
        }
    }


    public void requesDeatail() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        // Type "1" sends only the workflow log id and user number; type "2" also sends the level
        // id, detail id and op. For any other type no parameters are set and detailUrl keeps its
        // earlier value.
        if ("1".equals(typeView)) {
            detailUrl = "http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
        } else if ("2".equals(typeView)) {
            detailUrl = "http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
            params.put("logLevelId", logLevelId);
            params.put("detailId", detailId);
            params.put("op", op);
        }
        LogUtils.d("url", "详情接口：" + detailUrl + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(detailUrl, params, new BaseCallback<String>() {


            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.length("111", "获取的详情数据：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    //判断获取是否成功
                    String statusCode = null;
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
                        // Only stores the parsed detail; the list is not refilled here.
                        approvalDetail = gson.fromJson(jsonObject.getString("data"), ApprovalDetail.class);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });

    }

    /**
     * 填充数据
     */
    private void filleDate() {
        // Requires approvalDetail and its workflow log to be non-null, and must run on the main
        // thread because it writes views.
        userNameTv.setText(approvalDetail.getWorkflowLog().getCreateUserName());
        logLevelListBeans = approvalDetail.getLogLevelList();
        logAdapter = new LogAdapter(mContext, R.layout.approval_log_item);
        // With no log entries the adapter gets no rows and the list's visibility is left as it is.
        if (approvalDetail.getLogList() == null || approvalDetail.getLogList().size() == 0) {
        } else {
            newOrderLogLevelListBeans.clear();
            // Sorts by index: for each i from 0 to n-1 it adds every level whose index equals i.
            // For example, indexes [2, 0, 1] become the order 0, 1, 2. A level whose index is
            // negative or not below the list size is dropped; two levels with the same index are
            // both kept.
            for (int i = 0; i < logLevelListBeans.size(); i++) {
                for (int j = 0; j < logLevelListBeans.size(); j++) {
                    if (i == logLevelListBeans.get(j).getIndex()) {
                        newOrderLogLevelListBeans.add(logLevelListBeans.get(j));
                    }
                }
            }
            logAdapter.setmDatas(newOrderLogLevelListBeans);
            lv.setVisibility(View.VISIBLE);
        }
        lv.setAdapter(logAdapter);
    }


    class LogAdapter extends CommonAdapter<ApprovalDetail.LogLevelListBean> {

        public LogAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogLevelListBean logLevelListBean) {
            // The connector line and name view come from this row's holder. The name view is local
            // and shadows the fragment field of the same name.
            View line = holder.getView(R.id.line_v);
            TextView userNameTv = holder.getView(R.id.user_name_tv);
            holder.setText(R.id.user_name_tv, getNewName(logLevelListBean.getUserList()));
            // Only the last row hides its connector line, so the chain ends without a trailing
            // line.
            if (holder.getPosition() == getmDatas().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // A "release" level always gets the release style. A level with no approvers keeps the
            // recycled row's look; otherwise each approver is checked below.
            if ("release".equals(logLevelListBean.getLevelType())) {
                userNameTv.setBackgroundResource(R.drawable.approval_log_bg);
                userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else if (logLevelListBean.getUserList() == null || logLevelListBean.getUserList().size() == 0) {
            } else {
                // Each pass overwrites the previous style, so the last approver in the list
                // decides the final look: blue if it has an id, grey if not, and red if that id
                // equals detailId.
                for (int i = 0; i < logLevelListBean.getUserList().size(); i++) {
                    if (!TextUtils.isEmpty(logLevelListBean.getUserList().get(i).getId())) {
                        userNameTv.setBackgroundResource(R.drawable.approval_bluelog_bg);
                        userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        userNameTv.setBackgroundResource(R.drawable.approval_logno_bg);
                        userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                    }
                    // The null check comes first because an approver without an id must not be
                    // compared with detailId.
                    if (logLevelListBean.getUserList().get(i).getId() != null && detailId.equals(logLevelListBean.getUserList()
                            .get(i).getId())) {
                        userNameTv.setBackgroundResource(R.drawable.approval_redlog_bg);
                        userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                }
            }
        }
    }

    //拼接名字
    private String getNewName(List<ApprovalDetail.LogLevelListBean.UserListBean> userListBeans) {
        // Joins the approver names with commas and no spaces, for example ["A", "B", "C"] gives
        // "A,B,C"; a null or empty list gives "".
        StringBuffer sb = new StringBuffer();
        String s = "";
        if (userListBeans == null || userListBeans.size() == 0) {
            s = "";
        } else {
            for (int i = 0; i < userListBeans.size(); i++) {
                if (i != userListBeans.size() - 1) {
                    sb.append(userListBeans.get(i).getVerifyUserName());
                    sb.append(",");
                } else {
                    sb.append(userListBeans.get(i).getVerifyUserName());
                }
            }
            s = sb.toString();
        }
        return s;
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Runs on the main thread because filleDate sets adapters, text and visibility; each posted
     * ApprovalDetail replaces the stored one and rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalDetail event) {
        approvalDetail = event;
        filleDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, so the fragment keeps receiving events until it is destroyed, not just
        // until its view is.
        EventBus.getDefault().unregister(this);
    }
}
