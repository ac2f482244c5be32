/*
 * Shows each VGServiceAreaCarBean as a three-row card whose title is the person's name, with the
 * car number and the service area below it. The list widget asks getCount for the size and getView
 * for each row. getView reuses any row passed back in, reading its cached views from the
 * ViewHolder in the tag, and inflates a new one only when none is given. Tapping a card's detail
 * view passes the view and the row position to the ClickOneListener.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGServiceAreaCarBean;

import java.util.List;

public class VGServiceAreaCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter stores the caller's list without copying it, so the caller must call
     * notifyDataSetChanged after any change.
     */
    private List<VGServiceAreaCarBean> VGServiceAreaCarBeans;
    private ClickOneListener clickOneListener;

    public VGServiceAreaCarAdapter(Context context, List<VGServiceAreaCarBean> VGServiceAreaCarBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGServiceAreaCarBeans = VGServiceAreaCarBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGServiceAreaCarBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGServiceAreaCarBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means ids move with slots, not with items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGServiceAreaCarBean bean = VGServiceAreaCarBeans.get(position);
        final ViewHolder holder;
        // A row is inflated and given a ViewHolder only on first use; later binds reuse the tag
        // set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title shows the name rather than a car number; the car number goes in the first
        // labelled row.
        holder.tv_title.setText(bean.getC_PersonName());
        holder.tv_title1.setText("车号");
        holder.tv_des1.setText(bean.getC_CarsCarNo());
        holder.tv_title2.setText("所属服务区");
        holder.tv_des2.setText(bean.getC_ServiceArea());

        // The listener is rebound on each call so it captures the position shown now; a null
        // listener throws only when tapped.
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
        /**
         * Each id must exist in vertical_three_card_cell, or the field stays null and the setText
         * calls throw.
         */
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
