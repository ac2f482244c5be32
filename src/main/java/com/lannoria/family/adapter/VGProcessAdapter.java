/*
 * Shows each VGProcessBean as a four-row card holding the car number, the type, the status and the
 * in-date. A list widget gets the size from getCount and each visible row from getView. getView
 * inflates the four-row layout only when no row is offered for reuse, caches the child views in a
 * ViewHolder kept as the tag, and writes the bean's values on each call. Taps on the detail view
 * reach the ClickOneListener with the row position.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGProcessBean;

import java.util.List;

public class VGProcessAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held directly; after it changes, notifyDataSetChanged is needed before
     * the widget asks for rows again.
     */
    private List<VGProcessBean> VGProcessBeans;
    private ClickOneListener clickOneListener;

    public VGProcessAdapter(Context context, List<VGProcessBean> VGProcessBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.VGProcessBeans = VGProcessBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return VGProcessBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return VGProcessBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is tied to the slot and not to the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGProcessBean bean = VGProcessBeans.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            // This adapter uses the four-row layout because it fills a third label and value pair.
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_four_card_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(bean.getC_CarNo());

        holder.tv_title1.setText("单据类型");
        // Appending "" makes a String, so the CharSequence version of setText is used; a bare int
        // would select setText(int), which looks up a string resource by that id.
        holder.tv_des1.setText(bean.getI_FlowType()+"");
        holder.tv_title2.setText("单据状态");
        holder.tv_des2.setText(bean.getI_FlowStatus());

        holder.tv_title3.setText("入厂时间");
        holder.tv_des3.setText(bean.getD_InDate());

        // The listener is set on each bind so that a recycled row reports its current position.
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
        TextView tv_title3;
        TextView tv_des3;
        TextView tv_todetail;

        /**
         * The third pair, tv_title3 and tv_des3, must exist in vertical_four_card_cell; a missing
         * id leaves the field null and binding throws.
         */
        public ViewHolder(View convertView) {
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_todetail = convertView.findViewById(R.id.tv_todetail);
            tv_title1 = convertView.findViewById(R.id.tv_title1);
            tv_des1 = convertView.findViewById(R.id.tv_des1);
            tv_title2 = convertView.findViewById(R.id.tv_title2);
            tv_des2 = convertView.findViewById(R.id.tv_des2);
            tv_title3 = convertView.findViewById(R.id.tv_title3);
            tv_des3 = convertView.findViewById(R.id.tv_des3);
        }
    }
}
