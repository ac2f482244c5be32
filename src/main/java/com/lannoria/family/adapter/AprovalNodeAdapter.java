/*
 * Lists approval nodes in a RecyclerView as one coloured label per node, and passes taps on
 * user-defined nodes to a registered listener. The data list starts null and is supplied by
 * setmDatas; addlist and clear then change that same list in place. getItemCount, addlist and
 * clear all dereference the list, so setmDatas must come first.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.ApprovalHalfNode;

import java.util.List;

/**
 *  描述：手动选择节点适配器
 */

public class AprovalNodeAdapter extends RecyclerView.Adapter<AprovalNodeAdapter.ViewHolder> {

    private Context mContext;
    private int layoutId;
    /**
     * Shared by reference with the caller: setmDatas stores the list it is given, and getmDatas
     * returns that same list.
     */
    private List<ApprovalHalfNode.NodeListBean> list;

    //回调接口
    private onItemClickListener onItemClickListener;

    //回调方法
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<ApprovalHalfNode.NodeListBean> getmDatas() {
        return list;
    }

    public void setmDatas(List<ApprovalHalfNode.NodeListBean> mDatas) {
        this.list = mDatas;
    }

    /**
     * No notify call is made here, so the RecyclerView shows the new items only after a notify
     * from elsewhere.
     */
    public void addlist(List<ApprovalHalfNode.NodeListBean> mDatas) {
        list.addAll(mDatas);
    }

    public void clear() {
        list.clear();
    }

    public AprovalNodeAdapter(Context mContext, int layoutId) {
        this.layoutId = layoutId;
        this.mContext = mContext;
    }

    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ApprovalHalfNode.NodeListBean item = list.get(position);

        // An isUserDefine of 1 gives a green label with a fixed text; any other value gives a blue
        // label.
        if (1 == item.getIsUserDefine()) {
            holder.nameTv.setText(R.string.define_person);
            holder.nameTv.setBackgroundResource(R.drawable.green_6dp_bg);
        } else {
            holder.nameTv.setBackgroundResource(R.drawable.blue_6dp_bg);
            // Persons is a comma-separated list. "a" has one entry and shows the person's name,
            // while "a,b" has two and shows the shared "more" text. split drops trailing empty
            // parts, so "a," also counts as one.
            int size = item.getPersons().split(",").length;
            if (1 == size) {
                holder.nameTv.setText(list.get(position).getPersonName());
            } else {
                holder.nameTv.setText(R.string.more_person);
            }
        }

        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义节点
                if (1 == item.getIsUserDefine()) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onItemClickListener {
        void OnItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
