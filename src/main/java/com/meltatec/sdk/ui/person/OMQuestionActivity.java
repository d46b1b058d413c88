/*
 * Feedback hub page whose rows each open another screen or go back. The three category rows call
 * ScreenOpenHelper.openQuestionList with type 1, 2 or 3 and the matching localized title. The
 * question-list screen in this package reads these as its type_id and title extras. The other rows
 * open the submit form or the user's own questions, or call onBackPressed.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.ui.base.OMBaseActivity;

public class OMQuestionActivity extends OMBaseActivity implements View.OnClickListener {

    public LinearLayout backLayout;
    public LinearLayout submitQuestionLayout;
    public LinearLayout myQuestionLayout;
    public LinearLayout feedbackGameLayout;
    public LinearLayout feedbackPayLayout;
    public LinearLayout feedbackAccountLayout;

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_question);
        initViews();
    }

    private void initViews() {
        feedbackGameLayout = findViewById(R.id.feedback_game_layout);
        feedbackPayLayout = findViewById(R.id.feedback_pay_layout);
        feedbackAccountLayout = findViewById(R.id.feedback_account_layout);
        backLayout = findViewById(R.id.back_layout);
        submitQuestionLayout = findViewById(R.id.submit_question_layout);
        myQuestionLayout = findViewById(R.id.my_question_layout);
        // Every row shares this activity as listener, and onClick distinguishes them by view id.
        submitQuestionLayout.setOnClickListener(this);
        myQuestionLayout.setOnClickListener(this);
        feedbackGameLayout.setOnClickListener(this);
        feedbackPayLayout.setOnClickListener(this);
        feedbackAccountLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This first chain covers the game and pay categories. Because every id differs, at most
        // one branch across both chains matches, so a tap on one of these rows simply falls
        // through the second chain without effect.
        if (v.getId() == R.id.feedback_game_layout) {
            ScreenOpenHelper.openQuestionList(this, 1, StringUtils.getString(R.string.m_feedback_game_question));
        } else if (v.getId() == R.id.feedback_pay_layout) {
            ScreenOpenHelper.openQuestionList(this, 2, StringUtils.getString(R.string.m_feedback_pay_question));
        }
        if (v.getId() == R.id.feedback_account_layout) {
            ScreenOpenHelper.openQuestionList(this, 3, StringUtils.getString(R.string.m_feedback_account_question));
        } else if (v.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.submit_question_layout) {
            ScreenOpenHelper.openSubmitQuestion(this);
        } else if (v.getId() == R.id.my_question_layout) {
            ScreenOpenHelper.openMyQuestionList(this);
        }
    }
}
