/*
 * Shows the approval trail for one workflow item as a list of levels, each naming its approvers
 * and styled by level type and by approver. initFragment reads the item's ids and the operate type
 * from the arguments written by newInstance, and maps the operate type to an op value. The detail
 * that gets drawn arrives as an EventBus event on the main thread: onMessageEvent stores it, and
 * filleDate orders its levels and binds them to LogAdapter. requesDeatail fetches the same kind of
 * detail from one of two endpoints chosen by typeView and stores it in approvalDetail without
 * drawing it.
 */
package com.lannoria.family.lib_process_approval.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.Approval;
import com.lannoria.family.lib_process_approval.model.ApprovalDetail;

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

//审批记录

public class ApprovalLogFragment extends BaseFragment {
    private static final String TAG = "ApprovalLogFragment";
    /**
     * Levels as the detail sent them; filleDate copies them into the ordered list below.
     */
    private List<ApprovalDetail.LogLevelListBean> logLevelListBeans = new ArrayList<>();
    /**
     * Levels sorted by their index. This list is cleared and rebuilt on each filleDate, so a
     * repeated event doesn't duplicate rows.
     */
    private List<ApprovalDetail.LogLevelListBean> newOrderLogLevelListBeans = new ArrayList<>();
    private View rootView;
    private MyListView lv;
    private TextView userNameTv;
    private ApprovalDetail approvalDetail;
    private LogAdapter logAdapter;
    private String workflowLogId;
    private String detailId;
    private String userNo;
    private String detailUrl;
    private Map<String, String> params;
    private String logLevelId;
    private String operateType;
    /**
     * Sent as op with the pre-verify query; stays null for operate types other than "end" and
     * "over".
     */
    private String op;
    /**
     * Holds "1" or "2", as chosen by ApprovalListFragment from the row's level type and status; it
     * picks the endpoint in requesDeatail.
     */
    private String typeView;


    public static ApprovalLogFragment newInstance(Approval.VerifyWorkflowListBean VerifyWorkflowListBean, String operateType, String typeView) {
        Bundle args = new Bundle();
        args.putString("typeView", typeView);
        args.putParcelable("VerifyWorkflowListBean", VerifyWorkflowListBean);
        args.putString("operateType", operateType);
        ApprovalLogFragment fragment = new ApprovalLogFragment();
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
        rootView = inflater.inflate(R.layout.fragment_approval_log, container, false);
        // Registered before the views are built, so any ApprovalDetail event posted from here on
        // reaches onMessageEvent; onDestroy unregisters it.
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
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        // Needs the arguments from newInstance. The item's log id, detail id and level id are
        // copied out once here for the requests and the adapter.
        Approval.VerifyWorkflowListBean VerifyWorkflowListBean = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");
        typeView = getArguments().getString("typeView");
        workflowLogId = VerifyWorkflowListBean.getWorkflowLogId();
        detailId = VerifyWorkflowListBean.getId();
        logLevelId = VerifyWorkflowListBean.getWorkflowLogLevelId();
        // Operate type "end" becomes op "view" and "over" becomes "check"; ApprovalListFragment
        // passes "over", so its items use "check".
        if ("end".equals(operateType)) {
            op = "view";
        } else if ("over".equals(operateType)) {
            op = "check";
        }

    }

