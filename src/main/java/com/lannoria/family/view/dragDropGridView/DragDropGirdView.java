/*
 * A two-column grid that turns a long press into a drag session and reports it through its own
 * DragDropController. A long press stores the start cell and shows a bitmap snapshot of that cell
 * in an optional overlay view. While startPosition is set, the grid keeps touch events from its
 * children. Each move shifts the overlay under the finger and reports a hover whenever the finger
 * enters a new cell, and lifting or cancelling hides the overlay and reports the finish. Adapters
 * learn of the drag only by being added as listeners on the controller.
 */
package com.lannoria.family.view.dragDropGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 可长按拖动排序的网格：长按一张卡片开始拖动，经过别的卡片时交换位置，松手结束
 */
public class DragDropGirdView extends GridView {

    private final DragDropController dragDropController = new DragDropController();
    private ImageView dragShadowOverlay;
    /**
     * INVALID_POSITION here means no drag is running, and each touch method checks this first.
     */
    private int startPosition = INVALID_POSITION;
    /**
     * The cell the dragged card occupies now. It becomes the from index of the next hover.
     */
    private int currentPosition = INVALID_POSITION;
    /**
     * The last touch point in the grid's own coordinates. It is recorded for every event before
     * dispatch so that moveShadow can use it.
     */
    private float touchX;
    private float touchY;

    public DragDropGirdView(Context context) {
        this(context, null);
    }

    public DragDropGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position, view);
                return true;
            }
        });
    }

    public DragDropController getDragDropController() {
        return dragDropController;
    }

    public void setDragShadowOverlay(ImageView dragShadowOverlay) {
        this.dragShadowOverlay = dragShadowOverlay;
        // The overlay stays hidden until a drag starts.
        dragShadowOverlay.setVisibility(GONE);
    }

    void startDrag(int position, View view) {
        startPosition = position;
        currentPosition = position;
        // A view that is not yet laid out has zero size and cannot back a bitmap. In that case the
        // snapshot is skipped and the drag runs without a shadow.
        if (dragShadowOverlay != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            dragShadowOverlay.setImageBitmap(bitmap);
            dragShadowOverlay.setVisibility(VISIBLE);
            moveShadow();
        }
        // The position is passed as both the position and the index argument.
        dragDropController.dragStarted(position, position, view);
    }

    private void moveShadow() {
        if (dragShadowOverlay != null && dragShadowOverlay.getVisibility() == VISIBLE) {
            // Adding the grid's own offset centres the shadow on the finger when the overlay
            // shares the grid's parent. For example, a grid at x 20, a touch at x 100 and an 80 px
            // shadow give 20 + 100 - 40 = 80.
            dragShadowOverlay.setX(getX() + touchX - dragShadowOverlay.getWidth() / 2f);
            dragShadowOverlay.setY(getY() + touchY - dragShadowOverlay.getHeight() / 2f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拖动中的事件都交给网格自己
        if (startPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Once the grid intercepts, the current event goes to the child as a cancel and
                // not to onTouchEvent. An up or cancel is therefore handed over here, or the drag
                // would never finish.
                onTouchEvent(ev);
            }
            // Returning true takes the gesture away from the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (startPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveShadow();
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves over gaps between cells, or within the same cell, report nothing. The from
                // index is currentPosition, where the adapter has already moved the card.
                if (to != INVALID_POSITION && to != currentPosition) {
                    // Child indexes count only on-screen views, so the hovered view is found
                    // relative to the first visible cell.
                    dragDropController.dragHovered(currentPosition, to, getChildAt(to - getFirstVisiblePosition()));
                    currentPosition = to;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragShadowOverlay != null) {
                    dragShadowOverlay.setVisibility(GONE);
                }
                int oldPosition = startPosition;
                // Drag mode ends before the finish is reported. newPosition is the last hovered
                // cell, or the start cell if no hover happened.
                startPosition = INVALID_POSITION;
                dragDropController.dragFinished(currentPosition, oldPosition);
                return true;
            default:
                return true;
        }
    }
}
