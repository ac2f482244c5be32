/*
 * Binds timeline records to rows that show the time, an optional title and a description.
 */
package com.lannoria.family.activity.performance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;
import com.lannoria.family.activity.performance.beans.TimelineItem;

import java.util.List;

/**
 * 绩效得分时间轴
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    private final List<TimelineItem> items;

    public TimelineAdapter(List<TimelineItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimelineViewHolder holder, int position) {
        TimelineItem item = items.get(position);
        holder.tvTime.setText(item.time);
        holder.tvTitle.setText(item.title);
        // The title row collapses (GONE) when the title is null or empty, so entries without a
        // title take no space. Rebinding sets visibility again, so a recycled row does not keep
        // the previous state.
        holder.tvTitle.setVisibility(item.title == null || item.title.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvDescription.setText(item.description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TimelineViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvDescription;

        TimelineViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }
    }
}
