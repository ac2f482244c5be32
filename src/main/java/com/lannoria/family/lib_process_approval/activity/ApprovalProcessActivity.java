/*
 * Shows a list of process items passed in through the launching Intent and lets the user tick one
 * of them. initActivity takes the parcelable list stored under "data", and the inner adapter works
 * on that same list object, so the check flags the adapter writes are the ones onClick later logs.
 * The adapter clears every flag when it is built and again before each tick, so at most one item
 * holds "1" at any time.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.model.ProcessBean;
import com.lannoria.family.lib_process_approval.R;

import java.util.ArrayList;
import java.util.List;

public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ApprovalProcessActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView startProcessTv;
    /**
     * Replaced in initActivity by the list from the Intent; the adapter keeps the same list
     * object, so flag changes made by the adapter are visible here.
     */
    private ArrayList<ProcessBean> processBeans = new ArrayList<>();
    private ProcessListAdapter processListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process);
        initViews();
        // initViews must run first so recyclerView is set when initActivity attaches the layout
        // manager and adapter.
        initActivity();

    }

    private void initViews() {
        recyclerView = findViewById(R.id.process_rv);
        startProcessTv = findViewById(R.id.start_process_tv);
        startProcessTv.setOnClickListener(this);
    }

    private void initActivity() {
        processBeans = getIntent().getParcelableArrayListExtra("data");
        processListAdapter = new ProcessListAdapter(ApprovalProcessActivity.this, processBeans);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(ApprovalProcessActivity.this);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(processListAdapter);
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only writes each item's check flag and its index to the debug log; nothing else happens
        // on this click.
        if (v.getId() == R.id.start_process_tv) {
            for (int i = 0; i < processBeans.size(); i++) {
                Log.d("111", "返回的选择项目" + processBeans.get(i).getIsCheck() + "||==" + i);
            }
        }
    }

    private class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ViedHolder> {
        private Context mContext;
        private LayoutInflater inflater;
        private List<ProcessBean> mDatas;

        public ProcessListAdapter(Context context, List<ProcessBean> data) {
            mDatas = data;
            mContext = context;
            inflater = LayoutInflater.from(context);
            // Resets every item's flag to "0", so any flags carried in from the Intent are dropped
            // and the list starts with nothing ticked.
            renewData();
        }

        @Override
        public ViedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.approval_process_list, parent, false);
            ViedHolder viedHolder = new ViedHolder(view);
            return viedHolder;
        }

        @Override
        public void onBindViewHolder(ViedHolder holder, final int position) {
            final ProcessBean processBean = mDatas.get(position);
            holder.nameTv.setText(processBean.getWorkflowName());
            holder.memoTv.setText(processBean.getRemark());
            holder.numTv.setText(processBean.getConditionNum());
            holder.timeTv.setText(processBean.getCreateDateTime());
            holder.personTv.setText(processBean.getCreateUserName() + "[" + processBean.getCreateUserId() + "]");
            // Only "0" and "1" are handled; the tag mirrors the flag so the click listener can
            // read the row's current state from the view itself.
            if ("0".equals(processBean.getIsCheck())) {
                holder.checkIv.setTag(0);
                holder.checkIv.setImageResource(R.drawable.yes_uncheck);
            } else if ("1".equals(processBean.getIsCheck())) {
                holder.checkIv.setTag(1);
                holder.checkIv.setImageResource(R.drawable.yes_checked);
            }
            holder.checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first makes the choice single-select. Example: item 1 is
                    // ticked and the user taps item 3 (tag 0); all flags become "0", item 3
                    // becomes "1", and after the refresh item 1 redraws as unchecked.
                    renewData();
                    // The tag still describes what this row showed before the reset, so tapping a
                    // ticked row (tag 1) leaves every item at "0".
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        holder.checkIv.setImageResource(R.drawable.yes_checked);
                        holder.checkIv.setTag(1);
                        processBean.setIsCheck("1");
                    } else if (1 == tag) {
                        holder.checkIv.setImageResource(R.drawable.yes_uncheck);
                        holder.checkIv.setTag(0);
                        processBean.setIsCheck("0");
                    }
                    // Rebinds all rows so that the other rows' images match their reset flags, not
                    // just the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Writes "0" into every item's flag; used both at construction and before each tick.
         */
        private void renewData() {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setIsCheck("0");
            }
        }

        class ViedHolder extends RecyclerView.ViewHolder {
            private TextView nameTv;
            private TextView memoTv;
            private TextView numTv;
            private TextView timeTv;
            private TextView personTv;
            private ImageView checkIv;

            public ViedHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.process_name_tv);
                memoTv = itemView.findViewById(R.id.process_memo_tv);
                numTv = itemView.findViewById(R.id.process_num_tv);
                personTv = itemView.findViewById(R.id.process_person_tv);
                timeTv = itemView.findViewById(R.id.process_time_tv);
                checkIv = itemView.findViewById(R.id.check_iv);
            }
        }

    }

}
