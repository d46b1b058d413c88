package com.meltatec.sdk.ui.dialog;

import androidx.annotation.NonNull;

/**
 * Click on one of an AceGameDialog's buttons.
 */
public interface AceDialogCallback {

    void onClick(@NonNull AceGameDialog dialog);
}
