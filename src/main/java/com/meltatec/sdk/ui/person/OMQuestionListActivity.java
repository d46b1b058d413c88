/*
 * Shows the FAQ list for one question category and opens a chosen item in a web view. onCreate
 * binds the views, then loadData reads the type_id extra (default 1) and the title extra, shows
 * the spinner and asks OMDataManager for that category's list. Both callbacks hand their UI work
 * to the main-thread executor. Success installs a FaqListAdapter with this activity as item
 * listener and shows the list, and failure hides the spinner and toasts the message.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMFaqListBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;

import java.util.List;

public class OMQuestionListActivity extends OMBaseActivity implements View.OnClickListener, FaqListAdapter.OnFaqClickListener {

    public LinearLayout backLayout;
    public TextView titleText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RecyclerView.LayoutManager layoutManager;
    public FaqListAdapter adapter;

    public int typeId;
    public String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_question_list);
        initViews();
        // loadData must follow initViews because it uses titleText, progressBar and recyclerView.
        loadData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress_bar);
        backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        backLayout.setOnClickListener(this);
        // Without a layout manager, RecyclerView lays out no rows, so this is set before any
        // adapter arrives.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    //加载常见问题列表数据
    private void loadData() {
        showLoading();
        // A missing type_id extra falls back to category 1, and a missing title leaves the title
        // text empty.
        typeId = getIntent().getIntExtra("type_id", 1);
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
        OMDataManager.getInstance().getQuestionListInfo(typeId, new OMHttpResponseCallback<List<OMFaqListBean.DataBean>>() {
            @Override
            public void onSuccess(List<OMFaqListBean.DataBean> result) {
                // The UI work is posted to the main-thread executor, because views may only be
                // changed on the main thread.
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful load builds a new adapter over the returned list, with
                        // this activity receiving onFaqClick.
                        adapter = new FaqListAdapter(result, OMQuestionListActivity.this);
                        recyclerView.setAdapter(adapter);

                        showList();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the spinner is hidden on failure; recyclerView stays GONE from
                        // showLoading, so just the title and the toast remain.
                        progressBar.setVisibility(View.GONE);
                        toast(msg);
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
    public void onFaqClick(String id, String title) {
        // Only the FAQ item's id is passed on, and the web view's title is always the fixed
        // question-detail string.
        ScreenOpenHelper.openWebView(this, id, getString(R.string.m_feedback_question_detail), true);
    }
}
