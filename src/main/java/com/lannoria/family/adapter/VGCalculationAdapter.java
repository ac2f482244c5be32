/*
 * Shows weighing records as four-row cards. The title joins two bean fields, and three label/value
 * rows show the gross and tare weighing points and the net weight. A tap on the detail view calls
 * the supplied listener with the row position. The bean list is held by reference, so after the
 * caller changes it, notifyDataSetChanged must be called here before rows and count agree.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGCalculationBean;

import java.util.List;

public class VGCalculationAdapter extends BaseAdapter {

    private Context context;
    private ClickOneListener clickOneListener;
    private List<VGCalculationBean> vGCalculationBeans;

    public VGCalculationAdapter(Context context, List<VGCalculationBean> vGCalculationBeans, ClickOneListener clickOneListener) {
        this.context = context;
        this.vGCalculationBeans = vGCalculationBeans;
        this.clickOneListener = clickOneListener;
    }

    @Override
    public int getCount() {
        return vGCalculationBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return vGCalculationBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VGCalculationBean item = vGCalculationBeans.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_four_card_cell, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is the two bean values joined by a hyphen, e.g. "A1" and "coal" give
        // "A1-coal".
        viewHolder.tv_title.setText(item.getCarrierno() + "-" + item.getMtrlname());
        viewHolder.tv_title1.setText("毛重磅点");
        // Concatenating with "" turns any value, including a number, into text; a null value
        // becomes the text "null". The tare point below is passed to setText as it is.
        viewHolder.tv_des1.setText(item.getGROSSWGTSITE() + "");
        viewHolder.tv_title2.setText("皮重磅点");
        viewHolder.tv_des2.setText(item.getTARTWGTSITE());
        viewHolder.tv_title3.setText("净重重量（吨）");
        viewHolder.tv_des3.setText(item.getNetwgt() + "");

        // Rebinding replaces the listener of a reused cell, so the reported position matches the
        // row now displayed.
        viewHolder.tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOneListener.ClickOne(v, position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tv_title, tv_todetail;
        TextView tv_title1, tv_des1;
        TextView tv_title2, tv_des2;
        TextView tv_title3, tv_des3;

        public ViewHolder(View convertView) {
            this.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            this.tv_todetail = (TextView) convertView.findViewById(R.id.tv_todetail);
            this.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            this.tv_des1 = (TextView) convertView.findViewById(R.id.tv_des1);
            this.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            this.tv_des2 = (TextView) convertView.findViewById(R.id.tv_des2);
            this.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
            this.tv_des3 = (TextView) convertView.findViewById(R.id.tv_des3);
        }
    }

    public interface ClickOneListener {
        void ClickOne(View v, int position);
    }
}
