/*
 * Shows a list of ProcessBean entries received through the launching intent and lets the user mark
 * at most one of them as checked. The activity and its inner adapter share one list object. The
 * adapter writes each item's isCheck flag ("0" or "1") and keeps a matching Integer tag on the
 * row's check icon. The start button then reads those flags back from the shared list.
 */
package com.lannoria.family.activity.home.approval;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.ProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApprovalProcessActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView startProcessTv;

    private ProcessListAdapter processListAdapter;
    /**
     * Replaced in initActivity by the intent's list. The adapter keeps that same list object, so
     * flags it changes are the ones onClick later reads.
     */
    private ArrayList<ProcessBean> processBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process);
        // initViews must run first, because initActivity attaches the adapter to the recyclerView
        // found there.
        initViews();
        initActivity();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.process_rv);
        startProcessTv = (TextView) findViewById(R.id.start_process_tv);
        startProcessTv.setOnClickListener(this);
    }

    private void initActivity() {
        // The intent must carry a parcelable ProcessBean list under "data", since the adapter
        // calls size() and get() on whatever is stored here.
        processBeans = getIntent().getParcelableArrayListExtra("data");
        processListAdapter = new ProcessListAdapter(this, processBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(processListAdapter);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_process_tv:
                // Only logs each item's check flag together with its index; no other action is
                // taken for this button.
                for (int i = 0; i < processBeans.size(); i++) {
                    Log.d("111", "返回的选择项目" + processBeans.get(i).getIsCheck() + "||==" + i);
                }
                break;
            default:
                break;
        }
    }

    private class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ViedHolder> {
        private Context mContext;
        private LayoutInflater inflater;
        private List<ProcessBean> mDatas;

        public ProcessListAdapter(Context mContext, List<ProcessBean> mDatas) {
            this.mDatas = mDatas;
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);

            // Resets every item to "0", so the list always starts with nothing checked, whatever
            // flags the intent delivered.
            renewData();
        }

        @Override
        public ViedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.approval_process_list, parent, false);
            return new ViedHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViedHolder holder, int position) {
            final ProcessBean item = mDatas.get(position);
            holder.nameTv.setText(item.getWorkflowName());
            holder.memoTv.setText(item.getRemark());
            holder.numTv.setText(item.getConditionNum());
            holder.timeTv.setText(item.getCreateDateTime());
            holder.personTv.setText(item.getCreateUserName()+"["+item.getCreateUserId()+"]");

            // The tag mirrors the flag so the click handler can read the row's state from the view
            // itself. A flag other than "0" or "1" leaves the tag and image unchanged.
            if ("0".equals(item.getIsCheck())) {
                holder.checkIv.setTag(0);
                holder.checkIv.setImageResource(R.drawable.yes_uncheck);
            } else if ("1".equals(item.getIsCheck())) {
                holder.checkIv.setTag(1);
                holder.checkIv.setImageResource(R.drawable.yes_checked);
            }
            holder.checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before toggling gives single selection. For example,
                    // with item 2 checked, tapping item 5 (tag 0) resets all items to "0" and sets
                    // item 5 to "1". Tapping item 5 again reads tag 1 and leaves everything at
                    // "0". The tag still holds the pre-reset state, so it decides the toggle
                    // direction.
                    renewData();
                    int tag = (int) v.getTag();

                    if (tag == 0) {
                        holder.checkIv.setImageResource(R.drawable.yes_checked);
                        holder.checkIv.setTag(1);
                        item.setIsCheck("1");
                    } else if (1 == tag) {
                        holder.checkIv.setImageResource(R.drawable.yes_uncheck);
                        holder.checkIv.setTag(0);
                        item.setIsCheck("0");
                    }
                    // A full rebind is needed because renewData changed the flags of other items
                    // whose rows are still showing their old icon and tag.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Sets isCheck to "0" on every item in the shared list, in place.
         */
        private void renewData() {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setIsCheck("0");
            }
        }

        /**
         * Caches the row's text views and check icon once per inflated row, so binding avoids
         * repeated lookups.
         */
        class ViedHolder extends RecyclerView.ViewHolder {
            private TextView nameTv;
            private TextView memoTv;
            private TextView numTv;
            private TextView personTv;
            private TextView timeTv;
            private ImageView checkIv;

            public ViedHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.process_name_tv);
                memoTv = (TextView) itemView.findViewById(R.id.process_memo_tv);
                numTv = (TextView) itemView.findViewById(R.id.process_num_tv);
                personTv = (TextView) itemView.findViewById(R.id.process_person_tv);
                timeTv = (TextView) itemView.findViewById(R.id.process_time_tv);

                checkIv = (ImageView) itemView.findViewById(R.id.check_iv);
            }
        }
    }
}
