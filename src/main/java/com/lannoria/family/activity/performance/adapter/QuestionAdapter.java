/*
 * Binds a list of questions to rows that show a numbered question text and a nested option list.
 * Each question gets one QuestionOptionsAdapter, created on first bind and kept in
 * optionsAdapters. Because of this, the ticks a user makes survive when rows scroll off screen and
 * are recycled.
 */
package com.lannoria.family.activity.performance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.family.R;
import com.lannoria.family.activity.performance.beans.QuestionInfo;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题：每道题一行，选项在行内的 rv_options 中
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    private final List<QuestionInfo> questions;
    /**
     * Keyed by object identity, so two questions with equal fields still get separate adapters. An
     * entry lives as long as this adapter, and each entry holds that question's checked state.
     */
    private final Map<QuestionInfo, QuestionOptionsAdapter> optionsAdapters = new IdentityHashMap<>();

    public QuestionAdapter(List<QuestionInfo> questions) {
        this.questions = questions;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        QuestionInfo question = questions.get(position);
        // Numbering is 1-based from the list position, so position 0 shows "1." before the text.
        holder.tvQuestion.setText((position + 1) + "." + question.text);
        holder.rvOptions.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        QuestionOptionsAdapter optionsAdapter = optionsAdapters.get(question);
        if (optionsAdapter == null) {
            // Only questionType 1 (multiple choice) allows several ticks. Types 0 and 2 pass
            // single = true, so one tick replaces another.
            optionsAdapter = new QuestionOptionsAdapter(question.options, question.questionType != 1);
            optionsAdapters.put(question, optionsAdapter);
        }
        // The cached adapter is reattached to whichever recycled row now shows this question.
        holder.rvOptions.setAdapter(optionsAdapter);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        RecyclerView rvOptions;

        QuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            rvOptions = itemView.findViewById(R.id.rv_options);
        }
    }
}
