/*
 * Payment outcome callbacks: success, failure with an optional message, or cancel.
 */
package com.meltatec.omgbase.listener;

import androidx.annotation.Nullable;

public interface IOMH5PayListener {
    void onPaySuccess();

    void onPayFailed(@Nullable String str);

    void onPayCancel();
}
