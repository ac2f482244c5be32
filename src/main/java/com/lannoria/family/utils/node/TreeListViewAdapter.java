/*
 * Links a flat node list into a forest by parent id, orders it depth-first and shows only the
 * nodes whose ancestors are all expanded. mAllNodes keeps every node in that order. mNodes is the
 * visible subset, rebuilt by filterVisible after each toggle, and list positions always index
 * mNodes. The constructor installs click and long-click listeners on the given ListView.
 * Subclasses supply each row's view, and getView indents it by depth.
 */
package com.lannoria.family.utils.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表适配器：按 pId 把节点连成树，只显示展开的部分；点击展开或收起，叶子交给点击监听
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    /** 节点点击 */
    public interface OnTreeNodeClickListener extends com.lannoria.family.utils.node.OnTreeNodeClickListener {
    }

    /** 节点长按 */
    public interface OnTreeNodeLongClickListener {
        void onLongClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点，按先序排列 */
    protected List<Node> mAllNodes;
    /** 显示的节点 */
    protected List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private OnTreeNodeLongClickListener onTreeNodeLongClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The tree must be built before filterVisible, which relies on the parent links and expand
        // flags that buildTree sets.
        mAllNodes = buildTree(datas, defaultExpandLevel);
        filterVisible();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The node is fetched before toggling, because expandOrCollapse rebuilds mNodes
                // and the same position may then hold another node.
                Node node = mNodes.get(position);
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
        mTree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onTreeNodeLongClickListener != null) {
                    onTreeNodeLongClickListener.onLongClick(mNodes.get(position), position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private static List<Node> buildTree(List<Node> datas, int defaultExpandLevel) {
        Map<String, Node> byId = new HashMap<>();
        for (Node node : datas) {
            // Links left from an earlier build are cleared first, so passing the same nodes again
            // does not duplicate children.
            node.setParent(null);
            node.getChildren().clear();
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : datas) {
            Node parent = byId.get(node.getpId());
            // A node whose parent id matches no node, or only itself, becomes a root; if two nodes
            // share an id, children attach to the one listed last.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node root : roots) {
            // Roots start at level 1, so defaultExpandLevel 0 expands nothing. A value of 1
            // expands only the roots, showing the roots and their children.
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // This only ever expands; nodes deeper than the level keep whatever expand flag they
        // already had.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private void filterVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }

    /** 展开或收起 */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        // Leaves are not toggled, so a click on a leaf only reaches the click listener.
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            filterVisible();
            notifyDataSetChanged();
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setOnTreeNodeLongClickListener(OnTreeNodeLongClickListener onTreeNodeLongClickListener) {
        this.onTreeNodeLongClickListener = onTreeNodeLongClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents 40 pixels per depth level, overwriting any padding the subclass set on the row.
        convertView.setPadding(node.getDepth() * 40, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
