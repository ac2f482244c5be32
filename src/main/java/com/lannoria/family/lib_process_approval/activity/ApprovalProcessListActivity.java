/*
 * Lists the workflows matched for a pending submission and starts the one the user picks on the
 * server. The ProcessEntity from the Intent supplies both the rows and the verifyData sent with
 * every submission. Tapping a row branches on its id and isUserDefine. Automatic and universal
 * workflows confirm in a dialog and submit at once, while custom and half-custom ones open another
 * screen whose result returns through onActivityResult. Every path ends in submitApproval, which
 * reads the extra value its mode needs from activity fields that must be set before the call.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.ProcessEntity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.PersonDialog;
import com.lannoria.family.lib_process_approval.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalProcessListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ApprovalProcessListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ProcessEntity processEntity;
    private ProcessListAdapter processListAdapter;
    /**
     * Mode-specific payloads kept between the picking step and submitApproval: commonUserNo comes
     * from the person picker (mode "2"), defineUserNos from the custom screen (mode "3"), and
     * defineNodeList from the half-custom screen (mode "4").
     */
    private String userNo, commonUserNo = "", defineUserNos = "", defineNodeList = "";
    private List<ProcessEntity.MatchedWorkflowListBean> matchedWorkflowListBeanList = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    private static final int CUSTOMCODE = 1001;
    private static final int HALFCUSTOMCODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process_list);
        initViews();
        initActivity();

    }

    private void initViews() {
        recyclerView = findViewById(R.id.process_rv);
    }

    private void initActivity() {
        // The logged-in account read from shared preferences; it is sent as userNo in every
        // submission.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        processEntity = (ProcessEntity) getIntent().getSerializableExtra("data");
        // When the entity has no matched list, the adapter gets an empty list and shows no rows.
        if (processEntity.getMatchedWorkflowList() != null) {
            matchedWorkflowListBeanList.addAll(0, processEntity.getMatchedWorkflowList());
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(ApprovalProcessListActivity.this);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);
        processListAdapter = new ProcessListAdapter(ApprovalProcessListActivity.this, matchedWorkflowListBeanList);
        recyclerView.setAdapter(processListAdapter);
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing, and a result with any other request code is ignored as
        // well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CUSTOMCODE:
                    // The workflow id comes from the returned screen, not from the tapped row; the
                    // extra value is stored in its field before submitApproval reads it.
                    String workflowId = data.getStringExtra("workflowId");
                    defineUserNos = data.getStringExtra("defineUserNos");
                    submitApproval("3", null, workflowId);
                    break;
                case HALFCUSTOMCODE:
                    workflowId = data.getStringExtra("workflowId");
                    defineNodeList = data.getStringExtra("defineNodeList");
                    submitApproval("4", null, workflowId);
                    break;
            }
        }
    }

    /**
     * Posts the start-workflow form and shows a progress dialog until a callback fires.
     * isUserDefine picks the mode: "1" sends only the common fields, "2" adds the chosen person
     * with isCountersign "0", "3" adds defineUserNos, and "4" adds defineNodeList. When dialog is
     * not null, it is the confirm dialog to close once the request ends; the result path passes
     * null.
     */
    public void submitApproval(String isUserDefine, final Dialog dialog, String workFlowId) {
        final DialogUtil dialogUtil = new DialogUtil(ApprovalProcessListActivity.this);
        dialogUtil.showProgressDialog("呈核中...");
        Map<String, String> data = new HashMap<>();
        data.put("userNo", userNo);
        data.put("workflowId", workFlowId);
        // verifyData is turned into JSON and then URL-encoded before it goes into the form map.
        data.put("verifyData", TextUtil.toURLEncoded(new Gson().toJson(processEntity.getVerifyData())));
        // Always an empty JSON array, "[]".
        data.put("attachList", new Gson().toJson(new ArrayList<>()));
        if ("2".equals(isUserDefine)) {
            data.put("person", commonUserNo);
            data.put("isCountersign", "0");
        } else if ("3".equals(isUserDefine)) {
            data.put("defineUserNos", defineUserNos);
        } else if("4".equals(isUserDefine)){
            data.put("defineNodeList", defineNodeList);
        }
        Log.d("zzz111", "晋商：" + new Gson().toJson(processEntity.getVerifyData()));
        LogUtils.d("url", "https://esb.example/dmzesb/MOBILE/XBWGSYS/services/StartWorkFlow?_pageId=clientOperateMobile&_action=startWorkflow" + "|||" + data.toString());
        OkHttpHelper.getInstance().post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/StartWorkFlow?_pageId=clientOperateMobile&_action=startWorkflow", data, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every outcome closes the caller's dialog, if any, and the progress dialog before
                // it tells the user the result.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalProcessListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String s) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "呈核返回的结果：" + s);
                try {
                    JSONObject rootObject = new JSONObject(s);
                    // A missing or null statusCode becomes "" and so falls into the non-success
                    // branch.
                    String statusCode = rootObject.isNull("statusCode") ? "" : rootObject.getString("statusCode");
                    // Only "200" counts as success, and the activity then finishes back to its
                    // caller. The server's message is shown in both branches. A response without a
                    // message throws JSONException, which shows the generic server-error toast
                    // instead.
                    if ("200".equalsIgnoreCase(statusCode)) {
                        CustomToast.showToast(ApprovalProcessListActivity.this, rootObject.getString("message"), 1000);
                        finish();
                    } else {
                        CustomToast.showToast(ApprovalProcessListActivity.this, rootObject.getString("message"), 1000);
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

    private class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ViedHolder> {
        private Context mContext;
        private LayoutInflater inflater;
        private List<ProcessEntity.MatchedWorkflowListBean> mDatas;

        public ProcessListAdapter(Context context, List<ProcessEntity.MatchedWorkflowListBean> data) {
            mDatas = data;
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.procees_list_layout, parent, false);
            ViedHolder viedHolder = new ViedHolder(view);
            return viedHolder;
        }

        @Override
        public void onBindViewHolder(ViedHolder holder, int position) {
            final ProcessEntity.MatchedWorkflowListBean item = mDatas.get(position);
            holder.nameTv.setText(item.getWorkflowName());
            // The ids "userDefine" and "universal" mark the two built-in entries. Other rows
            // choose their icon by isUserDefine, where 1 gives the half-custom icon and 0 the
            // automatic one; any other value sets no icon.
            if ("userDefine".equals(item.getId())) {
                holder.iconIv.setImageResource(R.mipmap.custom_process_icon);
            } else if ("universal".equals(item.getId())) {
                holder.iconIv.setImageResource(R.mipmap.common_process_icon);
            } else {
                if (1 == item.getIsUserDefine()) {
                    holder.iconIv.setImageResource(R.mipmap.halfcustom_process_icon);
                } else if (0 == item.getIsUserDefine()) {
                    holder.iconIv.setImageResource(R.mipmap.automatic_process_icon);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same branching as the icon: custom and half-custom open a screen for a
                    // result, while universal and automatic confirm in a dialog.
                    if ("userDefine".equals(item.getId())) {
                        Intent intent = new Intent(ApprovalProcessListActivity.this, ApprovalCustomActivity.class);
                        // For the custom entry this passes the literal id "userDefine".
                        intent.putExtra("workflowId", item.getId());
                        intent.putExtra("workflowName", item.getWorkflowName());
                        startActivityForResult(intent, CUSTOMCODE);
                    } else if ("universal".equals(item.getId())) {
                        showDialogCommon(item);
                    }  else if (1 == item.getIsUserDefine()) {
                        Intent intent = new Intent(ApprovalProcessListActivity.this, ApprovalHalfCustomActivity.class);
                        intent.putExtra("workflowId", item.getId());
                        intent.putExtra("workflowName", item.getWorkflowName());
                        startActivityForResult(intent, HALFCUSTOMCODE);
                    } else if (0 == item.getIsUserDefine()) {
                        showDialogAutomatic(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ViedHolder extends RecyclerView.ViewHolder {
            private TextView nameTv;
            private ImageView iconIv;

            public ViedHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.process_name_tv);
                iconIv = itemView.findViewById(R.id.left_icon);
            }
        }

    }

    private void showDialogAutomatic(final ProcessEntity.MatchedWorkflowListBean item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalProcessListActivity.this);
        View view = LayoutInflater.from(ApprovalProcessListActivity.this).inflate(R.layout.automatic_dialog_layout, null);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) view.findViewById(R.id.sure_tv);
        // The layout is put into the window after show(), once the dialog's window has been set
        // up; the transparent background lets the layout's own background show.
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing this flag and asking for the keyboard to stay visible let the soft keyboard
        // appear over the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" adds no extra fields; the request callbacks close this dialog, not the
                // click.
                submitApproval("1", dialog, item.getId());
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showDialogCommon(final ProcessEntity.MatchedWorkflowListBean item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null);
        LinearLayout select = (LinearLayout) view.findViewById(R.id.select_person_ll);
        TextView userInfo = (TextView) view.findViewById(R.id.userinfo_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) view.findViewById(R.id.sure_tv);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen person's display text and userNo tag onto userInfo.
                showDialog(userInfo);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the userNo set by showDialog. With no pick it is null, which
                // TextUtils.isEmpty treats as empty, so the user is asked to choose someone.
                commonUserNo = (String) userInfo.getTag();
                if (TextUtils.isEmpty(commonUserNo)) {
                    CustomToast.showToast(ApprovalProcessListActivity.this, "请选择人员", 1000);
                } else {
                    submitApproval("2", dialog, item.getId());
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored person when the dialog is abandoned.
                commonUserNo = "";
                dialog.dismiss();
            }
        });
    }

    private void showDialog(final TextView textView) {
        final PersonDialog personDialog = new PersonDialog(ApprovalProcessListActivity.this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position, PersonBean mPositionItem) {
                // Shown as "userNo[userName]", while the tag keeps only the userNo for submission.
                textView.setText(mPositionItem.getUserNo() + "[" + mPositionItem.getUserName() + "]");
                textView.setTag(mPositionItem.getUserNo());
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }
}
