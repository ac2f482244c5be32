/*
 * Callback for a click on a tree Node, given with its position.
 */
package com.lannoria.family.utils.node;

/**
 * 点击接口
 */
public interface OnTreeNodeClickListener {

    void onClick(Node node, int position);
}
