/*
 * Lets the user choose approvers for the user-defined nodes of a workflow and hands the choice
 * back to the calling screen. On create it reads the logged-in account from shared preferences and
 * the workflow id and name from the intent, then posts them to the workflow-structure service. A
 * "200" reply fills datas, which NodeAdapter shows as rows of horizontal node lists. Tapping a
 * node opens a dialog where SelectAdapter toggles isSelect flags on that node's people. Tapping
 * the right title text gathers the selections and finishes with RESULT_OK.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.lannoria.family.lib_process_approval.adapter.AprovalNodeAdapter;
import com.lannoria.family.lib_process_approval.model.ApprovalHalfNode;
import com.lannoria.family.lib_process_approval.model.ApprovalNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批自定义
 */
public class ApprovalHalfCustomActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ApprovalHalfCustomActivity.class.getSimpleName();
    private LinearLayout containerLl;
    private MyListView nodeLv;
    private TextView rightTv;
    private TextView titleTv;
    private String userNo;
    private String workflowId;
    private String workflowName;
    private NodeAdapter adapter;
    /**
     * Replaced as a whole on a successful load; NodeAdapter, the selection dialog and getNodInfo
     * all index into it, so row positions must line up with this list.
     */
    private List<ApprovalHalfNode> datas=new ArrayList<>();
    /**
     * Result entries for the user-defined nodes, rebuilt from scratch on each confirm tap.
     */
    private List<ApprovalNode> nodes = new ArrayList<>();
    /**
     * Created on the first dialog and reused by every later one, rebound each time to the tapped
     * node's people.
     */
    private SelectAdapter selectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_half_custom);
        initViews();
        // initActivity writes into titleTv, so the views must be looked up first.
        initActivity();
    }

    private void initViews() {
        containerLl = findViewById(R.id.container_ll);
        nodeLv = findViewById(R.id.process_node_mlv);
        rightTv = findViewById(R.id.right_tv);
        titleTv = findViewById(R.id.title_tv);
        rightTv.setOnClickListener(this);
    }

    private void initActivity() {
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        // The account number is sent as userNo with the node-list request.
        userNo = user.getAccount();
        workflowId = getIntent().getStringExtra("workflowId");
        workflowName = getIntent().getStringExtra("workflowName");
        titleTv.setText(workflowName);
        // The request is asynchronous; its success callback uses adapter, which is assigned on the
        // next lines.
        requestNodeList(workflowId);
        adapter = new NodeAdapter(this,R.layout.approval_node_layout);
        nodeLv.setAdapter(adapter);
    }

    /**
     * 请求流程的节点列表
     */
    public void requestNodeList(String workflowId){
        // The progress dialog is closed in each of the failure, success and error callbacks.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("数据加载中...");
        Map<String, String> param = new HashMap<>();
        param.put("userNo", userNo);
        param.put("workflowId", workflowId);
        LogUtils.d("url","https://esb.example/dmzesb/MOBILE/XBWGSYS/services/WorkflowStructureQuery?_pageId=clientOperateMobile&_action=getWorkflowStructure" + "|||" + param.toString());
        OkHttpHelper.getInstance().post("https://esb.example/dmzesb/MOBILE/XBWGSYS/services/WorkflowStructureQuery?_pageId=clientOperateMobile&_action=getWorkflowStructure", param, new BaseCallback<String>(){

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalHalfCustomActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String data) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111","节点列表："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing statusCode becomes an empty string, so it fails the "200" check
                    // and the server message is shown instead.
                    String statusCode = jsonObject.isNull("statusCode")?"":jsonObject.getString("statusCode");
                    if("200".equalsIgnoreCase(statusCode)){
                        // The "data" field holds a JSON array; the TypeToken keeps the
                        // List<ApprovalHalfNode> element type for Gson.
                        datas = new Gson().fromJson(jsonObject.getString("data"),new TypeToken<List<ApprovalHalfNode>>(){}.getType());
                        adapter.setmDatas(datas);
                        adapter.notifyDataSetChanged();
                        // The container stays hidden until a load succeeds.
                        containerLl.setVisibility(View.VISIBLE);
                    }else {
                        // If "message" is missing, getString throws JSONException, and the catch
                        // below shows the generic server-error toast instead.
                        CustomToast.showToast(ApprovalHalfCustomActivity.this, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ApprovalHalfCustomActivity.this, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int responseCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalHalfCustomActivity.this, "请求数据错误", 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the right title text is registered with this listener.
        if(v.getId() == R.id.right_tv){
            getNodInfo();
        }
    }

    /**
     * 获取选择的节点人员
     */
    private void getNodInfo() {
        // Cleared first so repeated confirm taps do not build up duplicate entries.
        nodes.clear();
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).getNodeList().size(); j++) {
                // Only nodes with isUserDefine equal to 1 are included; other nodes need no chosen
                // person and are skipped.
                if (1 == datas.get(i).getNodeList().get(j).getIsUserDefine()) {
                    // Selected people are joined with commas, e.g. u1 selected, u2 not, u3
                    // selected gives "u1,u3".
                    String userNos="";
                    for (int k = 0; k < datas.get(i).getNodeList().get(j).getDefinePersonList().size(); k++) {
                        if (1 == datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getIsSelect()) {
                            if (TextUtils.isEmpty(userNos)) {
                                userNos += datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getUserNo();
                            } else {
                                userNos+=",";
                                userNos += datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getUserNo();
                            }
                        }
                    }
                    // The first user-defined node with nobody selected stops the confirm and keeps
                    // the screen open; any entries already added are dropped by the clear on the
                    // next attempt.
                    if (TextUtils.isEmpty(userNos)) {
                        CustomToast.showToast(ApprovalHalfCustomActivity.this, "请选择所有节点人员", 1000);
                        return;
                    }
                    // Each entry pairs the node id with its comma-separated user numbers.
                    ApprovalNode nodeBean = new ApprovalNode(datas.get(i).getNodeList().get(j).getId(), userNos);
                    nodes.add(nodeBean);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("workflowId", workflowId);
        // The list is sent back as a JSON array string together with the workflow id.
        intent.putExtra("defineNodeList", new Gson().toJson(nodes));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选择节点人员弹窗
     * @param textView  显示所选人员的视图
     * @param position  数据的位置
     * @param index     节点的位置
     */
    private void showDefinePerson(final View textView, final int position, final int index) {
        // position picks the row in datas and index picks the node inside that row's nodeList; the
        // dialog edits that node's people.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.approval_selectperson_layout, null);
        ListView mLvSelect = inflate.findViewById(R.id.person_lv);
        TextView mTvCancel = inflate.findViewById(R.id.cancel_tv);
        TextView mTvSure = inflate.findViewById(R.id.sure_tv);
        if (selectAdapter == null) {
            selectAdapter = new SelectAdapter(this, R.layout.approval_itemselect_item);
        }
        selectAdapter.setmDatas(datas.get(position).getNodeList().get(index).getDefinePersonList());
        mLvSelect.setAdapter(selectAdapter);
        final Dialog dialog = builder.create();
        dialog.show();
        // The custom layout is set on the window after show(), replacing the builder's default
        // content.
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM and asking for an always-visible soft input lets the
        // dialog's window take keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected people; comPos ends at the index of the last one selected.
                int num = 0;
                int comPos = 0;
                for (int i = 0; i < datas.get(position).getNodeList().get(index).getDefinePersonList().size(); i++) {
                    if (1 == datas.get(position).getNodeList().get(index).getDefinePersonList().get(i).getIsSelect()) {
                        num++;
                        comPos = i;
                    }
                }
                // With none selected the dialog stays open. With one, that person's name is shown
                // on the tapped view. With two or more, the more_person string is shown.
                if (0 == num) {
                    CustomToast.showToast(ApprovalHalfCustomActivity.this, "请选择人员", 1000);
                    return;
                } else if (1 == num) {
                    ((TextView) textView).setText(datas.get(position).getNodeList().get(index).getDefinePersonList().get(comPos).getUserName());
                } else {
                    ((TextView) textView).setText(R.string.more_person);
                }
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog; isSelect changes made in it are not undone and still
        // count on confirm.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name stored in TAG.
        return TAG;
    }

    /**
     * 节点视图
     */
    private class NodeAdapter extends CommonAdapter<ApprovalHalfNode> {

        public NodeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final ApprovalHalfNode node) {
            // The vertical connector line is hidden when there is only one row and on the last
            // row, so it only links a row to the row below.
            if (1 == datas.size()) {
                holder.setVisible(R.id.vertical_line, false);//竖线
            } else {
                if (holder.getPosition() == datas.size() - 1) {
                    holder.setVisible(R.id.vertical_line, false);//最后一个不显示竖线
                } else {
                    holder.setVisible(R.id.vertical_line, true);
                }
            }
            // Each bound row gets its own horizontal layout manager and AprovalNodeAdapter over
            // that row's node list.
            LinearLayoutManager day_manager = new LinearLayoutManager(mContext);
            day_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView nodelistRv = (RecyclerView) holder.getView(R.id.nodelist_rv);
            nodelistRv.setLayoutManager(day_manager);
            AprovalNodeAdapter adapter = new AprovalNodeAdapter(ApprovalHalfCustomActivity.this, R.layout.node_layout_list);
            adapter.setmDatas(node.getNodeList());
            nodelistRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new AprovalNodeAdapter.onItemClickListener() {
                @Override
                public void OnItemClick(View v,int position) {
                    // The row's position in datas and the node's position inside the row are what
                    // showDefinePerson needs to find the people list.
                    showDefinePerson(v,holder.getPosition(),position);
                }
            });
        }
    }

    class SelectAdapter extends CommonAdapter<ApprovalHalfNode.NodeListBean.DefinePersonListBean> {

        public SelectAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalHalfNode.NodeListBean.DefinePersonListBean definePersonListBean) {
            // Shows name, user number and department, separated by spaces.
            holder.setText(R.id.user_name_tv, definePersonListBean.getUserName()+"  "+definePersonListBean.getUserNo()+
                    "    "+definePersonListBean.getDeptName());
            if (1 == definePersonListBean.getIsSelect()) {
                holder.setImageResource(R.id.select_icon_tv, R.mipmap.vanguard_select);
            } else {
                holder.setImageResource(R.id.select_icon_tv, R.mipmap.vanguard_noselect);
            }
            holder.setOnClickListener(R.id.select_icon_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isSelect between 1 and 0 (any value other than 1 becomes 1), then
                    // refreshes the list so the icon matches.
                    if (1 == definePersonListBean.getIsSelect()) {
                        definePersonListBean.setIsSelect(0);
                    } else {
                        definePersonListBean.setIsSelect(1);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
