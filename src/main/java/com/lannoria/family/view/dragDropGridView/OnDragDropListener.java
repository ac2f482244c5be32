/*
 * Callbacks for grid drag and drop: the drag starting, hovering over another slot, finishing with
 * new and old positions, and dropping on remove.
 */
package com.lannoria.family.view.dragDropGridView;

import android.view.View;

public interface OnDragDropListener {
    void onDragStarted(int position, int index, View view);
    void onDragFinished(int newPosition, int oldPosition);
    void onDragHovered(int from, int to, View view);
    void onDroppedOnRemove();
}
