/*
 * Feeds an expandable list from two parallel lists: gData holds the groups, and iData holds, at
 * the same index, each group's items. Group rows show the group name and child rows show an item's
 * name and phone; each row is inflated once and then reused.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.Group;
import com.lannoria.family.model.Item;

import java.util.ArrayList;

/**
 * 分组列表：每组一个名称，组内每项显示名称和电话
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private final ArrayList<Group> gData;
    /**
     * iData.get(g) must hold the children of gData.get(g). iData may be shorter than gData, and
     * any group without an entry counts as empty.
     */
    private final ArrayList<ArrayList<Item>> iData;
    private final Context mContext;

    public MyBaseExpandableListAdapter(ArrayList<Group> gData, ArrayList<ArrayList<Item>> iData, Context mContext) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    /**
     * For example, 3 groups with an iData of size 2 makes group 2 report 0 children, so it expands
     * to nothing instead of reading past the end of iData.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // 子项还没到时该组为空
        return groupPosition < iData.size() ? iData.get(groupPosition).size() : 0;
    }

    @Override
    public Group getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift whenever the lists change, which is why they are not
        // declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(getGroup(groupPosition).getgName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_item, parent, false);
        }
        Item item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.getiName());
        ((TextView) convertView.findViewById(R.id.tv_item_phone)).setText(item.getiPhone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
