/*
 * Lists the workflows matched for a ProcessEntity passed in through the intent. Tapping one starts
 * that workflow on the server. The row's id and isUserDefine value pick one of four routes.
 * "userDefine" and half-custom rows open another activity for a result. "universal" rows open a
 * dialog with a person picker, and automatic rows open a confirm dialog. Every route ends in
 * submitApproval with type "1" to "4". The fields commonUserNo, defineUserNos and defineNodeList
 * are filled in before that call, and submitApproval reads them by type. A response with
 * statusCode 200 closes the activity.
 */
package com.lannoria.family.activity.home.approval;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.ProcessEntity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.PersonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批流程列表
 */

public class ApprovalProcessListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApprovalProcessListActivity.class.getSimpleName();
    /**
     * Request codes for the custom and half-custom selection screens; onActivityResult tells the
     * two results apart by these values.
     */
    private static final int CUSTOMCODE = 1001;
    private static final int HALFCUSTOMCODE = 1002;

    private ProcessEntity processEntity;
    private ProcessListAdapter processListAdapter;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;

    private String userNo;
    /**
     * These start empty and are set just before submitApproval. commonUserNo is set for type "2",
     * defineUserNos for "3" and defineNodeList for "4".
     */
    private String commonUserNo = "";
    private String defineUserNos = "";
    private String defineNodeList = "";

    private List<ProcessEntity.MatchedWorkflowListBean> matchedWorkflowListBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.process_rv);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // The logged-in user's number is read from the "loginResult" preferences. It is null when
        // nothing was stored under "userNo".
        userNo = preferences.getString("userNo", null);
        // The intent must carry a serializable ProcessEntity under "data". Only its matched
        // workflow list is checked for null.
        processEntity = (ProcessEntity) getIntent().getSerializableExtra("data");
        if (processEntity.getMatchedWorkflowList() != null) {
            // Copies the matched workflows into the adapter's own list; with no matched list the
            // screen stays empty.
            matchedWorkflowListBeanList.addAll(0, processEntity.getMatchedWorkflowList());
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        processListAdapter = new ProcessListAdapter(this, matchedWorkflowListBeanList);
        recyclerView.setAdapter(processListAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so nothing is submitted unless the child
        // returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CUSTOMCODE:
                    String workflowId_custom = data.getStringExtra("workflowId");
                    // The custom screen returns its chosen approvers as a string. The field is
                    // then read by submitApproval for type "3".
                    defineUserNos = data.getStringExtra("defineUserNos");

                    // No dialog is passed here, because the selection happened in the child
                    // activity.
                    submitApproval("3", null, workflowId_custom);
                    break;
                case HALFCUSTOMCODE:
                    String workflowId_halfcustom = data.getStringExtra("workflowId");
                    // The half-custom screen returns its node list as a string. The field is then
                    // read by submitApproval for type "4".
                    defineNodeList = data.getStringExtra("defineNodeList");

                    submitApproval("4", null, workflowId_halfcustom);
                    break;
            }
        }
    }

    /**
     * Posts a workflow-start request and shows a progress dialog until a callback arrives. Type
     * "1" (automatic) adds no extra parameters. Type "2" adds the chosen person with isCountersign
     * "0", "3" adds defineUserNos and "4" adds defineNodeList. The dialog argument, when not null,
     * is dismissed in every outcome along with the progress dialog.
     */
    public void submitApproval(String type, final Dialog dialog, String workflowId) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("呈核中...");
        Map<String, String> sendParam = new HashMap<>();
        sendParam.put("userNo", userNo);
        sendParam.put("workflowId", workflowId);
        // The verify data is sent as JSON and then URL-encoded through TextUtil. The attachment
        // list is always the JSON of an empty list, "[]".
        sendParam.put("verifyData", TextUtil.toURLEncoded(new Gson().toJson(processEntity.getVerifyData())));
        sendParam.put("attachList", new Gson().toJson(new ArrayList<>()));

        if ("2".equals(type)) {//通用
            sendParam.put("person", commonUserNo);
            sendParam.put("isCountersign", "0");
        } else if ("3".equals(type)) {//自定义
            sendParam.put("defineUserNos", defineUserNos);
        } else if ("4".equals(type)) {
            sendParam.put("defineNodeList", defineNodeList);
        }
        Log.d("111", "晋商：" + new Gson().toJson(processEntity.getVerifyData()));

        LogUtils.d("url", "http://erp-server.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=startWorkflow|||" + sendParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-server.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=startWorkflow", sendParam, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalProcessListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "呈核返回的结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or null statusCode leaves status empty, which falls into the
                    // non-200 branch.
                    if (jsonObject.isNull("statusCode")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("statusCode");
                    }
                    // Only "200" closes the activity. Any other status shows the server's message
                    // and keeps the list open, so the user can pick again.
                    if ("200".equalsIgnoreCase(status)) {
                        CustomToast.showToast(ApprovalProcessListActivity.this, jsonObject.getString("message"), 1000);
                        ApprovalProcessListActivity.this.finish();
                    } else {
                        CustomToast.showToast(ApprovalProcessListActivity.this, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ApprovalProcessListActivity.this, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalProcessListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Binds one row per matched workflow. The icon and click route are chosen in the same order.
     * The two fixed ids are tested before isUserDefine, so they win whatever that value is. A row
     * with another id and isUserDefine other than 0 or 1 gets no icon of its own, and tapping it
     * does nothing.
     */
    private class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ViedHolder> {
        private Context mContext;
        private LayoutInflater inflater;
        private List<ProcessEntity.MatchedWorkflowListBean> mDatas;

        public ProcessListAdapter(Context mContext, List<ProcessEntity.MatchedWorkflowListBean> mDatas) {
            this.mDatas = mDatas;
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public ViedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.procees_list_layout, parent, false);
            return new ViedHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViedHolder holder, int position) {
            final ProcessEntity.MatchedWorkflowListBean item = mDatas.get(position);
            holder.nameTv.setText(item.getWorkflowName());
            if ("userDefine".equals(item.getId())) {
                holder.iconIv.setImageResource(R.mipmap.custom_process_icon);
            } else if ("universal".equals(item.getId())) {
                holder.iconIv.setImageResource(R.mipmap.common_process_icon);
            } else if (1 == item.getIsUserDefine()) {
                holder.iconIv.setImageResource(R.mipmap.halfcustom_process_icon);
            } else if (0 == item.getIsUserDefine()) {
                holder.iconIv.setImageResource(R.mipmap.automatic_process_icon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("userDefine".equals(item.getId())) {//自定义
                        Intent customIntent = new Intent(ApprovalProcessListActivity.this, ApprovalCustomActivity.class);
                        // The item id ("userDefine") is passed as workflowId. The child returns a
                        // workflowId of its own, and that is the value submitted.
                        customIntent.putExtra("workflowId", item.getId());
                        customIntent.putExtra("workflowName", item.getWorkflowName());
                        startActivityForResult(customIntent, CUSTOMCODE);
                    } else if ("universal".equals(item.getId())) {//通用
                        // The universal route stays on this screen. showDialogCommon collects a
                        // person before submitting as type "2".
                        showDialogCommon(item);
                    } else if (1 == item.getIsUserDefine()) {//半自定义
                        Intent halfCustomIntent = new Intent(ApprovalProcessListActivity.this, ApprovalHalfCustomActivity.class);
                        halfCustomIntent.putExtra("workflowId", item.getId());
                        halfCustomIntent.putExtra("workflowName", item.getWorkflowName());
                        startActivityForResult(halfCustomIntent, HALFCUSTOMCODE);
                    } else if (item.getIsUserDefine() == 0) {//自动流程
                        showDialogAutomatic(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Holds the row's name text and left icon, looked up once per inflated row.
         */
        class ViedHolder extends RecyclerView.ViewHolder {
            private ImageView iconIv;
            private TextView nameTv;

            public ViedHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.process_name_tv);
                iconIv = (ImageView) itemView.findViewById(R.id.left_icon);
            }
        }
    }

    /**
     * A confirm dialog for an automatic workflow. Confirming submits type "1" with this dialog, so
     * the response callbacks close it. Cancelling only dismisses it.
     */
    private void showDialogAutomatic(final ProcessEntity.MatchedWorkflowListBean item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.automatic_dialog_layout, null);
        TextView mCancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView mSureTv = (TextView) v.findViewById(R.id.sure_tv);

        final Dialog dialog = builder.create();
        dialog.show();
        // The content view is set after show(), because AlertDialog builds its own layout when
        // first shown and would replace anything set earlier.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing this flag lets the dialog's window work with the soft keyboard, and the
        // keyboard is then requested as always visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval("1", dialog, item.getId());
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A dialog for the universal workflow. The selected person's userNo is kept in userInfoTv's
     * tag by showDialog. Confirming reads that tag into commonUserNo. Cancelling clears
     * commonUserNo so a later submit does not reuse it.
     */
    private void showDialogCommon(final ProcessEntity.MatchedWorkflowListBean item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null);
        final LinearLayout selectLl = (LinearLayout) v.findViewById(R.id.select_person_ll);
        final TextView userInfoTv = (TextView) v.findViewById(R.id.userinfo_tv);
        TextView mCancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView mSureTv = (TextView) v.findViewById(R.id.sure_tv);

        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        selectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(userInfoTv);
            }
        });
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUserNo = (String) userInfoTv.getTag();
                // TextUtils.isEmpty also covers a null tag, which is what the tag holds when no
                // person was ever picked.
                if (TextUtils.isEmpty(commonUserNo)) {
                    CustomToast.showToast(ApprovalProcessListActivity.this, "请选择人员", 1000);
                } else {
                    submitApproval("2", dialog, item.getId());
                }
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commonUserNo = "";
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a person picker. The chosen person's userNo and name are shown in userInfoTv, and only
     * the userNo goes into the tag that showDialogCommon reads on confirm.
     */
    private void showDialog(final TextView userInfoTv) {
        final PersonDialog personDialog = new PersonDialog(this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                userInfoTv.setText(personBean.getUserNo() + "[" + personBean.getUserName() + "]");
                userInfoTv.setTag(personBean.getUserNo());
                personDialog.dismiss();

            }
        });
        personDialog.show();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }


}
