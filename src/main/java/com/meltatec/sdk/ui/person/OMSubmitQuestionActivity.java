/*
 * Runs a feedback form where the user picks one of three fixed question categories, types an email
 * and a message, and can attach one image before sending it all through
 * OMDataManager.submitQuestion. An image is attached in four steps: a tap on the empty image tile
 * asks for storage read permission, onGranted opens GalleryActivity through imagePickerLauncher,
 * the picked photo is copied to cache and compressed with Luban, and the resulting file is stored
 * in imageFile, which submission reads. Work that starts from callbacks is posted to the
 * main-thread executor, and showLoading/hideLoading swap the progress bar with the form. A
 * response with a nonzero question id opens that question's detail screen and closes this one; any
 * other response resets the form.
 */
package com.meltatec.sdk.ui.person;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.RegexUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.utils.UriUtils;
import com.meltatec.omgbase.utils.compress.Luban;
import com.meltatec.omgbase.utils.compress.OnNewCompressListener;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.MSubmitQuestionBean;
import com.meltatec.sdk.bean.OMPhotoModel;
import com.meltatec.sdk.bean.OMQuestionTypeBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.MPermissionHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for six views and as the PermissionCallback that permissionHelper
 * reports to, so clicks and permission results all arrive here.
 */
public class OMSubmitQuestionActivity extends OMBaseActivity
        implements View.OnClickListener, MPermissionHelper.PermissionCallback {

    private EditText messageEditText, emailEditText;
    private Spinner questionSpinner;
    private LinearLayout backLayout;
    private Button submitButton;
    private FrameLayout selectImageLayout;
    private ProgressBar progressBar;
    private ScrollView submitContentLayout;
    private FrameLayout closeImageLayout;
    private LinearLayout defaultImageLayout;
    private ImageView selectImage;
    /**
     * Set once by setQuestionTypes during onCreate and read in onClick with selectedPosition as
     * the index, so list order must match spinner order.
     */
    private List<OMQuestionTypeBean.DataBean> questionTypes;
    /**
     * Starts at 0, so submitting before the spinner reports a selection uses the first category
     * (id 1).
     */
    private int selectedPosition = 0;
    /**
     * Null means nothing is attached; it is set by the compression callback and cleared by the
     * close button or by a response whose question id is 0.
     */
    private File imageFile;
    /**
     * Built in onCreate before any view can be clicked, so requestPermission always finds it set.
     */
    private MPermissionHelper permissionHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_submit_question);
        permissionHelper = new MPermissionHelper(this, this);
        initViews();
        // Runs after initViews because setQuestionTypes needs questionSpinner to be bound already.
        initQuestionTypes();
    }

    private void initQuestionTypes() {
        // The categories are built locally with no network call, so loading is shown here and
        // hidden at the end of setQuestionTypes within the same call.
        showLoading();
        // The ids are fixed at 1, 2 and 3 in list order, so spinner position 1 (payment) maps to
        // id 2.
        OMQuestionTypeBean.DataBean dataBean = new OMQuestionTypeBean.DataBean();
        dataBean.setId(1);
        dataBean.setType_name(StringUtils.getString(R.string.m_feedback_game_question));

        OMQuestionTypeBean.DataBean dataBean1 = new OMQuestionTypeBean.DataBean();
        dataBean1.setId(2);
        dataBean1.setType_name(StringUtils.getString(R.string.m_feedback_pay_question));

        OMQuestionTypeBean.DataBean dataBean2 = new OMQuestionTypeBean.DataBean();
        dataBean2.setId(3);
        dataBean2.setType_name(StringUtils.getString(R.string.m_feedback_account_question));
        List<OMQuestionTypeBean.DataBean> list = new ArrayList<>();
        list.add(dataBean);
        list.add(dataBean1);
        list.add(dataBean2);
        setQuestionTypes(list);
    }

    private void initViews() {
        submitButton = findViewById(R.id.submit_button);
        progressBar = findViewById(R.id.progress_bar);
        submitContentLayout = findViewById(R.id.submit_content_layout);
        questionSpinner = findViewById(R.id.question_spinner);
        selectImageLayout = findViewById(R.id.select_image_layout);
        selectImage = findViewById(R.id.select_image);
        defaultImageLayout = findViewById(R.id.default_image_layout);
        closeImageLayout = findViewById(R.id.close_image_layout);
        messageEditText = findViewById(R.id.message_edittext);
        emailEditText = findViewById(R.id.email_edittext);
        backLayout = findViewById(R.id.back_layout);
        closeImageLayout.setOnClickListener(this);
        defaultImageLayout.setOnClickListener(this);
        emailEditText.setOnClickListener(this);
        messageEditText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The result comes back through PickPhotoContract to the callback in imagePickerLauncher,
        // not to onActivityResult.
        imagePickerLauncher.launch(intent);
    }

    private void hideLoading() {
        // The change is posted to the main thread, so this can be called from network callbacks or
        // from onSubmitFailed, which is already on the main thread.
        OMAppExecutors.getInstance()
                .mainThread()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                submitContentLayout.setVisibility(View.VISIBLE);
                            }
                        });
    }

    private void showLoading() {
        OMAppExecutors.getInstance()
                .mainThread()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                submitContentLayout.setVisibility(View.GONE);
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order, email first and then message, so at most one tip is shown
        // per tap.
        if (v.getId() == R.id.submit_button) {
            // The category id is read before validation, e.g. selectedPosition 2 gives id 3.
            int questionType = questionTypes.get(selectedPosition).getId();
            String email = emailEditText.getText().toString().trim();
            String message = messageEditText.getText().toString().trim();
            // An email such as "abc" fails RegexUtils.isEmail, shows the tip and clears the field
            // so the user starts over.
            if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
                toast(R.string.m_feedback_submit_question_tip2);
                emailEditText.setText("");
                return;
            }
            if (TextUtils.isEmpty(message)) {
                toast(R.string.m_feedback_submit_question_tip1);
                return;
            }
            KeyboardUtils.hideSoftInput(this);
            // The button stays disabled until onSubmitFailed or a response with question id 0
            // turns it back on, which blocks a second submission while one is in flight.
            submitButton.setEnabled(false);
            showLoading();
            OMDataManager.getInstance()
                    .submitQuestion(
                            questionType,
                            email,
                            message,
                            imageFile,
                            new OMHttpResponseCallback<MSubmitQuestionBean>() {
                                @Override
                                public void onSuccess(MSubmitQuestionBean mSubmitQuestionBean) {
                                    onSubmitResponse(mSubmitQuestionBean);
                                }

                                @Override
                                public void onFail(int code, String err) {
                                    onSubmitFailed();
                                }
                            });
        } else if (v.getId() == R.id.default_image_layout) {
            // The gallery opens only later, from onGranted, once permission has been given.
            requestPermission();
        } else if (v.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.close_image_layout) {
            // Clearing the file is what drops the attachment from the next submission; the two
            // visibility changes only restore the empty tile.
            imageFile = null;
            selectImageLayout.setVisibility(View.GONE);
            defaultImageLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.email_edittext) {
            // Tapping a text field opens the base-class input dialog, seeded with the current text
            // and tagged with the view id.
            String text = emailEditText.getText().toString();
            openInputDialog(
                    this,
                    v.getId(),
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    StringUtils.getString(R.string.m_feedback_input_email),
                    text);
        } else if (v.getId() == R.id.message_edittext) {
            String text = messageEditText.getText().toString();
            openInputDialog(
                    this,
                    v.getId(),
                    InputType.TYPE_CLASS_TEXT,
                    StringUtils.getString(R.string.m_feedback_input_content),
                    text);
        }
    }

    /**
     * Posted to the main thread because onFail may arrive on another thread; hideLoading then
     * posts once more.
     */
    private void onSubmitFailed() {
        OMAppExecutors.getInstance()
                .mainThread()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                toast(R.string.m_feedback_submit_question_fail);
                                submitButton.setEnabled(true);
                                hideLoading();
                            }
                        });
    }

    @Override
    public void onGranted() {
        OMLog.log("有权限，选择图片");
        openGallery();
    }

    @Override
    public void onDenied(boolean sysDialog) {

    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    public void requestPermission() {
        // Only storage read access is requested before the gallery is opened.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        String reason = getString(R.string.m_feedback_submit_question_request_permission);
        permissionHelper.launchMultiplePermission(permissions, reason, true);
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(
                    new com.meltatec.sdk.ui.gallery.PickPhotoContract(),
                    new ActivityResultCallback<OMPhotoModel>() {
                        @Override
                        public void onActivityResult(OMPhotoModel model) {
                            // A null result, such as a cancelled pick, leaves any current
                            // attachment in place.
                            if (model != null) handleSelectedImage(model);
                        }
                    });

    private void handleSelectedImage(OMPhotoModel result) {
        // The content URI is copied into a cache file so that Luban can load it as a file.
        File cacheFile = UriUtils.copyUri2Cache(result.getContentUri());

        Luban.with(this)
                .load(cacheFile)
                // GIFs and empty paths are not compressed
                .filter(
                        path -> !(TextUtils.isEmpty(path)
                                || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(
                        new OnNewCompressListener() {

                            @Override
                            public void onError(String source, Throwable e) {
                                OMLog.error("OM Luban Compress error", e);
                            }

                            @Override
                            public void onStart() {}

                            @Override
                            public void onSuccess(String source, File file) {
                                // If the compressed output is missing, the uncompressed cache copy
                                // is used, so a successful callback always sets imageFile.
                                boolean isExist = file.exists();
                                if (isExist && !TextUtils.isEmpty(file.getAbsolutePath())) {
                                    OMLog.error("文件被压缩后路径为：" + file.getAbsolutePath());
                                    imageFile = file;
                                } else {
                                    imageFile = cacheFile;

                                    OMLog.error("文件未压缩后路径为：" + imageFile.getAbsolutePath());
                                }

                                // Shows the chosen file centre-cropped, then swaps the empty tile
                                // for the preview that holds the close button.
                                Glide.with(selectImage)
                                        .asBitmap()
                                        .load(imageFile)
                                        .centerCrop()
                                        .into(selectImage);
                                defaultImageLayout.setVisibility(View.GONE);
                                selectImageLayout.setVisibility(View.VISIBLE);
                            }
                        })
                .launch();
    }

    /**
     * Builds the name list in the same order as questionTypes, so spinner index i always refers to
     * questionTypes.get(i).
     */
    private void setQuestionTypes(List<OMQuestionTypeBean.DataBean> questionTypes) {
        this.questionTypes = questionTypes;
        List<String> spinnerDataList = new ArrayList<>();

        for (OMQuestionTypeBean.DataBean dataBean : questionTypes) {
            OMLog.log("dataBean.getType_name():" + dataBean.getType_name());
            spinnerDataList.add(dataBean.getType_name());
        }
        OMLog.log("spinnerDataList.size():" + spinnerDataList.size());
        OMAppExecutors.getInstance()
                .mainThread()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                ArrayAdapter<String> adapter =
                                        new ArrayAdapter<>(
                                                OMSubmitQuestionActivity.this,
                                                R.layout.m_submit_question_type_default_item,
                                                R.id.text1,
                                                spinnerDataList);
                                adapter.setDropDownViewResource(
                                        R.layout.m_submit_question_type_item);
                                questionSpinner.setAdapter(adapter);
                                // The selection listener is what keeps selectedPosition up to date
                                // for onClick.
                                questionSpinner.setOnItemSelectedListener(
                                        new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(
                                                    AdapterView<?> adapterView,
                                                    View view,
                                                    int i,
                                                    long l) {
                                                selectedPosition = i;
                                            }

                                            @Override
                                            public void onNothingSelected(
                                                    AdapterView<?> adapterView) {}
                                        });
                            }
                        });
        hideLoading();
    }

    /**
     * Handles a successful HTTP call in one of two ways, chosen by the returned question id.
     */
    private void onSubmitResponse(MSubmitQuestionBean mSubmitQuestionBean) {
        OMAppExecutors.getInstance()
                .mainThread()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                toast(R.string.m_feedback_submit_question_success);
                                int questionId = 0;
                                // A null bean, null data or an id of 0 all leave questionId at 0,
                                // which resets the form and keeps this screen open.
                                if (mSubmitQuestionBean != null
                                        && mSubmitQuestionBean.getData() != null)
                                    questionId = mSubmitQuestionBean.getData().getQiestionId();
                                if (questionId == 0) {
                                    submitButton.setEnabled(true);
                                    emailEditText.setText("");
                                    messageEditText.setText("");
                                    imageFile = null;
                                    selectImageLayout.setVisibility(View.GONE);
                                    defaultImageLayout.setVisibility(View.VISIBLE);
                                    hideLoading();
                                } else {
                                    // For example, an id of 42 opens detail screen 42 and then
                                    // closes this activity, so the button is not re-enabled.
                                    ScreenOpenHelper.openMyQuestionInfo(
                                            OMSubmitQuestionActivity.this, questionId);
                                    finish();
                                }
                            }
                        });
    }
}
