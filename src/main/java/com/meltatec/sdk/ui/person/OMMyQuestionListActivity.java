/*
 * Lists the user's submitted feedback questions and opens the detail screen for the one tapped.
 * onCreate sets up the views and calls loadQuestions. That method shows the progress bar, fetches
 * the list, then on the main thread builds a new MyQuestionAdapter with the result and this
 * activity as its click listener. A tap arrives in onQuestionClick with the question id.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMMyQuestionListBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;

import java.util.List;

public class OMMyQuestionListActivity extends OMBaseActivity implements View.OnClickListener, MyQuestionAdapter.OnQuestionClickListener {

    public RecyclerView recyclerView;
    public MyQuestionAdapter questionAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout backLayout;
    public ProgressBar progressBar;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress_bar);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void loadQuestions() {
        showLoading();
        OMDataManager.getInstance().getMyQuestion(new OMHttpResponseCallback<List<OMMyQuestionListBean.DataBean>>() {
            @Override
            public void onSuccess(final List<OMMyQuestionListBean.DataBean> questions) {
                // Adapter creation and view changes are posted to the main thread. A new adapter
                // is built for every load instead of updating an existing one.
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        questionAdapter = new MyQuestionAdapter(questions, OMMyQuestionListActivity.this);
                        recyclerView.setAdapter(questionAdapter);
                        showContent();
                    }
                });
            }

            @Override
            public void onFail(int code, final String message) {
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the progress bar is hidden. The list stays GONE, so the
                        // screen shows nothing except the toast message.
                        progressBar.setVisibility(View.GONE);
                        toast(message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_my_question_list);
        initViews();
        loadQuestions();
    }

    @Override
    public void onQuestionClick(int id) {
        // The id supplied by the adapter is passed on unchanged to open the detail screen for that
        // question.
        ScreenOpenHelper.openMyQuestionInfo(this, id);
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }
}
