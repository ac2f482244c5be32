/*
 * Binds a list of PersonBean entries into RecyclerView rows. Each row shows the name followed by
 * the number in brackets and has a delete control. The list is held by reference: setmDatas
 * supplies it, and addlist and clear change it in place without notifying, so the owner must call
 * a notify method afterwards. A delete tap is passed back to the owner through the UpdateUI
 * callback as the bound position, and the owner handles the removal.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.PersonBean;

import java.util.List;

/**
 * 人员标签adapter
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Null until setmDatas is called; getItemCount and every bind read it, so it must be set
     * before the adapter is attached.
     */
    private List<PersonBean> list;
    private Context mContext;
    private int layoutId;

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    private UpdateUI updateUI;

    public List<PersonBean> getmDatas() {
        return list;
    }

    public void setmDatas(List<PersonBean> mDatas) {
        this.list = mDatas;
    }

    public void addlist(List<PersonBean> mDatas) {
        this.list.addAll(mDatas);
    }

    public void clear() {
        this.list.clear();
    }

    public LabelAdapter(Context mContext, int layoutId) {
        this.layoutId = layoutId;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For a user named Li with number 007 the row reads Li[007].
        holder.nameTv.setText(list.get(position).getUserName() + "[" + list.get(position).getUserNo() + "]");

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setUpdateUI must have been called before any delete tap, since the callback is
                // used here without a check.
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
            nameTv = (TextView) itemView.findViewById(R.id.user_name_num_tv);
            deleteIv = itemView.findViewById(R.id.delete_iv);
        }
    }

    public interface UpdateUI {
        void deletePerson(int position);
    }
}
