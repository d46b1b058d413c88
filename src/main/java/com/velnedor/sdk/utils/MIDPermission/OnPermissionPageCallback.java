package com.velnedor.sdk.utils.MIDPermission;

/**
 * onDenied defaults to a no-op, so implementers need only override onGranted.
 */
public interface OnPermissionPageCallback {

    // Permissions callback after applying
    void onGranted();

    // Permission application rejected
    default void onDenied() {}
}
