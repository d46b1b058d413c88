package com.velnedor.sdk.utils.MIDPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Checks one permission's grant and permanent-denial state, and builds the intent that opens its
 * permission page.
 */
public interface PermissionDelegate {

    // Obtain the intent to jump to the permission page
    Intent getPermissionIntent(Context context, String permission);

    /**
    * Check Permission Granted
    */
    boolean isGrantedPermission(Context context, String permission);

    /**
    * Check Permanently Denied
    */
    boolean isPermissionPermanentDenied(Activity activity, String permission);
}
