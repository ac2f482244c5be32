/*
 * Binds scorable tasks to rows that show the title, description, score and attachment name. A tap
 * on a row passes that row's TitleInfo to the listener given at construction.
 */
package com.lannoria.family.activity.performance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;
import com.lannoria.family.activity.performance.beans.TitleInfo;

import java.util.List;

/**
 * 可得分任务的列表，点击一行交给监听
 */
public class TitleInfoAdapter extends RecyclerView.Adapter<TitleInfoAdapter.TitleInfoViewHolder> {

    /**
     * Receives the TitleInfo of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(TitleInfo info);
    }

    private final List<TitleInfo> items;
    private final OnItemClickListener listener;

    public TitleInfoAdapter(List<TitleInfo> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TitleInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_info, parent, false);
        return new TitleInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleInfoViewHolder holder, int position) {
        TitleInfo info = items.get(position);
        holder.tvTitle.setText(info.questiontitle);
        holder.tvDescription.setText(info.description);
        // Only a null description hides the view. An empty string keeps it visible, with no text.
        holder.tvDescription.setVisibility(info.description == null ? View.GONE : View.VISIBLE);
        // num is a String, so it is shown as text rather than looked up as a resource id.
        holder.tvNum.setText(info.num);
        holder.tvFilename.setText(info.filename);
        // Set on every bind, so a recycled row reports the item it currently shows. The listener
        // must be non-null, or a tap throws.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TitleInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        TextView tvNum;
        TextView tvFilename;

        TitleInfoViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvFilename = itemView.findViewById(R.id.tv_filename);
        }
    }
}
