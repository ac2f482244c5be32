/*
 * Lists DangerousSource records, one row each, showing a check-type label, the department and the
 * time. getView recycles rows through a holder of three TextViews. It turns the raw check-type
 * code into a labelled, coloured text, while department and time are shown as stored.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.DangerousSource;

import java.util.ArrayList;

public class SafetyListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DangerousSource> dangerousSources;

    public SafetyListAdapter(Context context, ArrayList<DangerousSource> dangerousSources) {
        this.context = context;
        this.dangerousSources = dangerousSources;
    }


    @Override
    public int getCount() {
        return dangerousSources.size();
    }

    @Override
    public Object getItem(int position) {
        return dangerousSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DangerousSource dangerousSource = dangerousSources.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the three TextViews are looked up once and kept in the
            // holder set as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.safety_main_list_item, null);
            viewHolder.mCheckType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.mDepartment = (TextView) convertView.findViewById(R.id.tv_depart);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mCheckType.setText(dangerousSource.getCheckType());
        // Code "A" shows the routine-inspection label in blue (#1e9fff), "B" shows the snapshot
        // label in green (#06b788), and any other code leaves the type text empty. The raw code
        // set on the line before is always replaced by one of these three branches.
        if (dangerousSource.getCheckType().equals("A")) {
            viewHolder.mCheckType.setText("例行检查");
            viewHolder.mCheckType.setTextColor(Color.parseColor("#1e9fff"));
        } else if (dangerousSource.getCheckType().equals("B")){
            viewHolder.mCheckType.setText("随手拍");
            viewHolder.mCheckType.setTextColor(Color.parseColor("#06b788"));
        }else {
            viewHolder.mCheckType.setText("");
        }
        viewHolder.mDepartment.setText(dangerousSource.getDepartment());
        viewHolder.mTime.setText(dangerousSource.getTime());
        return convertView;
    }

    /**
     * Caches the row's three TextViews so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        TextView mCheckType;
        TextView mDepartment;
        TextView mTime;
    }
}
