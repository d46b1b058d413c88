/*
 * Shows a full-width input dialog anchored to the bottom of the screen that returns one line of
 * text to its caller. The starting intent supplies inputId, inputType, an optional hint and
 * optional pre-filled text. Pressing submit sends back the trimmed text together with the same
 * inputId under result code 1001, then closes.
 */
package com.meltatec.sdk.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.R;

/**
 * Show a dialog window
 */
public class MInputDialogActivity extends Activity implements View.OnClickListener {


    public EditText inputEdit;
    public Button submitButton;

    /**
     * Echoed back unchanged in the result so the caller can match the answer to its request;
     * defaults to 0 when absent.
     */
    public int inputId;
    public int inputType;
    public String inputHint;
    public String inputMessage;

    // set the window size and position
    private void setupWindow() {
        Window window = this.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;   // full screen width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM; // show in the bottom
        window.setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // If the text is null, the activity finishes without calling setResult, so the caller
            // receives the default cancelled result.
            if (inputEdit.getText() != null) {
                // Leading and trailing spaces are removed, so " 1234 " is returned as "1234".
                final String pin = inputEdit.getText().toString().trim();

                Intent newIntent = new Intent();
                newIntent.putExtra("inputMessage", pin);
                newIntent.putExtra("inputId", inputId);
                setResult(1001, newIntent);
            }

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the content view
        setContentView(R.layout.m_activity_input_dialog);

        setupWindow();

        inputId = getIntent().getIntExtra("inputId", 0);
        inputType = getIntent().getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
        inputHint = getIntent().getStringExtra("inputHint");
        inputMessage = getIntent().getStringExtra("inputMessage");
        inputEdit = (EditText) findViewById(R.id.input_edittext);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // Pre-filled text takes precedence: the hint is applied only when inputMessage is null or
        // empty.
        if (TextUtils.isEmpty(inputMessage)) {
            if (!TextUtils.isEmpty(inputHint)) {
                inputEdit.setHint(inputHint);
            }
        } else {
            inputEdit.setText(inputMessage);
        }
        inputEdit.setInputType(inputType);
        // Masking is applied only when inputType equals TYPE_TEXT_VARIATION_PASSWORD exactly; a
        // value that combines it with TYPE_CLASS_TEXT does not match this comparison.
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            OMLog.log("隐藏输入");
            inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        inputEdit.requestFocus();

    }
}
