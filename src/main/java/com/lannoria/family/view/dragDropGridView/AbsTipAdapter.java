/*
 * Backs a drag-sortable grid with an ordered list of Tip cards and changes that list as drag
 * callbacks arrive. The grid's controller calls onDragStarted, then onDragHovered for each cell
 * crossed, then onDragFinished. Starting a drag switches the adapter into editing mode. Each hover
 * moves the dragged card to the hovered index, and finishing reports the final order to the host
 * if the card ended at a new index. Subclasses supply only getView and read the shared editing
 * flag when drawing cards.
 */
package com.lannoria.family.view.dragDropGridView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannoria.family.view.dragDropGridView.bean.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽网格的适配器：保存卡片顺序，拖动时交换，拖动开始进入编辑状态
 */
public abstract class AbsTipAdapter extends BaseAdapter implements OnDragDropListener {

    /** 网格的宿主：提供网格，并接收每次变化后的卡片顺序 */
    public interface DragDropListener {
        DragDropGirdView getDragDropGirdView();

        void onDataSetChangedForResult(ArrayList<Tip> lists);
    }

    protected Context mContext;
    protected DragDropListener dragDropListener;
    /**
     * The adapter's own copy of the cards. Drag hovers reorder it in place, and getData returns it
     * live rather than as a copy.
     */
    protected List<Tip> data = new ArrayList<>();
    /**
     * The first drag start sets this to true, and it stays true until cancelEditingStatus. Ending
     * a drag never turns it off.
     */
    protected boolean editing = false;

    public AbsTipAdapter(Context context, DragDropListener dragDropListener) {
        mContext = context;
        this.dragDropListener = dragDropListener;
    }

    public void setData(List<Tip> tips) {
        // The list is copied, so reordering during drags never changes the caller's list.
        data = new ArrayList<>(tips);
        notifyDataSetChanged();
    }

    public List<Tip> getData() {
        return data;
    }

    /** 数据改动后刷新，并把新的顺序告诉宿主 */
    public void refreshData() {
        notifyDataSetChanged();
        // The host gets its own copy, so later drags do not change a list it has already received.
        dragDropListener.onDataSetChangedForResult(new ArrayList<>(data));
    }

    public boolean isEditing() {
        return editing;
    }

    public void cancelEditingStatus() {
        editing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Tip getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from Tip ids, so two tips with the same id share an item id.
        return data.get(position).getId();
    }

    @Override
    public void onDragStarted(int position, int index, View view) {
        editing = true;
        notifyDataSetChanged();
    }

    @Override
    public void onDragHovered(int from, int to, View view) {
        // An index outside the list leaves the list unchanged.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        // The card is removed and then inserted, so it moves rather than swaps. Moving from 0 to 2
        // in [A, B, C, D] first gives [B, C, D], then [B, C, A, D].
        Tip moved = data.remove(from);
        data.add(to, moved);
        notifyDataSetChanged();
    }

    @Override
    public void onDragFinished(int newPosition, int oldPosition) {
        // The grid's hovers always move the dragged card, so if the card ends where it began, the
        // order equals the original and the host is not told. For example, 0 to 2 and then back to
        // 0 restores [A, B, C, D].
        if (newPosition != oldPosition) {
            refreshData();
        }
    }

    @Override
    public void onDroppedOnRemove() {
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
