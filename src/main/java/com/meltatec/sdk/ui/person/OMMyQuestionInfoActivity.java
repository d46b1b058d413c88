/*
 * Displays the message thread of one feedback question as a chat list and lets the user add text
 * or image replies. onCreate builds the permission helper and the views; initData then reads
 * "question_id", and fetchQuestionList loads the history, which showQuestionList flattens into
 * chatList on the main thread. Replies are added to chatList at once through addLocalMessage and
 * sent with submitQuestionAgain. Images first pass through a permission request, the gallery
 * launcher, a cache copy and Luban compression. chatList is shared by the adapter and every method
 * that adds messages, and each change to it is followed by a notify call on the adapter.
 */
package com.meltatec.sdk.ui.person;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.utils.UriUtils;
import com.meltatec.omgbase.utils.compress.Luban;
import com.meltatec.omgbase.utils.compress.OnNewCompressListener;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMChatBean;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMPhotoModel;
import com.meltatec.sdk.bean.OMQuestionInfoListBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.MPermissionHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OMMyQuestionInfoActivity extends OMBaseActivity implements View.OnClickListener, MPermissionHelper.PermissionCallback {
    public LinearLayout backLayout;
    public LinearLayout contentLayout;
    public LinearLayout sendMessageLayout;
    public EditText messageEditText;
    public LinearLayout sendImageLayout;
    public ProgressBar progressBar;

    /**
     * Defaults to 0 when the intent carries no "question_id"; the same id is used both to load the
     * thread and to post replies.
     */
    public int questionId;

    public RecyclerView recyclerView;
    /**
     * Backing list for chatAdapter. The adapter is given this same instance, so entries added here
     * appear after the matching notify call.
     */
    public List<OMChatBean> chatList = new ArrayList<>();
    public ChatAdapter chatAdapter;
    public LinearLayoutManager layoutManager;

    public MPermissionHelper permissionHelper;

    /**
     * Registered in a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires. When the contract returns null, for example because
     * nothing was picked, no upload happens.
     */
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new com.meltatec.sdk.ui.gallery.PickPhotoContract(),
            new ActivityResultCallback<OMPhotoModel>() {
                @Override
                public void onActivityResult(OMPhotoModel result) {
                    if (result != null) {
                        uploadPhoto(result);
                    }
                }
            });

    private void fetchQuestionList() {
        // Both branches post to the main thread before touching views. On failure the content area
        // is still shown, empty, with the server message as a toast.
        OMDataManager.getInstance().getMyQuestionListInfo(questionId, new OMHttpResponseCallback<List<OMQuestionInfoListBean.DataBean>>() {
            @Override
            public void onSuccess(List<OMQuestionInfoListBean.DataBean> response) {
                showQuestionList(response);
            }

            @Override
            public void onFail(int code, String message) {
                OMAppExecutors.getInstance().mainThread().execute(() -> {
                    showContent();
                    toast(message);
                });
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress_bar);
        backLayout = findViewById(R.id.back_layout);
        contentLayout = findViewById(R.id.content_layout);
        sendMessageLayout = findViewById(R.id.send_message_layout);
        messageEditText = findViewById(R.id.message_edittext);
        sendImageLayout = findViewById(R.id.send_image_layout);

        messageEditText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        sendImageLayout.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(chatList);
        recyclerView.setAdapter(chatAdapter);
    }

    private void scrollToBottom() {
        // Called after each addition so the newest message stays visible.
        recyclerView.scrollToPosition(chatList.size() - 1);
    }

    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        galleryLauncher.launch(intent);
    }

    private void sendMessage() {
        // Input made only of whitespace trims to empty and is rejected with a tip instead of being
        // sent.
        String content = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(R.string.m_feedback_submit_question_tip3);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // The message is shown locally before the request completes. A failed submit only shows a
        // toast, and the local bubble stays in the list.
        addLocalMessage(content, null);
        messageEditText.setText("");
        submitImageQuestion(content, null);
        scrollToBottom();
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void initData() {
        showLoading();
        questionId = getIntent().getIntExtra("question_id", 0);
        fetchQuestionList();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void requestGalleryPermission() {
        // Only READ_EXTERNAL_STORAGE is requested. The gallery opens from onGranted once the
        // helper reports the permission as granted.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionHelper.launchMultiplePermission(permissions, getString(R.string.m_feedback_submit_question_request_permission), true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.send_message_layout) {
            sendMessage();
        } else if (v.getId() == R.id.message_edittext) {
            OMLog.log("打开输入法");
            // Tapping the field opens an input dialog prefilled with the current text instead of
            // typing in place.
            String content = messageEditText.getText().toString();
            openInputDialog(this, v.getId(), 1, StringUtils.getString(R.string.m_feedback_input_content), content);
        } else if (v.getId() == R.id.send_image_layout) {
            requestGalleryPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_my_question_info_list);
        permissionHelper = new MPermissionHelper(this, this);
        initViews();
        initData();
    }

    @Override
    public void onGranted() {
        openGallery();
    }

    @Override
    public void onDenied(boolean permanent) {

    }

    private void uploadPhoto(OMPhotoModel photo) {
        // The picked content URI is copied to a cache file first so that Luban can work on a File.
        // The copy may be null, which onError checks.
        final File cacheFile = UriUtils.copyUri2Cache(photo.getContentUri());
        Luban.with(this)
                .load(cacheFile)
                // GIFs are left uncompressed
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onError(String source, Throwable e) {
                        OMLog.error("OM Luban Compress error", e);
                        if (cacheFile != null) {
                            addImageMessage(photo.getContentUri(), cacheFile);
                        } else {
                            toast(R.string.m_feedback_submit_question_fail);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File file) {
                        // Uses the compressed file when it exists; otherwise it falls back to the
                        // original content URI and the cache copy.
                        if (file.exists() && !TextUtils.isEmpty(file.getAbsolutePath())) {
                            addImageMessage(UriUtils.file2Uri(file), file);
                        } else {
                            addImageMessage(photo.getContentUri(), cacheFile);
                        }
                    }
                }).launch();
    }

    private void showQuestionList(List<OMQuestionInfoListBean.DataBean> questionList) {

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                showContent();

                // Content is shown before this check, so an empty or missing history still leaves
                // the screen visible with no messages.
                if (questionList == null || questionList.size() <= 0) {
                    return;
                }
                List<OMChatBean> list = new ArrayList<>();
                for (OMQuestionInfoListBean.DataBean questionInfoBean : questionList) {
                    // Each server entry can produce several bubbles: one text bubble unless the
                    // message is empty or the literal "image" placeholder, plus one bubble per
                    // non-empty picture URL, all with the entry's message type. For example, an
                    // entry with message "image" and two pictures adds two picture bubbles and no
                    // text.
                    if (!"image".equals(questionInfoBean.getMessage()) && !TextUtils.isEmpty(questionInfoBean.getMessage())) {
                        OMChatBean chatBean = new OMChatBean();
                        chatBean.setMessage(questionInfoBean.getMessage());
                        chatBean.setUserType(questionInfoBean.getMessage_type());
                        list.add(chatBean);
                    }
                    if (questionInfoBean.getPics() != null && questionInfoBean.getPics().size() > 0) {
                        for (String pic : questionInfoBean.getPics()) {
                            if (TextUtils.isEmpty(pic)) {
                                continue;
                            }
                            OMChatBean chatBean = new OMChatBean();
                            chatBean.setUserType(questionInfoBean.getMessage_type());
                            chatBean.setPic(pic);
                            list.add(chatBean);
                        }
                    }
                }
                chatList.addAll(list);
                // With more than seven items the list is laid out from the bottom, so a long
                // thread opens at its newest messages.
                if (chatList.size() > 7) {
                    layoutManager.setStackFromEnd(true);
                }
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void addImageMessage(Uri photoUri, File file) {
        // Images are stored and sent with the text "image". showQuestionList skips that text when
        // the thread is reloaded, so only the picture appears.
        addLocalMessage("image", photoUri);
        submitImageQuestion("image", file);
        scrollToBottom();
    }

    private void addLocalMessage(String message, Uri uri) {
        OMChatBean chatBean = new OMChatBean();
        chatBean.setMessage(message);
        // User type 0 marks a message written on this device; server entries carry their own
        // message_type.
        chatBean.setUserType(0);
        chatBean.setImageUri(uri);
        chatList.add(chatBean);
        chatAdapter.notifyItemInserted(chatList.size() - 1);
    }

    private void submitImageQuestion(String message, File file) {
        // Used for both text and image replies; text replies pass a null file. Success needs no UI
        // update because the message was already added locally.
        OMDataManager.getInstance().submitQuestionAgain(questionId, message, file, new OMHttpResponseCallback<OMCommonBean>() {
            @Override
            public void onSuccess(OMCommonBean response) {
            }

            @Override
            public void onFail(int code, String message) {
                OMAppExecutors.getInstance().mainThread().execute(() ->
                        toast(message));
            }
        });
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }
}
