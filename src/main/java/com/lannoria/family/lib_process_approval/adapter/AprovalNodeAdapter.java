/*
 * Shows approval nodes as labelled chips in a RecyclerView, using a layout id supplied by the
 * caller. A list must be supplied through setmDatas before the adapter is counted or bound, and
 * addlist and clear then change that same list object. Only chips for user-defined nodes pass taps
 * to the registered listener, which must be set before such a chip is tapped.
 */
package com.lannoria.family.lib_process_approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.ApprovalHalfNode;

import java.util.List;

/** 
 * 审批节点适配器
 */
public class AprovalNodeAdapter extends RecyclerView.Adapter<AprovalNodeAdapter.ViewHolder> {

    private Context mContext;
    private List<ApprovalHalfNode.NodeListBean> list;
    private onItemClickListener onItemClickListener;
    private int layoutId;
    public void setOnItemClickListener(AprovalNodeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public List<ApprovalHalfNode.NodeListBean> getmDatas(){
        return list;
    }
    public void setmDatas(List<ApprovalHalfNode.NodeListBean> list){
        // Keeps the caller's list by reference, so addlist and clear below modify the caller's
        // list too.
        this.list=list;
    }
    public void addlist(List<ApprovalHalfNode.NodeListBean> list){
        this.list.addAll(list);
    }
    public void clear(){
        list.clear();
    }

    public AprovalNodeAdapter(Context context, int layoutId) {
        this.layoutId=layoutId;
        this.mContext=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ApprovalHalfNode.NodeListBean item = list.get(position);
        // A node with isUserDefine equal to 1 shows the define_person text on a green background,
        // whatever its persons value is.
        if (1==item.getIsUserDefine()){
            holder.nameTv.setText(R.string.define_person);
            holder.nameTv.setBackgroundResource(R.drawable.green_6dp_bg);
        }else {
            holder.nameTv.setBackgroundResource(R.drawable.blue_6dp_bg);
            // The persons string is split on commas to decide between one name and the more_person
            // text; for example, "a" gives length 1 and shows getPersonName, while "a,b" gives 2
            // and shows more_person. An empty string also splits to length 1.
            if (1==list.get(position).getPersons().split(",").length){
                holder.nameTv.setText(list.get(position).getPersonName());
            }else {
                holder.nameTv.setText(R.string.more_person);
            }
        }



        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other nodes ignore taps; the listener is called without a null check and
                // receives the position captured at bind time.
                if (1==item.getIsUserDefine()){
                    onItemClickListener.OnItemClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv=itemView.findViewById(R.id.name_tv);
        }
    }
    public   interface onItemClickListener{
        void OnItemClick(View v, int i);
    }
}
