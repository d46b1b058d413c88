/*
 * Binds the player's question list to RecyclerView rows, one row per entry in list order, each
 * showing the question's message and creation time. The list and the click listener are fixed at
 * construction, and a tap on a row sends that row's question id to the listener.
 */
package com.meltatec.sdk.ui.person;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMMyQuestionListBean;

import java.util.List;

/**
 * List of the player's own questions. A tap on a row reports the question id.
 */
public class MyQuestionAdapter extends RecyclerView.Adapter<MyQuestionAdapter.QuestionHolder> {

    /**
     * Row click with the question id.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(int id);
    }

    /**
     * Held as passed in; a null list shows no rows.
     */
    private final List<OMMyQuestionListBean.DataBean> questions;
    private final OnQuestionClickListener listener;

    public MyQuestionAdapter(List<OMMyQuestionListBean.DataBean> questions, OnQuestionClickListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_item_my_question, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        final OMMyQuestionListBean.DataBean question = questions.get(position);
        holder.contentText.setText(question.getMessage());
        // The creation time is shown as the text the bean holds, and nothing here formats it.
        holder.timeText.setText(question.getCreate_time());
        // Set again on each bind, so a recycled row reports the id of the question it now shows;
        // with a null listener the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(question.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView contentText;
        final TextView timeText;

        QuestionHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.question_content_text);
            timeText = itemView.findViewById(R.id.question_time_text);
        }
    }
}
