/*
 * Adds card views to the drag adapter, plus two extras. One is a callback that fires when a drag
 * puts the grid into editing mode. The other is the pair of click and delete listeners handed to
 * each card view. Cards are TipItemView instances, reused when the grid passes one back.
 */
package com.lannoria.family.view.dragDropGridView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 十件大事排序用的卡片适配器
 */
public class DragTipAdapter extends AbsTipAdapter {

    /** 第一次拖动开始时回调 */
    public interface OnFirstDragStartCallback {
        void firstDragStartCallback();
    }

    private final TipItemView.OnDeleteClickListener deleteClickListener;
    private TipItemView.OnSelectedListener itemSelectedListener;
    private OnFirstDragStartCallback firstDragStartCallback;

    public DragTipAdapter(Context context, DragDropListener dragDropListener, TipItemView.OnDeleteClickListener deleteClickListener) {
        super(context, dragDropListener);
        this.deleteClickListener = deleteClickListener;
    }

    public void setFirtDragStartCallback(OnFirstDragStartCallback callback) {
        firstDragStartCallback = callback;
    }

    public void setItemSelectedListener(TipItemView.OnSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void onDragStarted(int position, int index, View view) {
        // This is read before super sets editing. The callback therefore fires only when a drag
        // starts from non-editing state: the first drag, or the first one after
        // cancelEditingStatus.
        boolean wasEditing = isEditing();
        super.onDragStarted(position, index, view);
        if (!wasEditing && firstDragStartCallback != null) {
            firstDragStartCallback.firstDragStartCallback();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are fixed when a card view is built. A listener set after views exist reaches
        // only views built afterwards.
        TipItemView itemView = convertView instanceof TipItemView ? (TipItemView) convertView
                : new TipItemView(mContext, itemSelectedListener, deleteClickListener);
        itemView.bind(getItem(position), position, isEditing());
        return itemView;
    }
}