    public void requesDeatail() {
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        params = new HashMap<>();

        // typeView "1" calls the result query with only the log id and user. "2" calls the
        // pre-verify query and adds the level id, detail id and op. No other value sets the URL or
        // the params.
        if ("1".equals(typeView)) {
            detailUrl = "https://esb.example/dmzesb/MOBILE/XBWGSYS/services/ApproveResultQuery?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);

        } else if ("2".equals(typeView)) {
            detailUrl = "https://esb.example/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
            params.put("logLevelId", logLevelId);
            params.put("detailId", detailId);
            params.put("op", op);
        }

        LogUtils.d("url", "详情接口：" + detailUrl + "||" + params.toString());

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(detailUrl, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String data) {
                // The dialog is closed on every outcome before the reply is read.
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "获取的详情数据：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing statusCode reads as "" and falls through to the message toast.
                    String statusCode = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                    if ("200".equals(statusCode)) {
                        Gson gson = new Gson();
                        // The detail is only stored here; the screen is drawn by filleDate, which
                        // runs from onMessageEvent.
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

    private void filleDate() {
        userNameTv.setText(approvalDetail.getWorkflowLog().getCreateUserName());

        // The list gets rows only when the detail carries a non-empty log list; otherwise the
        // adapter is set with no rows.
        logLevelListBeans = approvalDetail.getLogLevelList();
        logAdapter = new LogAdapter(mContext, R.layout.approval_log_item);
        if (approvalDetail.getLogList() != null && approvalDetail.getLogList().size() != 0) {
            //给数据排序
            newOrderLogLevelListBeans.clear();
            // Orders levels by getIndex: pass i collects every level whose index equals i, so
            // levels with indexes 2, 0, 1 come out in the order 0, 1, 2. A level whose index is
            // outside 0 to size - 1 is left out, and two levels with the same index keep their
            // order. The cost is size squared comparisons.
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


    /**
     * Draws one timeline entry per level: the approver names go in a badge, and a connecting line
     * sits under every entry but the last.
     */
    class LogAdapter extends CommonAdapter<ApprovalDetail.LogLevelListBean> {


        public LogAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogLevelListBean item) {
            View lineV = holder.getView(R.id.line_v);

            // This is the row's own name view, not the fragment's userNameTv field of the same
            // name.
            TextView userNameTv = (TextView) holder.getView(R.id.user_name_tv);
            holder.setText(R.id.user_name_tv, getNewName(item.getUserList()));

            //最后一条数据不显示线段
            if (holder.getPosition() == getmDatas().size() - 1) {
                lineV.setVisibility(View.GONE);
            } else {
                lineV.setVisibility(View.VISIBLE);
            }
            // Release levels get their own badge style; other levels are styled by their
            // approvers.
            if ("release".equals(item.getLevelType())) {
                userNameTv.setBackgroundResource(R.drawable.approval_log_bg);
                userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            } else {
                if (item.getUserList() != null && item.getUserList().size() != 0) {
                    // Each approver overwrites the badge style, so the style left is set by the
                    // last approver in the list. An id gives the blue style, no id gives the
                    // unfilled style, and an id equal to this item's detail id gives the red
                    // style.
                    for (int i = 0; i < item.getUserList().size(); i++) {
                        if (!TextUtils.isEmpty(item.getUserList().get(i).getId())) {
                            //普通流程
                            userNameTv.setBackgroundResource(R.drawable.approval_bluelog_bg);
                            userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                        } else {
                            //审批可以阅读到 但是还没有审批
                            userNameTv.setBackgroundResource(R.drawable.approval_logno_bg);
                            userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

                        }
                        if (item.getUserList().get(i).getId() != null) {
                            if (detailId.equals(item.getUserList().get(i).getId())) {
                                userNameTv.setBackgroundResource(R.drawable.approval_redlog_bg);
                                userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                            }
                        }

                    }
                }
            }


        }
    }

    /**
     * Joins approver names with commas and no trailing comma, so names A, B, C give "A,B,C". A
     * null or empty list gives "", and StringBuffer appends a null name as the text null.
     */
    private String getNewName(List<ApprovalDetail.LogLevelListBean.UserListBean> userList) {
        StringBuffer stringBuffer = new StringBuffer();
        if (userList == null || userList.size() == 0) {
            return "";

        }
        for (int i = 0; i < userList.size(); i++) {
            if (i != userList.size() - 1) {
                stringBuffer.append(userList.get(i).getVerifyUserName());
                stringBuffer.append(",");
            } else {
                stringBuffer.append(userList.get(i).getVerifyUserName());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Runs on the main thread, so filleDate can touch views; the incoming detail replaces any
     * detail stored by requesDeatail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalDetail approvalDetail) {
        this.approvalDetail = approvalDetail;
        filleDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
