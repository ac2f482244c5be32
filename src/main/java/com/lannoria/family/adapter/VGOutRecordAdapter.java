/*
 * Turns each VGOutRecordBean into a three-row card that shows the car number, the post name and
 * the in/out time. getView is called by the list widget for each visible row. It inflates a row
 * only when convertView is null, keeps the row's child views in a ViewHolder stored as the tag,
 * and refills them from the bean at that position. Tapping the detail view calls the
 * ClickOneListener with the row position.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGOutRecordBean;

import java.util.List;

public class VGOutRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference and read on every getCount and getView, so it must not change
     * size without notifyDataSetChanged.
     */
    private List<VGOutRecordBean> vGOutRecordBeans;
    private ClickOneListener clickOneListener;

    public VGOutRecordAdapter(Context context, List<VGOutRecordBean> vGOutRecordBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.vGOutRecordBeans = vGOutRecordBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return vGOutRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return vGOutRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGOutRecordBean bean = vGOutRecordBeans.get(position);
        final ViewHolder holder;
        // Recycled rows arrive with their ViewHolder already in the tag, which saves repeated
        // findViewById searches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_three_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(bean.getCarsNo());
        holder.tv_title1.setText("出厂门岗");
        holder.tv_des1.setText(bean.getPastName());
        holder.tv_title2.setText("出厂时间");
        holder.tv_des2.setText(bean.getOutInTime());
        // The listener is rebound each time so that a reused row reports the position it now
        // shows.
        holder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v, position);
            }
        });

        return convertView;
    }

    /**
     * Each adapter declares its own ClickOneListener, so the caller implements this one; the
     * position indexes the list given to the constructor.
     */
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
         * Each of these ids must be present in vertical_three_card_cell, or the field is null and
         * binding throws.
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
