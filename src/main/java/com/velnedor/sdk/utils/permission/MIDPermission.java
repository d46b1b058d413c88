/*
 * Checks which of the given runtime permissions the app lacks and, if any are missing, asks the
 * system for them under one fixed request code. checkPermission gathers the missing ones and
 * passes them to RequestPermissions. That method first calls the rationale helper, which sends the
 * request itself when any permission should show a rationale; otherwise RequestPermissions sends
 * it. Either way, exactly one request is made per call that has missing permissions.
 * onRequestPermissionsResult looks at the grant results for that code but takes no action on them.
 */
package com.velnedor.sdk.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.List;

public class MIDPermission {
    private static final String Log_tag = "Permission >> ";
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1101101;

    //检测 permissions 是否被赋予
    public static boolean checkPermission(Activity activity, String... permissions) {

        List<String> mList = new ArrayList<String>();

        for (String str : permissions) {
            if (activity.checkCallingOrSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                mList.add(str);
            }
        }

        // Copies the missing permissions into an array, so num ends equal to mList.size().
        String[] mTempArray = new String[mList.size()];

        int num = 0;
        for (String temp : mList) {
            mTempArray[num] = temp;
            ++num;
        }

        Logs.i("MIDBaseSDKLog", Log_tag + " size = " + num);
        //没有被赋予的权限必然大于 0
        if (num > 0) {
            RequestPermissions(activity, mTempArray);
            return false;
        } else {
            return true;
        }
    }


    //请求权限
    private static boolean RequestPermissions(Activity activity, String... permissions) {

        boolean show = shouldShowRequestPermissionRationale(activity, permissions);
        if (!show) {  // 没有做过询问操作
            activity.requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
            Logs.i("MIDBaseSDKLog", Log_tag + " ShowRequest = ");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if at least one permission should show a rationale, and in that case sends the
     * request for all of them itself.
     */
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        boolean mFlag = false;
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                mFlag = true;
            }
        }
        boolean res = mFlag;
        // 被拒绝了仅仅缺少解释
        if (res) {
            activity.requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
        return res;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Assumes grantResults has one entry per permission, in the same order.
                for (int i = 0; i < permissions.length; i++) {
                    int gra = grantResults[i];
                    // 0 is the value of PackageManager.PERMISSION_GRANTED.
                    if (gra == 0) {
                        //权限授予成功

                    } else {
                        //用户拒绝了权限，并未进制再次询问

                    }
                }
                break;

            default:

        }
    }
}
