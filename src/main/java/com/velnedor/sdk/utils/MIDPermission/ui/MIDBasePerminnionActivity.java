/*
 * Runs a full-screen, title-less screen that asks for the permissions listed in the asset
 * midpermissionConfigJson.json and closes once they are granted. onCreate loads the asset into the
 * config, then requestPermission either finishes at once or shows the tip dialog. The dialog's
 * confirm button starts the MIDPermissions request, and its callback finishes on a full grant,
 * finishes on an ordinary denial, or offers the settings page when the denial is permanent. When
 * control comes back with request code 1025, onActivityResult rechecks and goes through
 * requestPermission again until everything is granted.
 */
package com.velnedor.sdk.utils.MIDPermission.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.MIDPermission.MIDBasePermissionConfig;
import com.velnedor.sdk.utils.MIDPermission.MIDPermissions;
import com.velnedor.sdk.utils.MIDPermission.OnPermissionCallback;
import com.velnedor.sdk.utils.MIDPermission.PermissionUtils;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.List;

public class MIDBasePerminnionActivity extends Activity{
    private MIDBasePermissionDialog mMIDBasePermissionDialog;
    /**
     * Holds the parsed asset and stays null when the asset is missing or empty; later methods read
     * its permission list directly, so they depend on onCreate having returned early in that case.
     */
    private MIDBasePermissionConfig mMIDBasePermissionConfig;
    private Class<?> gameIntent = null;
    private String mGameClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature have to come before setContentView below,
        // because Android rejects feature requests once content has been set.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Immersive sticky full screen with the navigation bar hidden
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout id comes from MIDRhelperUtil using the string name, so that resource name has
        // to exist in the app's resources.
        setContentView(MIDRhelperUtil.getLayoutResIDByName(this, "midbasepermission_activity_layout"));
        // The config is read before requestPermission, which needs its permission list. A missing
        // or empty asset leaves the config unassigned, and the screen then finishes with nothing
        // to ask.

        readAssetsConfigJson(this);
        Logs.i("MIDPermissions >> ",
                " MIDBasePermissionConfig:" + (mMIDBasePermissionConfig != null ? mMIDBasePermissionConfig.toString() : "null"));
        if (mMIDBasePermissionConfig == null) {
            finish();
            return;
        }
        requestPermission();
    }

    /**
     * Shows the tip dialog only while some configured permission is still missing. A new dialog is
     * built on each call, so each return from settings with permissions still missing brings a
     * fresh prompt.
     */
    private void requestPermission() {
        if (MIDPermissions.isGranted(this, mMIDBasePermissionConfig.getmPermissions())) {
            finish();
        }else{
            mMIDBasePermissionDialog = new MIDBasePermissionDialog(this,mMIDBasePermissionConfig.getConfirm(),mMIDBasePermissionConfig.getTipDesc());
            mMIDBasePermissionDialog.setmOnTipClickListener(mOnTipClickListener);
            mMIDBasePermissionDialog.show();
        }
    }

    /**
     * A null or empty asset text leaves the config null, which is how onCreate knows to finish.
     * Any non-empty text always produces a config object, whatever praseToConfigInfo makes of it.
     */
    private void readAssetsConfigJson(Context context) {
        String fileAssets = PermissionUtils.getFile_Assets(context, "midpermissionConfigJson.json");
        if (!TextUtils.isEmpty(fileAssets)) {
            Logs.i("MIDPermissions >> ","readAssetsConfigJson: " + fileAssets);
            mMIDBasePermissionConfig = new MIDBasePermissionConfig();
            mMIDBasePermissionConfig.praseToConfigInfo(fileAssets);
            Logs.i("MIDPermissions >> ","readAssetsConfigJson config tostring :" + mMIDBasePermissionConfig.toString());
        }else{
            Logs.i("MIDPermissions >> ","readAssetsConfigJson: " + null);
        }
    }

    /**
     * Runs after the dialog has already dismissed itself, and the outcome of the request arrives
     * in mOnPermissionsCallback.
     */
    private MIDBasePermissionDialog.OnTipClickListener mOnTipClickListener = new MIDBasePermissionDialog.OnTipClickListener() {
        @Override
        public void onClickConfirm() {
            Logs.i("MIDPermissions >> "," 开始授权");
            MIDPermissions.with(MIDBasePerminnionActivity.this)
                    .permission(mMIDBasePermissionConfig.getmPermissions())
                    .request(mOnPermissionsCallback);
        }
    };

    private OnPermissionCallback mOnPermissionsCallback = new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
            Log.i("MIDPermissions >> ", "onGranted: " + permissions + " all : " + all);
            // A partial grant, with all false, does not finish, so the screen stays open with no
            // dialog showing.
            if(all){
                finish();
            }
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            Log.i("MIDPermissions >> ", "onDenied: " + permissions + " never : " + never);
            showDeniedPermissionsDialog(permissions, never);
        }
    };

    /**
     * For example, a plain refusal (never false) closes the screen without retrying, while a
     * permanent refusal (never true) leads to the settings prompt.
     */
    private void showDeniedPermissionsDialog(List<String> permissions, boolean never) {
        if (!never) {
            finish();
        } else {
            showPermissionDialog(this, permissions);
        }
    }

    /**
     * This is protected, so a subclass can replace the prompt. The dialog can't be cancelled and
     * has only a positive button, so the user's way forward is the page opened by
     * MIDPermissions.startPermissionActivity.
     */
    protected void showPermissionDialog(final Activity activity, final List<String> permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("授权提醒")
                .setCancelable(false)
                .setMessage("获取权限失败，请手动授予权限");
        builder.setPositiveButton("前往授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MIDPermissions.startPermissionActivity(activity, permissions);
            }
        });
       builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MIDPermissions >> ", "onActivityResult requestCode: " + requestCode +" resultCode:"+resultCode);
        if (requestCode == 1025) {
            Logs.i("MIDPermissions >> ","检测到你刚刚从权限设置界面返回回来");
            if (MIDPermissions.isGranted(this, mMIDBasePermissionConfig.getmPermissions())) {
               finish();
            }else{
               requestPermission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
