/*
 * Shows each VGLimitEnranceBean as a three-row card whose title is the car number and whose two
 * labelled rows hold the end date and the reason. A list widget reads the size through getCount
 * and fetches rows through getView. That method reuses a row passed back in when it can, and finds
 * the row's views through the ViewHolder kept in the view tag. Clicks on the detail view are
 * passed to the ClickOneListener with the row position, which indexes the same list.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGLimitEnranceBean;

import java.util.List;

public class VGLimitEntranceAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list, not a copy; call notifyDataSetChanged after changing it so
     * the counts and rows stay in step.
     */
    private List<VGLimitEnranceBean> VGLimitEnranceBeans;
    private ClickOneListener clickOneListener;

    public VGLimitEntranceAdapter(Context context, List<VGLimitEnranceBean> VGLimitEnranceBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGLimitEnranceBeans = VGLimitEnranceBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGLimitEnranceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGLimitEnranceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions act as ids, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGLimitEnranceBean bean = VGLimitEnranceBeans.get(position);
        final ViewHolder holder;
        // Inflation only happens for a new row; a recycled row keeps its ViewHolder from the
        // earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(bean.getC_CarNo());
        // The labels are constant but are set on each bind, because this card layout is also
        // filled by the other adapters with their own labels.
        holder.tv_title1.setText("黑名单结束时间");
        holder.tv_des1.setText(bean.getD_EnjoinEndDate());
        holder.tv_title2.setText("黑名单原因");
        holder.tv_des2.setText(bean.getC_EnjoinReason());

        // A fresh listener on each bind captures this call's position; a null listener from the
        // constructor fails only when the detail view is tapped.
        holder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v, position);
            }
        });

        return convertView;
    }

    public interface ClickOneListener {
        void ClickOne(View view, int position);
    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_title1;
        TextView tv_des1;
        TextView tv_title2;
        TextView tv_des2;
        TextView tv_todetail;
        public ViewHolder(View convertView) {
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_todetail = convertView.findViewById(R.id.tv_todetail);
            tv_title1 = convertView.findViewById(R.id.tv_title1);
            tv_des1 = convertView.findViewById(R.id.tv_des1);
            tv_title2 = convertView.findViewById(R.id.tv_title2);
            tv_des2 = convertView.findViewById(R.id.tv_des2);
        }
    }
}
