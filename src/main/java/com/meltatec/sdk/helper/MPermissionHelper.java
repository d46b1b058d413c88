/*
 * Requests a set of runtime permissions for a ComponentActivity and reports the outcome through a
 * PermissionCallback. The constructor registers two launchers with the activity: one for the
 * system multiple-permission request and one that opens this app's settings page.
 * launchMultiplePermission stores the dialog message and the rationale flag in static fields, then
 * starts the first launcher. When any permission is denied, the result handler either reports the
 * denial at once or shows a dialog that re-requests the permissions or sends the user to settings;
 * coming back from settings re-checks the permissions. Both launchers and the activity reference
 * are dropped on ON_DESTROY.
 */
package com.meltatec.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MPermissionHelper implements LifecycleObserver {
    /**
     * Static, so every instance shares it and the most recent launchMultiplePermission call
     * decides it for all pending results.
     */
    private static boolean rationaleEnabled;

    private static @Nullable
    ActivityResultLauncher<String[]> getMultiLauncher(MPermissionHelper mPermissionHelper) {
        return mPermissionHelper.multiLauncher;
    }

    /**
     * Also static and shared across instances, so it holds the text from the latest
     * launchMultiplePermission call.
     */
    private static @Nullable String message;
    private @Nullable
    ActivityResultLauncher<String[]> multiLauncher;
    private @Nullable
    ActivityResultLauncher<String[]> settingsLauncher;
    private static boolean isRationaleEnabled() {
        return rationaleEnabled;
    }

    private WeakReference<ComponentActivity> activityRef;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // After this both launchers are null, so dialog buttons and launchMultiplePermission do
        // nothing and no callback is made.
        multiLauncher = null;
        settingsLauncher = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    private static @Nullable
    ActivityResultLauncher<String[]> getSettingsLauncher(MPermissionHelper mPermissionHelper) {
        return mPermissionHelper.settingsLauncher;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose a button. OK
     * relaunches the matching launcher with the same missing permissions and the result arrives
     * later through that launcher's callback. Cancel reports onDenied with the same
     * permanentlyDenied flag.
     */
    private void showDialog(ComponentActivity activity, String[] missingPermissions, boolean permanentlyDenied, PermissionCallback permissionCallback
    ) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false).setMessage(message).setPositiveButton(
                android.R.string.ok,
                (dialog, which) -> {
                    dialog.cancel();
                    if (permanentlyDenied) {
                        if (getSettingsLauncher(this) != null) {
                            getSettingsLauncher(this).launch(missingPermissions);
                        }

                    } else {
                        if (getMultiLauncher(this) != null) {
                            getMultiLauncher(this).launch(missingPermissions);
                        }

                    }
                }
        ).setNegativeButton(
                android.R.string.cancel,
                (dialog, which) -> {
                    dialog.cancel();
                    permissionCallback.onDenied(permanentlyDenied);
                }
        ).show();
    }

    /**
     * Opens this app's details page in system settings. Settings returns no useful result, so
     * parseResult ignores resultCode and returns the array last passed to createIntent. This lets
     * the callback re-check exactly those permissions. It is null if the activity was recreated
     * since the launch, which is reported as denied.

     */
    public static class AppSettingsContract
            extends ActivityResultContract<String[], String[]> {
        private String[] requested;

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, String[] input) {
            // Kept on the contract instance so that parseResult can hand the same array back when
            // settings returns.
            this.requested = input;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            return intent;
        }

        @Override
        public String[] parseResult(int resultCode, @Nullable Intent intent) {
            return requested;
        }
    }

    private ActivityResultLauncher<String[]> registerSettings(
            @NonNull final ComponentActivity activity, PermissionCallback permissionCallback) {
        return activity.registerForActivityResult(
                new AppSettingsContract(), new ActivityResultCallback<String[]>() {
                    @Override
                    public void onActivityResult(String[] permissions) {
                        // A null array, or any permission still not granted, is reported as
                        // onDenied(true), since the user was already sent to settings.
                        if (permissions != null && checkPermissions(activity, permissions)) {
                            permissionCallback.onGranted();
                        } else {
                            permissionCallback.onDenied(true);
                        }
                    }
                });
    }

    private ActivityResultLauncher<String[]> registerMultiple(ComponentActivity activity, PermissionCallback permissionCallback) {
        return activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(
                            Map<String, Boolean> result) {
                        // allMissingPermissions collects every permission the user refused.
                        // rationaleMissingPermissions collects the subset for which the system
                        // would show a rationale, which it does not do after a permanent denial or
                        // before any request.
                        List<String> rationaleMissingPermissions = new ArrayList<>();
                        List<String> allMissingPermissions = new ArrayList<>();
                        // An empty result map contains no false value, so it is reported as
                        // granted.
                        if (result.containsValue(false)) {
                            // Finds need to be presented permission rationales explanation.
                            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                                if (!entry.getValue()) {
                                    allMissingPermissions.add(entry.getKey());
                                }
                            }
                            for (String permission : allMissingPermissions) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        activity, permission)) {
                                    rationaleMissingPermissions.add(permission);
                                }
                            }
                            // With the rationale dialog off, denial counts as permanent only when
                            // no refused permission has a rationale. For example, if CAMERA is
                            // refused and has a rationale, the result is onDenied(false).
                            if (!isRationaleEnabled()) {
                                permissionCallback.onDenied(rationaleMissingPermissions.isEmpty());
                                return;
                            }
                            // For example, with {CAMERA=false, RECORD_AUDIO=true} and no rationale
                            // for CAMERA, the settings dialog is shown for [CAMERA]. If CAMERA did
                            // have a rationale, the re-request dialog would be shown instead.
                            if (rationaleMissingPermissions.isEmpty()) {
                                // Shows a dialog that opens the app setting page in the case permanently
                                // denied or not requested yet.
                                showDialog(
                                        activity, allMissingPermissions.toArray(new String[0]), true, permissionCallback);
                            } else {
                                // Shows a dialog for permission re-request. Contains rationale message and
                                // missing permissions as input parameters.
                                showDialog(
                                        activity,
                                        rationaleMissingPermissions.toArray(new String[0]),
                                        false,
                                        permissionCallback);
                            }
                        } else {
                            permissionCallback.onGranted();
                        }
                    }
                });
    }

    public MPermissionHelper(
            @NonNull ComponentActivity context, PermissionCallback permissionCallback) {
        // registerForActivityResult must be called before the activity reaches STARTED, or it
        // throws. This means the helper has to be built early, for example in onCreate.
        context.getLifecycle().addObserver(this);
        multiLauncher = registerMultiple(context, permissionCallback);
        settingsLauncher = registerSettings(context, permissionCallback);
        activityRef = new WeakReference<>(context);
    }

    /**
     * Returns true only if every permission is granted, and it stops at the first one that is not.
     * An empty array returns true.
     */
    public boolean checkPermissions(@NonNull ComponentActivity context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void launchMultiplePermission(
            @NonNull String[] permissions, @NonNull String message, boolean rationaleEnabled) {
        // The static fields are written before the launch because the result handler reads them
        // when the result arrives.
        MPermissionHelper.message = message;
        MPermissionHelper.rationaleEnabled = rationaleEnabled;
        if (this.multiLauncher != null) {
            this.multiLauncher.launch(permissions);
        }
    }


    public interface PermissionCallback {
        void onGranted();

        /**
         * permanentlyDenied is true when the system would not show the permission prompt again, or
         * when the user was sent to settings and the permissions are still missing.
         */
        void onDenied(boolean permanentlyDenied);
    }
}
