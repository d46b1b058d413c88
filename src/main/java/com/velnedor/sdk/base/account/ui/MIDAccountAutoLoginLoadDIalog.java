/*
 * Full-screen dialog shown during auto login, with a tip line and a switch button whose click goes
 * to the caller's callback. Manifest meta-data picks whether an animated loading icon is shown.
 * show(String) displays it only when the collector allows the auto-login UI, and the back, menu
 * and search keys are consumed so they cannot dismiss it.
 */
package com.velnedor.sdk.base.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDAccountAutoLoginLoadDIalog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private onClickSwittchBtn_callback mOnClick_Callback;
    private TextView mSwittchBtn;
    private TextView tipTextView;
    private int loadingStyle = 0;

    public MIDAccountAutoLoginLoadDIalog(Context context, onClickSwittchBtn_callback mIMCMSdkOnClick_Callback) {
        super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_LoginDialog"));
        mContext = context;
        mOnClick_Callback = mIMCMSdkOnClick_Callback;
        // Read once from application meta-data, defaulting to 0; onCreate checks it for the value
        // 1.
        loadingStyle = (int) MIDSDKUtils.getApplicationInfoMetaData(context, "midbase_showloginloadingstyle", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_account_ui_autoloading"));
        // Style 1 keeps this; any other style resets it to false below, where the spinner is
        // shown.
        setCanceledOnTouchOutside(true);

        ImageView mIconImg = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_loadingimg"));
        tipTextView = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_account_autoloading_username"));
        mSwittchBtn = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "account_ui_autoloading_swittch"));
        mSwittchBtn.setOnClickListener(this);
        
        if (loadingStyle == 1) {
            mIconImg.setVisibility(View.GONE);
        } else {
            mIconImg.setVisibility(View.VISIBLE);
            Animation mLoadAnimation = null;
            mLoadAnimation = AnimationUtils.loadAnimation(mContext, MIDRhelperUtil.getAnimResIDByName(mContext, "midbase_loading_anim"));
            setCanceledOnTouchOutside(false);
            mIconImg.startAnimation(mLoadAnimation);
        }
    }

    /**
     * show() comes first because the first show runs onCreate, which assigns tipTextView; setting
     * text earlier would use a null view. The name is wrapped in a colored font tag plus a line
     * break, passed as the tip resource's format argument, and rendered through Html.fromHtml.
     */
    public void show(String str) {
        if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
            show();

            String userinfotip = "<font color=\"#FF605F\">" + str + "</font><br>";
            tipTextView.setText(Html.fromHtml(mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_loginsuccess_tip"), userinfotip)));
        }
    }

    /**
     * Exceptions from dismiss are swallowed, so this can be called without checking the dialog's
     * state.
     */
    public void stop_Loading() {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the switch button has this listener; the callback given to the constructor must be
        // non-null for the click.
        if (v == mSwittchBtn) {
            mOnClick_Callback.onClick();
        }
    }

    public interface onClickSwittchBtn_callback {
        public void onClick();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
