/*
 * A GridView whose cells can be reordered by dragging once setDrag has been called. A long press
 * picks a cell and hides it through the adapter. Each move over another cell asks the adapter to
 * swap with it, and lifting or cancelling shows the hidden cell again. The adapter must be a
 * DragGridViewAdapter.
 */
package com.lannoria.family.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoria.family.adapter.DragGridViewAdapter;

/**
 * 可拖动排序的九宫格：setDrag 之后长按一格即可拖动，经过别的格子时与之换位，松手放下。
 * 排序作用在 DragGridViewAdapter 的数据上。
 */
public class DragGridView extends GridView {

    /**
     * Position of the cell being dragged, or INVALID_POSITION when no drag is active. All touch
     * handling checks this value.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始编辑：长按拿起一格。
     */
    public void setDrag() {
        // Before setDrag, long presses do nothing here, so the grid cannot be reordered.
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                ((DragGridViewAdapter) getAdapter()).hideView(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            DragGridViewAdapter adapter = (DragGridViewAdapter) getAdapter();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // For example, dragging from cell 2 to cell 5 swaps 2 and 5, and dragPosition
                    // becomes 5. Later moves then swap from 5.
                    if (position != INVALID_POSITION && position != dragPosition) {
                        adapter.swapView(dragPosition, position);
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The drag ends before showHideView, so later touches go back to normal
                    // GridView handling.
                    dragPosition = INVALID_POSITION;
                    adapter.showHideView();
                    return true;
                default:
                    break;
            }
        }
        // Touches outside a drag, and actions other than move, up and cancel, go to GridView for
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }
}
