/*
 * Sends each drag event from the grid to every registered listener, in the order the listeners
 * were added.
 */
package com.lannoria.family.view.dragDropGridView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 把拖拽的开始、经过、结束分发给各个监听
 */
public class DragDropController {

    private final List<OnDragDropListener> listeners = new ArrayList<>();

    public void addOnDragDropListener(OnDragDropListener listener) {
        // Duplicates are judged by equals, so a listener added twice still gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * These methods are package-private, so only classes in this package, such as the grid, can
     * fire events.
     */
    void dragStarted(int position, int index, View view) {
        for (OnDragDropListener listener : listeners) {
            listener.onDragStarted(position, index, view);
        }
    }

    void dragHovered(int from, int to, View view) {
        for (OnDragDropListener listener : listeners) {
            listener.onDragHovered(from, to, view);
        }
    }

    void dragFinished(int newPosition, int oldPosition) {
        for (OnDragDropListener listener : listeners) {
            listener.onDragFinished(newPosition, oldPosition);
        }
    }
}
