package com.meltatec.sdk.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.BarUtils;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.NetworkUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.open.contants.OMConstants;
import com.meltatec.sdk.ui.widget.AceToast;
import com.meltatec.sdk.ui.widget.MInputDialogActivity;

/**
 * Base of the SDK screens: network check, toasts, hidden system bars and the round trip through
 * {@link MInputDialogActivity} that fills an input field.
 */
public class OMBaseActivity extends AppCompatActivity {

    /**
     * Registers the keyboard watcher once the subclass has set its content view.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (shouldWatchKeyboard()) {
            KeyboardUtils.registerSoftInputChangedListener(getWindow(), height -> {
                // 0 means the soft keyboard has been hidden
                if (height == 0) {
                    hideSystemBars();
                }
            });
        }
    }

    /**
     * The bars come back when another window (input dialog, keyboard, system dialog) was on top,
     * so they are hidden again each time the screen is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSystemBars();
    }

    /**
     * Hook: true makes the base watch the soft keyboard and hide the system bars again when it
     * closes. Screens that watch the keyboard themselves keep false and call {@link #hideSystemBars()}.
     */
    public boolean shouldWatchKeyboard() {
        return false;
    }

    /**
     * Hides the system bars again, e.g. after the soft keyboard was closed.
     */
    public void hideSystemBars() {
        BarUtils.hideBar(this);
    }

    /**
     * Network check. When there is no connection a toast says so and false is returned, and the
     * caller drops the click.
     */
    public boolean checkNetwork() {
        if (NetworkUtils.isConnected()) {
            return true;
        }
        OMLog.log("network is not connected");
        toast(R.string.m_net_error);
        return false;
    }

    /**
     * Shows a toast with the given text. Empty text shows nothing.
     */
    public void toast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AceToast.show(message);
    }

    /**
     * Shows a toast with the given string resource.
     */
    public void toast(@StringRes int resId) {
        AceToast.show(resId);
    }

    /**
     * Opens the input dialog for the view with the given id. The typed text comes back through
     * {@link #onActivityResult(int, int, Intent)} and is written into that view.
     *
     * @param activity  the screen that holds the view and gets the result
     * @param viewId    id of the input view
     * @param inputType {@link android.text.InputType} of the dialog's field
     * @param hint      hint shown while the field is empty
     * @param text      current text of the view
     */
    public void openInputDialog(Activity activity, int viewId, int inputType, String hint, String text) {
        Intent intent = new Intent(activity, MInputDialogActivity.class);
        intent.putExtra(OMConstants.ARGS_INPUT_ID, viewId);
        intent.putExtra(OMConstants.ARGS_INPUT_TPYT, inputType);
        intent.putExtra(OMConstants.ARGS_INPUT_HINT, hint);
        intent.putExtra(OMConstants.ARGS_INPUT_MESSAGE, text);
        activity.startActivityForResult(intent, OMConstants.REQUEST_INPUT_CODE);
    }

    /**
     * Writes the text of the input dialog into the view it was opened for. Other results are left
     * to the subclasses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OMConstants.REQUEST_INPUT_CODE
                && resultCode == OMConstants.RESULT_INPUT_CODE && data != null) {
            int inputId = data.getIntExtra(OMConstants.ARGS_INPUT_ID, View.NO_ID);
            String message = data.getStringExtra(OMConstants.ARGS_INPUT_MESSAGE);
            View view = findViewById(inputId);
            if (view instanceof TextView) {
                ((TextView) view).setText(message);
                if (view instanceof EditText && message != null) {
                    ((EditText) view).setSelection(message.length());
                }
            } else {
                OMLog.log("input view not found: " + inputId);
            }
        }
    }
}
