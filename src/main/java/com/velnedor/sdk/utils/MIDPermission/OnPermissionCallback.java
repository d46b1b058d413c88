package com.velnedor.sdk.utils.MIDPermission;

import java.util.List;

/**
 * onDenied defaults to a no-op, so implementers need only override onGranted.
 */
public interface OnPermissionCallback {

    // Permissions callback after applying
    void onGranted(List<String> permissions, boolean all);

    // Permission application rejected
    default void onDenied(List<String> permissions, boolean never) {}
}
