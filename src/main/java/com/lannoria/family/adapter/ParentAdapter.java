/*
 * Shows a two-level report tree built from a JSONArray. Each group object supplies a reportTitle
 * header, and each element of its rowItems array becomes one child row. Each child row is drawn as
 * its own nested ExpandableListView backed by ChildAdapter. The nested list starts one height unit
 * tall, grows on expand according to the length of the rowItem's items array, and shrinks back on
 * collapse. Clicks inside a nested list are sent to an optional listener with the outer group, the
 * outer child and the inner child positions. JSON lookups that fail print a stack trace and fall
 * back to null or zero.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private JSONArray reportArray;
    private LayoutInflater inflater;
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public ParentAdapter(Context mContext, JSONArray array) {
        this.mContext = mContext;
        this.reportArray = array;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Returns null when the group index, its rowItems array or the child index is missing.
     */
    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        JSONObject jsonObject = null;
        try {
            jsonObject = reportArray.getJSONObject(groupPosition).getJSONArray("rowItems").getJSONObject(childPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A group without a rowItems array reports zero children and so cannot show any rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            count = reportArray.getJSONObject(groupPosition).getJSONArray("rowItems").length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * convertView is ignored, so a new nested list and adapter are built on every call for that
     * child.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        JSONObject rowItem = getChild(groupPosition, childPosition);

        ExpandableListView eListView = getExpandableListView(groupPosition, childPosition, rowItem);

        return eListView;
    }

    public ExpandableListView getExpandableListView(final int groupPosition, final int childPosition, final JSONObject rowItem) {
        final ExpandableListView mExpandableListView = new ExpandableListView(mContext);

        // 设置ExpandableListView的属性
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (mContext.getResources().getDimension(R.dimen.parent_expandable_list_height)));
        mExpandableListView.setLayoutParams(lp);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setChildDivider(null);
        mExpandableListView.setGroupIndicator(null);

        ChildAdapter childAdapter = new ChildAdapter(mContext, rowItem);

        mExpandableListView.setAdapter(childAdapter);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition2, int childPosition2, long id) {
                if (mTreeViewClickListener != null) {
                    // Sends the outer group and child positions captured when the nested list was
                    // built, plus the inner child position. The inner group position is not passed
                    // on.
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, childPosition2);
                }
                // Returning false leaves the click unconsumed, so the nested list's default click
                // handling still runs.
                return false;
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                AbsListView.LayoutParams lp2 = null;
                try {
                    assert rowItem != null;
                    int itemsLength = rowItem.getJSONArray("items").length();

                    // With a height unit h: 5 items give 5h, 2 items give (2 + 1) × 3h, and 0
                    // items give h. Only lists of up to two items get the extra unit.
                    if (itemsLength > 2) {
                        lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height) * itemsLength);
                    } else {

                        lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (itemsLength + 1) * (int) (mContext.getResources().getDimension(R.dimen.parent_expandable_list_height)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When items is missing, lp2 stays null and the nested list keeps its current
                // height.
                if (lp2 != null) {
                    mExpandableListView.setLayoutParams(lp2);
                }

            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (mContext.getResources().getDimension(R.dimen.parent_expandable_list_height)));
                mExpandableListView.setLayoutParams(lp2);
            }
        });

        return mExpandableListView;
    }

    @Override
    public JSONObject getGroup(int groupPosition) {
        JSONObject jsonObject = null;
        try {
            jsonObject = reportArray.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int getGroupCount() {
        // A null array gives zero groups. Every other accessor assumes the array is non-null.
        return reportArray != null ? reportArray.length() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentAdapter.GroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_parent_group_item, null);
            holder = new ParentAdapter.GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentAdapter.GroupHolder) convertView.getTag();
        }

        try {
            holder.update(reportArray.getJSONObject(groupPosition));
            // The arrow icon follows the group's expanded state. It is set on every bind because
            // the row may be recycled.
            if (isExpanded) {
                holder.image.setBackgroundResource(R.drawable.icon_up);
            } else {
                holder.image.setBackgroundResource(R.drawable.icon_down);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow the data when the array changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows cannot be selected. Clicks are handled by the nested list's own
        // child-click listener.
        return false;
    }


    class GroupHolder {
        private TextView reportTitle;
        private ImageView image;

        public GroupHolder(View v) {
            reportTitle = (TextView) v.findViewById(R.id.report_title);
            image = (ImageView) v.findViewById(R.id.image);
        }

        /**
         * When reportTitle is missing, the exception is printed and the title keeps the text from
         * the group this row last showed.
         */
        public void update(JSONObject reportObject) {
            try {
                reportTitle.setText(reportObject.getString("reportTitle"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    /**
     * parentId is the outer group position, childId is the index within that group's rowItems, and
     * bottomId is the child position inside the nested list.
     */
    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentId, int childId, int bottomId);
    }


}
