/*
 * Shows selected carbon-copy recipients as labels in a RecyclerView, using a layout id supplied by
 * the caller. Each label reads user name followed by the user number in brackets and has a delete
 * icon. The adapter only reports deletions through the UpdateUI callback and leaves the list
 * change to the caller. setmDatas keeps the caller's list, and addlist and clear change that same
 * object.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.model.PersonBean;
import com.lannoria.family.lib_process_approval.R;

import java.util.List;

/**
 * 抄送者标签适配器
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private Context mContext;
    private List<PersonBean> list;
    private int layoutId;

    public void setUpdateUI(LabelAdapter.UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    private UpdateUI updateUI;
    public List<PersonBean> getmDatas(){
        return list;
    }
    public void setmDatas(List<PersonBean> list){
        // The list is kept by reference, so the caller's list and the adapter's list are the same
        // object.
        this.list=list;
    }
    public void addlist(List<PersonBean> list){
        this.list.addAll(list);
    }
    public void clear(){
        list.clear();
    }
    public interface UpdateUI {
        void deletePerson(int position);
    }

    public LabelAdapter(Context mContext,int itemLayoutId) {
        this.layoutId=itemLayoutId;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A user name "A" with user number "7" is shown as "A[7]".
        holder.nameTv.setText(list.get(position).getUserName()+"["+list.get(position).getUserNo()+"]");
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the position captured when this row was bound and must have
                // been set through setUpdateUI before the icon is tapped.
                updateUI.deletePerson(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private View deleteIv;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.user_name_num_tv);
            deleteIv=itemView.findViewById(R.id.delete_iv);
        }
    }
}
