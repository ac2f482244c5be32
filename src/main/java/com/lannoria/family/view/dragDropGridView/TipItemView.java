/*
 * A single card view with a title and a delete view that is shown only in editing mode. bind
 * stores the card and its position and sets the text. The click handlers installed in the
 * constructor read those fields when they fire, so a recycled view reports the card it last
 * showed. A long press on the title starts a drag on the enclosing grid directly.
 */
package com.lannoria.family.view.dragDropGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.view.dragDropGridView.bean.SimpleTitleTip;
import com.lannoria.family.view.dragDropGridView.bean.Tip;

/**
 * 一张卡片：文字和编辑状态下的删除按钮
 */
public class TipItemView extends FrameLayout {

    public interface OnSelectedListener {
        void onTileSelected(Tip entity, int position, View view);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(Tip entity, int position, View view);
    }

    private final TextView titleView;
    private final View deleteView;
    /**
     * Set by bind, and null until the first bind.
     */
    private Tip entity;
    private int position;

    public TipItemView(Context context, final OnSelectedListener selectedListener, final OnDeleteClickListener deleteClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_drag_tip, this, true);
        titleView = findViewById(R.id.tip_title_tv);
        deleteView = findViewById(R.id.tip_delete_tv);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onTileSelected(entity, position, TipItemView.this);
                }
            }
        });
        titleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a grid parent can start a drag. Any other parent returns false, so the long
                // press is not consumed.
                if (getParent() instanceof DragDropGirdView) {
                    DragDropGirdView grid = (DragDropGirdView) getParent();
                    // The position comes from the grid rather than the stored field, so it matches
                    // the grid's current layout.
                    grid.startDrag(grid.getPositionForView(TipItemView.this), TipItemView.this);
                    return true;
                }
                return false;
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick(entity, position, TipItemView.this);
                }
            }
        });
    }

    public void bind(Tip entity, int position, boolean editing) {
        this.entity = entity;
        this.position = position;
        // A plain Tip has no text, so its id is shown instead.
        titleView.setText(entity instanceof SimpleTitleTip ? ((SimpleTitleTip) entity).getTip() : String.valueOf(entity.getId()));
        // GONE rather than INVISIBLE, so the delete view takes no space outside editing mode.
        deleteView.setVisibility(editing ? VISIBLE : GONE);
    }
}
