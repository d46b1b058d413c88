package com.velnedor.sdk.utils.MIDPermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks and requests: MIDPermissions.with(activity).permission(..).request(cb).
 * A request goes through Activity.requestPermissions from a headless fragment, which also
 * receives the result.
 */
public class MIDPermissions {
    /** Request code of the app settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE_SETTINGS = 1025;
    private static final int REQUEST_CODE_PERMISSIONS = 1024;
    private static boolean sCheckMode = false;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private MIDPermissions(Activity activity) {
        mActivity = activity;
    }

    public static MIDPermissions with(Activity activity) {
        return new MIDPermissions(activity);
    }

    /**
     * In check mode a request for a permission the manifest does not declare throws
     * IllegalArgumentException. Off by default.
     */
    public static void setCheckMode(boolean checkMode) {
        sCheckMode = checkMode;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, permissions == null ? null : Arrays.asList(permissions));
    }

    /**
     * True when every permission is granted; an empty or null list has nothing missing.
     */
    public static boolean isGranted(Context context, List<String> permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    /**
     * Opens this app's settings page; the result comes back to the activity with
     * REQUEST_CODE_SETTINGS (1025).
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Logs.i("MIDBaseSDKLog", "MIDPermissions startPermissionActivity " + permissions);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    public MIDPermissions permission(String... permissions) {
        if (permissions != null) {
            mPermissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public MIDPermissions permission(List<String> permissions) {
        if (permissions != null) {
            mPermissions.addAll(permissions);
        }
        return this;
    }

    /**
     * Calls onGranted(all, true) at once when nothing is missing; otherwise asks the user, then
     * calls onDenied(denied, never) for the refused ones and onGranted(granted, false) for the
     * rest. never is true when a refused permission may no longer be asked for.
     */
    public void request(OnPermissionCallback callback) {
        if (getDenied(mActivity, mPermissions).isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        if (sCheckMode) {
            checkDeclared(mActivity, mPermissions);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mRequested = mPermissions.toArray(new String[0]);
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, "MIDPermissions").commitAllowingStateLoss();
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private static void checkDeclared(Context context, List<String> permissions) {
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logs.e("MIDBaseSDKLog", "MIDPermissions checkDeclared e = " + e);
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new IllegalArgumentException(permission + " is not declared in the manifest");
            }
        }
    }

    /**
     * Headless fragment that asks once and removes itself when the result arrives.
     */
    public static final class RequestFragment extends Fragment {
        private String[] mRequested;
        private OnPermissionCallback mCallback;
        private boolean mAsked;

        @Override
        public void onResume() {
            super.onResume();
            if (mRequested == null || mCallback == null) {
                // Recreated by the system without its request: nothing to ask.
                remove();
            } else if (!mAsked) {
                mAsked = true;
                requestPermissions(mRequested, REQUEST_CODE_PERMISSIONS);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE_PERMISSIONS || mCallback == null) {
                return;
            }
            Activity activity = getActivity();
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            remove();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : mRequested) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            Logs.i("MIDBaseSDKLog", "MIDPermissions result granted = " + granted + " denied = " + denied);
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            callback.onDenied(denied, never);
            if (!granted.isEmpty()) {
                callback.onGranted(granted, false);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
