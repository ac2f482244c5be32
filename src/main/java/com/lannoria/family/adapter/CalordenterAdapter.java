/*
 * Lists CalordenterModal entries, one row each with company id, company name and entry number, and
 * recycles row views through a ViewHolder kept in the view's tag. updateView swaps in a new list
 * and refreshes the list view.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.CalordenterModal;

import java.util.ArrayList;

public class CalordenterAdapter extends BaseAdapter {
    private ArrayList<CalordenterModal> calordenterModals;
    private Context context;

    public CalordenterAdapter(Context context, ArrayList<CalordenterModal> calordenterModals) {
        this.context = context;
        this.calordenterModals = calordenterModals;
    }

    /**
     * Keeps the caller's list itself, not a copy; notifyDataSetChanged then makes the view query
     * getCount and getView again.
     */
    public void updateView(ArrayList<CalordenterModal> calordenterModals) {
        this.calordenterModals = calordenterModals;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calordenterModals.size();
    }

    @Override
    public Object getItem(int position) {
        return calordenterModals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalordenterModal calordenterModal = calordenterModals.get(position);
        ViewHolder holder;
        // Inflates and looks up the three TextViews only for a fresh row; a recycled row reuses
        // the holder stored in its tag, so every bind must reset all three texts.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the item root's layout_ attributes are not resolved against the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.calordenter_list_item, null);
            holder.mCompanyid = convertView.findViewById(R.id.tv_companyid);
            holder.mCompanyname = convertView.findViewById(R.id.tv_companyname);
            holder.mEnterno = convertView.findViewById(R.id.tv_enterno);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCompanyid.setText(calordenterModal.getConpanyid());
        holder.mCompanyname.setText(calordenterModal.getConpanyname());
        holder.mEnterno.setText(calordenterModal.getEnterno());
        return convertView;
    }

    public static class ViewHolder {
        TextView mCompanyid;
        TextView mCompanyname;
        TextView mEnterno;
    }
}
