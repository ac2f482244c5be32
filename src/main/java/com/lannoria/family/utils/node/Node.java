/*
 * A tree node that stores its own id, its parent's id and display fields. It also holds a parent
 * link and a child list, which the adapter fills in. Level, depth and visibility are computed on
 * demand by walking up the parent links, and collapsing a node also collapses its whole subtree.
 */
package com.lannoria.family.utils.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：编号、父节点编号、名称和负责人
 */
public class Node {

    private String id;
    private String pId;
    private String deptName;
    private String leaderName;
    private String leaderNo;
    /** 服务端给出的层级，未给出时为 -1，按树的深度计算 */
    private int level = -1;
    private boolean isExpand = false;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String deptName, String leaderName, String leaderNo) {
        this.id = id;
        this.pId = pId;
        this.deptName = deptName;
        this.leaderName = leaderName;
        this.leaderNo = leaderNo;
    }

    public Node(String id, String pId, String deptName, String leaderName, String leaderNo, int level) {
        this(id, pId, deptName, leaderName, leaderNo);
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderNo() {
        return leaderNo;
    }

    public int getLevel() {
        if (level >= 0) {
            return level;
        }
        // With no server level, a node's level is one more than its parent's, so a root is 0 and
        // its grandchild 2. A server level set on an ancestor shifts all its unlevelled
        // descendants with it.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 在树中的深度，用于缩进 */
    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        // Collapsing recurses, so reopening a node later shows only its direct children, not
        // descendants that were expanded before.
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        // Returns the live list, which the adapter clears and adds to directly.
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 父节点都展开时才显示 */
    public boolean isVisible() {
        return parent == null || (parent.isExpand() && parent.isVisible());
    }
}
