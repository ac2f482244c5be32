/*
 * Lets the user build an ordered list of approvers for a custom workflow and returns their user
 * numbers to the caller. The list starts with one blank entry kept at its end, which the adapter
 * draws as the add row. Picking a person from that row inserts a new entry just before it, while
 * the add icon on an existing row replaces that row's person. The right-hand title button joins
 * the user numbers of every entry but the last and sends them back with the workflow id as the
 * result.
 */
package com.lannoria.family.activity.home.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.ApprovalCustom;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.view.PersonDialog;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCustomActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ApprovalCustomActivity.class.getSimpleName();
    private TextView rightTv;
    /**
     * Shared by the adapter and the dialog callback; its last element is the blank entry that
     * stands for the add row.
     */
    private List<ApprovalCustom> datas = new ArrayList<>();
    private NodeAdapter adapter;
    private MyListView nodeLv;
    private SharedPreferences preferences;
    private String userNo;
    private String workflowId;
    private TextView titleTv;
    private String workflowName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_custom);
        initViews();
        initActivity();
    }

    private void initViews() {
        nodeLv = (MyListView) findViewById(R.id.process_node_mlv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);

        rightTv.setOnClickListener(this);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        workflowId = getIntent().getStringExtra("workflowId");
        workflowName = getIntent().getStringExtra("workflowName");
        // The title shows the workflow name from the intent; the workflow id is only echoed back
        // in the result.
        titleTv.setText(workflowName);

        adapter = new NodeAdapter(this, R.layout.approval_custom_layout);
        // Seeds the blank entry in front of which every insertion is placed.
        datas.add(new ApprovalCustom());
        adapter.setmDatas(datas);
        nodeLv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:

                StringBuffer sb = new StringBuffer();
                // Stops one short of the end so the blank last entry is left out. For entries A, B
                // and the blank one, the result is A's number, a comma, then B's number.
                for (int i = 0; i < datas.size() - 1; i++) {
                    if (0 == i) {
                        sb.append(datas.get(i).getUserNo());
                    } else {
                        sb.append(",").append(datas.get(i).getUserNo());
                    }
                }

                // With only the blank entry the string is empty, so a toast asks for people and
                // the screen stays open.
                if (TextUtils.isEmpty(sb.toString())) {
                    CustomToast.showToast(this, "请添加人员", 1000);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("defineUserNos", sb.toString());
                    intent.putExtra("workflowId", workflowId);
                    // Returns the comma-separated numbers under defineUserNos together with the
                    // workflow id that was passed in.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    private class NodeAdapter extends CommonAdapter<ApprovalCustom> {

        public NodeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, ApprovalCustom approvalCustom) {
            holder.setText(R.id.select_info_tv, approvalCustom.getUserNo() + "  " + approvalCustom.getUserName());
            holder.setImageResource(R.id.left_icon, R.drawable.approval_select_icon);

            // A single entry means only the blank one exists, so it is drawn as the add row with
            // no connecting lines.
            if (1 == datas.size()) {
                if (0 == holder.getPosition()) {
                    holder.setVisible(R.id.top_line_v, false);
                    holder.setVisible(R.id.bottom_line_v, false);
                    holder.setImageResource(R.id.left_icon, R.drawable.approval_noselect_icon);
                    holder.setVisible(R.id.info_rl1, false);
                    holder.setVisible(R.id.info_rl2, true);
                }
            } else {
                // In a longer list the first row has only a line below it. The last row, the blank
                // one, is the add row with only a line above it. Middle rows have lines on both
                // sides.
                if (0 == holder.getPosition()) {
                    holder.setVisible(R.id.top_line_v, false);
                    holder.setVisible(R.id.bottom_line_v, true);
                    holder.setImageResource(R.id.left_icon, R.drawable.approval_select_icon);
                    holder.setVisible(R.id.info_rl1, true);
                    holder.setVisible(R.id.info_rl2, false);
                } else if (datas.size() - 1 == holder.getPosition()) {
                    holder.setVisible(R.id.top_line_v, true);
                    holder.setVisible(R.id.bottom_line_v, false);
                    holder.setImageResource(R.id.left_icon, R.drawable.approval_noselect_icon);
                    holder.setVisible(R.id.info_rl1, false);
                    holder.setVisible(R.id.info_rl2, true);
                } else {
                    holder.setVisible(R.id.top_line_v, true);
                    holder.setVisible(R.id.bottom_line_v, true);
                    holder.setImageResource(R.id.left_icon, R.drawable.approval_select_icon);
                    holder.setVisible(R.id.info_rl1, true);
                    holder.setVisible(R.id.info_rl2, false);
                }
            }

            // Tapping the add row inserts a person; with flag 0 the position argument is ignored.
            holder.setOnClickListener(R.id.info_rl2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(adapter, 0, 0);
                }
            });

            holder.setOnClickListener(R.id.add_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time, not at bind time, to pick the entry
                    // to replace.
                    showDialog(adapter, 1, holder.getPosition());
                }
            });
        }

    }

    /**
     * Flag 0 inserts the chosen person before the last entry, and flag 1 overwrites the name and
     * number of the entry at pos. Any other flag changes nothing but still refreshes and closes
     * the dialog. Nothing stops the same person from being added twice.
     */
    private void showDialog(final NodeAdapter adapter, final int flag, final int pos) {
        final PersonDialog personDialog = new PersonDialog(this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                if (0 == flag) {
                    datas.add(datas.size() - 1, new ApprovalCustom(personBean.getUserName(), personBean.getUserNo()));
                } else if (1 == flag) {
                    datas.get(pos).setUserName(personBean.getUserName());
                    datas.get(pos).setUserNo(personBean.getUserNo());
                }
                // The list is edited in place, so the adapter must be told to redraw.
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
