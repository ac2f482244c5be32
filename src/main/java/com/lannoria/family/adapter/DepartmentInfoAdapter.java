/*
 * Draws each node of the department, equipment and part tree as one list row holding a toggle sign
 * and the node's department name, while the inherited TreeListViewAdapter supplies mInflater and
 * the node passed in.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.utils.node.Node;
import com.lannoria.family.utils.node.TreeListViewAdapter;

import java.util.List;

/**
 * 部门、设备和部件树的列表适配器
 */
public class DepartmentInfoAdapter extends TreeListViewAdapter {

    public DepartmentInfoAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tree_node_item, parent, false);
        }
        TextView icon = convertView.findViewById(R.id.tree_node_icon);
        TextView name = convertView.findViewById(R.id.tree_node_name);
        // Leaf nodes get an empty icon, so they show no toggle. An expanded branch shows the
        // full-width minus and a collapsed one shows the full-width plus; both texts are reset on
        // every bind because convertView may come from another node.
        icon.setText(node.isLeaf() ? "" : (node.isExpand() ? "－" : "＋"));
        name.setText(node.getDeptName());
        return convertView;
    }
}
