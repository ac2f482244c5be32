/*
 * Shows the approval structure of one workflow, lets the user pick people for nodes that allow a
 * user-defined approver, and hands those picks back to the caller as the activity result. On start
 * it reads the user number and the workflow extras, posts them to the server, and on a 200 status
 * parses the data into datas, which feeds NodeAdapter. Each outer row holds a horizontal list of
 * nodes; tapping a node opens a dialog whose SelectAdapter toggles isSelect on the same person
 * beans held in datas. The right title button then walks datas, joins the selected user numbers of
 * each user-defined node, and finishes with them as JSON.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AprovalNodeAdapter;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.ApprovalHalfNode;
import com.lannoria.family.model.ApprovalNode;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalHalfCustomActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG=ApprovalHalfCustomActivity.class.getSimpleName();
    private LinearLayout containerLl;
    private MyListView nodeLv;
    /**
     * Created on the first dialog and reused afterwards; only its data list is swapped for the
     * tapped node.
     */
    private SelectAdapter selectAdapter;
    private TextView rightTv;
    private SharedPreferences preferences;
    private String userNo;
    private String workflowId;
    private String workflowName;
    private TextView titleTv;
    private NodeAdapter adapter;
    /**
     * Shared model: the list adapters render it, the selection dialog mutates its person beans in
     * place, and getNodInfo reads the result; it is replaced wholesale when a server response
     * parses.
     */
    private List<ApprovalHalfNode> datas=new ArrayList<>();
    /**
     * Rebuilt from scratch by each getNodInfo call, holding one entry per user-defined node that
     * has at least one selected person.
     */
    private List<ApprovalNode> nodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_half_custom);
        initViews();
        initActivity();
    }

    private void initViews(){
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        nodeLv = (MyListView) findViewById(R.id.process_node_mlv);
        rightTv= (TextView) findViewById(R.id.right_tv);
        titleTv= (TextView) findViewById(R.id.title_tv);
        rightTv.setOnClickListener(this);
    }
    private void initActivity(){
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Null when no login result was stored; it is then posted as-is with the request.
        userNo = preferences.getString("userNo",null);
        workflowId=getIntent().getStringExtra("workflowId");
        workflowName=getIntent().getStringExtra("workflowName");
        titleTv.setText(workflowName);
        requestNodeList(workflowId);
        adapter = new NodeAdapter(this, R.layout.approval_node_layout);
        nodeLv.setAdapter(adapter);
    }
    /**
     * 获取节点列表，支持半自定义
     */

    public void requestNodeList(String workflowId) {
        final DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.showProgressDialog("数据加载中...");
        Map<String, String> sendParam = new HashMap<>();
        sendParam.put("userNo", userNo);
        sendParam.put("workflowId", workflowId);
        LogUtils.d("url", "http://workflow.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getWorkflowStructure|||" + sendParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://workflow.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getWorkflowStructure", sendParam,new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalHalfCustomActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "节点列表：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Stays empty when statusCode is absent or null, so such a response takes the
                    // error branch below.
                    String status = "";
                    if (!jsonObject.isNull("statusCode")) {
                        status = jsonObject.getString("statusCode");
                    }
                    if ("200".equalsIgnoreCase(status)) {
                        // Gson turns the data array into ApprovalHalfNode objects, replacing the
                        // previous list rather than merging into it.
                        datas = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ApprovalHalfNode> >() {
                        }.getType());
                        adapter.setmDatas(datas);
                        adapter.notifyDataSetChanged();
                        containerLl.setVisibility(View.VISIBLE);
                    } else {
                        // If the response also lacks message, getString throws and the catch below
                        // shows the generic server error instead.
                        CustomToast.showToast(ApprovalHalfCustomActivity.this, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ApprovalHalfCustomActivity.this, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalHalfCustomActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private class NodeAdapter extends CommonAdapter<ApprovalHalfNode> {

        public NodeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder,final ApprovalHalfNode approvalNode) {
            if(1==datas.size()){
                holder.setVisible(R.id.vertical_line,false);
            }
            else {
                if(holder.getPosition()==(datas.size()-1)){
                    holder.setVisible(R.id.vertical_line,false);
                }
                else {
                    holder.setVisible(R.id.vertical_line,true);
                }
            }
            // Every bind builds a fresh horizontal layout manager and AprovalNodeAdapter, so the
            // inner list always reflects the current node list of this row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.nodelist_rv);
            recyclerView.setLayoutManager(layoutManager);
            final AprovalNodeAdapter aprovalNodeAdapter = new AprovalNodeAdapter(ApprovalHalfCustomActivity.this, R.layout.node_layout_list);
            aprovalNodeAdapter.setmDatas(approvalNode.getNodeList());
            recyclerView.setAdapter(aprovalNodeAdapter);
            aprovalNodeAdapter.setOnItemClickListener(new AprovalNodeAdapter.onItemClickListener() {
                @Override
                public void OnItemClick(View view, int positon) {
                    // Passes the tapped view so the dialog can write the chosen name into it, plus
                    // the outer row and the inner node index used to find the person list.
                    showDefinePerson(view, holder.getPosition(),positon);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                getNodInfo();
                break;
        }
    }

    /**
     * Collects, for every node with isUserDefine 1, the user numbers of its selected people joined
     * by commas, e.g. selected users a and c give "a,c". Nodes with other isUserDefine values are
     * skipped.
     */
    private void getNodInfo(){
        nodes.clear();
        for(int i=0;i<datas.size();i++){
            for(int j=0;j<datas.get(i).getNodeList().size();j++){
                if(1==datas.get(i).getNodeList().get(j).getIsUserDefine()){
                    String persons="";
                    for(int k=0;k<datas.get(i).getNodeList().get(j).getDefinePersonList().size();k++){
                        if(1==datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getIsSelect()){
                            if(TextUtils.isEmpty(persons)){
                                persons+=datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getUserNo();
                            }
                            else {
                                persons+=",";
                                persons+=datas.get(i).getNodeList().get(j).getDefinePersonList().get(k).getUserNo();
                            }
                        }
                    }
                    // One user-defined node without any selection aborts the whole submit with a
                    // toast; no result is set and the activity stays open.
                    if(TextUtils.isEmpty(persons)){
                        CustomToast.showToast(this,"请选择所有节点人员",1000);
                        return;
                    }
                    ApprovalNode approvalNode=new ApprovalNode(datas.get(i).getNodeList().get(j).getId(), persons);
                    nodes.add(approvalNode);
                }
            }
        }
        Intent intent=new Intent();
        intent.putExtra("workflowId",workflowId);
        // With no user-defined nodes the list is empty and Gson writes "[]".
        intent.putExtra("defineNodeList",new Gson().toJson(nodes));
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * 显示自定义相关节点人员
     */
    private void showDefinePerson(final View view, final int pos, final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v =LayoutInflater.from(this).inflate(R.layout.approval_selectperson_layout,null);
        ListView lv=(ListView)v.findViewById(R.id.person_lv);
        TextView mCancelTv=(TextView)v.findViewById(R.id.cancel_tv);
        TextView mSureTv=(TextView)v.findViewById(R.id.sure_tv);
        if(selectAdapter==null){
            selectAdapter=new SelectAdapter(this,R.layout.approval_itemselect_item);
        }
            selectAdapter.setmDatas(datas.get(pos).getNodeList().get(position).getDefinePersonList());
        lv.setAdapter(selectAdapter);
        final Dialog dialog= builder.create();
        dialog.show();
        // The custom view is set on the window after show, so it replaces the default alert
        // content.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index counts selected people and selectPos keeps the last selected one; e.g.
                // selections at 0 and 2 give index 2 and the "more person" label, a single
                // selection at 1 shows that user's name.
                int index=0;
                int selectPos=0;
                    for(int i=0;i<datas.get(pos).getNodeList().get(position).getDefinePersonList().size();i++){
                        if(1==datas.get(pos).getNodeList().get(position).getDefinePersonList().get(i).getIsSelect()){
                            index++;
                            selectPos=i;
                        }
                    }
                if(index==0){
                    // The dialog stays open here so the user can still choose someone.
                    CustomToast.showToast(ApprovalHalfCustomActivity.this,"请选择人员",1000);
                } else if(1!=index){
                    ((TextView)view).setText(R.string.more_person);
                    dialog.dismiss();
                } else {
                        ((TextView)view).setText(datas.get(pos).getNodeList().get(position).getDefinePersonList().get(selectPos).getUserName());
                    dialog.dismiss();
                }
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public String getActivityName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }

    /**
     * Renders each candidate as name, user number and department, with an icon reflecting
     * isSelect.
     */
    class SelectAdapter extends CommonAdapter<ApprovalHalfNode.NodeListBean.DefinePersonListBean> {
        public SelectAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalHalfNode.NodeListBean.DefinePersonListBean definePersonListBean) {
            holder.setText(R.id.user_name_tv,definePersonListBean.getUserName() + "  " + definePersonListBean.getUserNo() + "    " + definePersonListBean.getDeptName());
            if(1==definePersonListBean.getIsSelect()){
                holder.setImageResource(R.id.select_icon_tv,R.mipmap.vanguard_select);
            }
            else {
                holder.setImageResource(R.id.select_icon_tv,R.mipmap.vanguard_noselect);
            }
            holder.setOnClickListener(R.id.select_icon_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isSelect between 1 and 0 directly on the bean, then refreshes the list
                    // so the icon matches.
                    if(1==definePersonListBean.getIsSelect()){
                        definePersonListBean.setIsSelect(0);
                    }
                    else {
                        definePersonListBean.setIsSelect(1);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
