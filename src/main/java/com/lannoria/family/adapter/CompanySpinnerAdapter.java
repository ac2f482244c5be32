/*
 * Shows each company's name in a spinner. The same text view is used for the closed spinner and
 * its dropdown rows.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.family.model.Company;

import java.util.List;

/**
 * 公司下拉框的适配器
 */
public class CompanySpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<Company> companies;

    public CompanySpinnerAdapter(Context context, List<Company> companies) {
        this.context = context;
        this.companies = companies;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null.
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The framework layout's root is a TextView, so the cast below is valid for both new
            // and recycled views.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(companies.get(position).getCompanyName());
        // BaseAdapter's getDropDownView calls getView, so the dropdown rows use this view too.
        return convertView;
    }
}
