/*
 * Shows one report row as an expandable list with exactly one group. The group header shows
 * "rowName", and each child shows "targetName" and "targetValue" from the row's "items" array. A
 * null row, or a missing "items" array, gives zero children.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannoria.family.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One report row for ParentAdapter's nested list: the row ("rowName") is the only group, its
 * "items" (targetName, targetValue) are the children.
 */
public class ChildAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private JSONObject rowItem;

    public ChildAdapter(Context mContext, JSONObject rowItem) {
        this.inflater = LayoutInflater.from(mContext);
        this.rowItem = rowItem;
    }

    /**
     * Returns an empty array when rowItem is null or "items" is absent or not an array, so every
     * count and lookup has an array to work on.
     */
    private JSONArray items() {
        JSONArray items = rowItem == null ? null : rowItem.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    @Override
    public int getGroupCount() {
        // There is always one group, even when rowItem is null. Its header is then blank.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items().length();
    }

    @Override
    public JSONObject getGroup(int groupPosition) {
        return rowItem;
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        // optJSONObject gives null for an index out of range or an element that is not an object.
        return items().optJSONObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_child_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.row_name)).setText(rowItem == null ? "" : rowItem.optString("rowName"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_child_item, parent, false);
        }
        // The inflated view is reused when convertView is non-null, so both fields are rewritten
        // on each call.
        JSONObject item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.target_name)).setText(item.optString("targetName"));
        ((TextView) convertView.findViewById(R.id.target_value)).setText(item.optString("targetValue"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
