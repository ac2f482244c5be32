/*
 * Lets the user build a custom chain of approvers and returns it to the caller. datas starts with
 * one empty ApprovalCustom placeholder, and inserting at size()-1 keeps that placeholder at the
 * end. NodeAdapter draws each row from its position in datas and wires two taps into showDialog.
 * Tapping info_rl2 inserts the chosen person before the placeholder, and tapping add_icon replaces
 * the person on that row. The right_tv action joins the userNos of every entry except the last
 * into a comma-separated string and returns it with workflowId as RESULT_OK.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.PersonBean;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.CustomToast;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.view.PersonDialog;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.ApprovalCustom;

import java.util.ArrayList;
import java.util.List;

// 自定义审核流程
public class ApprovalCustomActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = ApprovalCustomActivity.class.getSimpleName();

    private NodeAdapter adapter;
    private MyListView nodeLv;
    private TextView rightTv;
    private TextView titleTv;
    private String userNo;
    private String workflowId;
    private String workflowName;
    // 接收审核流程数据源
    private List<ApprovalCustom> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_custom);
        initViews();
        initActivity();
    }
    private void initViews(){
        nodeLv = (MyListView)findViewById(R.id.process_node_mlv);
        rightTv = (TextView)findViewById(R.id.right_tv);
        titleTv = (TextView)findViewById(R.id.title_tv);
        rightTv.setOnClickListener(this);
    }
    private void initActivity(){
        User mUser = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo =mUser.getAccount();
        workflowId = getIntent().getStringExtra("workflowId");
        workflowName = getIntent().getStringExtra("workflowName");
        titleTv.setText(workflowName);
        adapter = new NodeAdapter(this,R.layout.approval_custom_layout);
        ApprovalCustom custom = new ApprovalCustom();
        // Seeds the placeholder, so the list first shows a single row in its add state.
        datas.add(custom);
        adapter.setmDatas(datas);
        nodeLv.setAdapter(adapter);
    }
    public void onClick(View v) {
        if(v.getId()==R.id.right_tv){
            StringBuffer mBuffer = new StringBuffer();
            // The loop stops before the last index to skip the placeholder. For example, [A with
            // userNo 001, B with userNo 002, placeholder] gives "001,002".
            for(int i=0;i<datas.size()-1;i++){
                if(i==0){
                    mBuffer.append(datas.get(i).getUserNo());
                } else{
                    mBuffer.append(",");
                    mBuffer.append(datas.get(i).getUserNo());
                }
            }
            // If only the placeholder exists, the buffer stays empty. A toast is shown and the
            // activity stays open.
            if(TextUtils.isEmpty(mBuffer.toString())){
                CustomToast.showToast(this,"请添加人员",1000);
                return;
            }
            Intent intent=new Intent();
            intent.putExtra("defineUserNos",mBuffer.toString());
            intent.putExtra("workflowId",workflowId);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    // 自定义listview适配器
    private class NodeAdapter extends CommonAdapter<ApprovalCustom>{
        public NodeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        /**
         * Row styling depends on position and list size. For example, with 3 entries, row 0 hides
         * the top line and shows info_rl1. Row 1 shows both lines and info_rl1. Row 2 hides the
         * bottom line, uses the noselect icon and shows info_rl2, the add entry.
         */
        public void convert(ViewHolder holder, ApprovalCustom approvalCustom) {
            holder.setText(R.id.select_info_tv,approvalCustom.getUserNo()+"  "+approvalCustom.getUserName());
            holder.setImageResource(R.id.left_icon,R.drawable.approval_select_icon);
            // A size of 1 means only the placeholder exists. Its row shows no connector lines and
            // only the add layout.
            if(1==datas.size()){
                if(holder.getPosition()==0){
                    holder.setVisible(R.id.top_line_v,false);
                    holder.setVisible(R.id.bottom_line_v,false);
                    holder.setImageResource(R.id.left_icon,R.drawable.approval_noselect_icon);
                    holder.setVisible(R.id.info_rl1,false);
                    holder.setVisible(R.id.info_rl2,true);
                }
            } else {
                if(holder.getPosition()==0){
                    holder.setVisible(R.id.top_line_v,false);
                    holder.setVisible(R.id.bottom_line_v,true);
                    holder.setImageResource(R.id.left_icon,R.drawable.approval_select_icon);
                    holder.setVisible(R.id.info_rl1,true);
                    holder.setVisible(R.id.info_rl2,false);
                } else if(datas.size()-1==holder.getPosition()){
                    holder.setVisible(R.id.top_line_v,true);
                    holder.setVisible(R.id.bottom_line_v,false);
                    holder.setImageResource(R.id.left_icon,R.drawable.approval_noselect_icon);
                    holder.setVisible(R.id.info_rl1,false);
                    holder.setVisible(R.id.info_rl2,true);
                } else{
                    holder.setVisible(R.id.top_line_v,true);
                    holder.setVisible(R.id.bottom_line_v,true);
                    holder.setImageResource(R.id.left_icon,R.drawable.approval_select_icon);
                    holder.setVisible(R.id.info_rl1,true);
                    holder.setVisible(R.id.info_rl2,false);
                }
            }
            // flag 0 means insert. The pos argument is ignored for inserts.
            holder.setOnClickListener(R.id.info_rl2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(adapter, 0, 0);
                }
            });
            // flag 1 means replace the person at this row. The position is read from the holder
            // when the click happens.
            holder.setOnClickListener(R.id.add_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(adapter, 1, holder.getPosition());
                }
            });
        }
    }

    // 选择人员的自定义dialog
    private void showDialog(final NodeAdapter adapter, final int flag, final int pos)
    {
        final PersonDialog personDialog = new PersonDialog(this,"选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener()
        {
            @Override
            public void onItemClick(View view, int posi, PersonBean mPersonBean)
            {
                if (0 == flag)
                {
                    // Inserting at size()-1 puts the person just before the placeholder. For
                    // example, from [placeholder] the result is [person, placeholder].
                    datas.add((datas.size()-1),new ApprovalCustom(mPersonBean.getUserName(),mPersonBean.getUserNo()));
                }
                else if (1 == flag)
                {
                    datas.get(pos).setUserName(mPersonBean.getUserName());
                    datas.get(pos).setUserNo(mPersonBean.getUserNo());
                }
                // Refreshes the list so convert re-runs and restyles every row for the new size,
                // then closes the dialog.
                adapter.notifyDataSetChanged();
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
