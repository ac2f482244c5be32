/*
 * Shows one question's options as lettered CheckBoxes. The ticks are kept in the checked array
 * rather than in the views, so recycled rows are redrawn from that array. In single mode, ticking
 * one option clears any other ticked option and refreshes that row.
 */
package com.lannoria.family.activity.performance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;

import java.util.List;

/**
 * 一道题的选项；单选和判断题只留一个勾选
 */
public class QuestionOptionsAdapter extends RecyclerView.Adapter<QuestionOptionsAdapter.OptionViewHolder> {

    private final List<String> options;
    private final boolean single;
    /**
     * One flag per option, sized once from the list given to the constructor. Options added to the
     * list later have no slot.
     */
    private final boolean[] checked;

    public QuestionOptionsAdapter(List<String> options, boolean single) {
        this.options = options;
        this.single = single;
        this.checked = new boolean[options.size()];
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        // The old listener is removed first, so the setChecked below does not run the previous
        // row's listener and write into checked.
        holder.optionCheckBox.setOnCheckedChangeListener(null);
        // Letters come from the position. For example, position 2 gives "C. " followed by the
        // option text.
        holder.optionCheckBox.setText((char) ('A' + position) + ". " + options.get(position));
        holder.optionCheckBox.setChecked(checked[position]);
        holder.optionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The position is read when the click happens, not when the row was bound, because a
            // recycled holder may have moved.
            int index = holder.getAdapterPosition();
            if (single && isChecked) {
                for (int i = 0; i < checked.length; i++) {
                    if (i != index && checked[i]) {
                        checked[i] = false;
                        final int other = i;
                        // The refresh of the other row is posted, so it runs after this
                        // checked-change callback returns instead of rebinding rows in the middle
                        // of it.
                        buttonView.post(() -> notifyItemChanged(other));
                    }
                }
            }
            // Unticking in single mode just clears the flag, so zero ticked options is a possible
            // state.
            checked[index] = isChecked;
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public CheckBox optionCheckBox;

        OptionViewHolder(View itemView) {
            super(itemView);
            optionCheckBox = itemView.findViewById(R.id.cb_option);
        }
    }
}
