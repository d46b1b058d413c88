/*
 * Shows a modal, title-less tip dialog with a message and one confirm button, both texts supplied
 * by the caller. The constructor stores the texts, and onCreate inflates the layout and wires the
 * button. The button dismisses the dialog before calling the OnTipClickListener set through
 * setmOnTipClickListener. Touches outside and the back, search and menu keys are swallowed, so
 * pressing confirm is the user's only way to close it.
 */
package com.velnedor.sdk.utils.MIDPermission.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBasePermissionDialog extends Dialog {

    private Context mContext;

    private Button confirm;
    private String mTipText;
    private String mConfirmText;

    public MIDBasePermissionDialog(Context context,String confirmText,String tip) {
        super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbasepermission_dialog_style_notitle"));
        mContext = context;
        mConfirmText = confirmText;
        mTipText = tip;
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * This must be called before the button can be pressed, because the click handler calls the
     * listener without checking it.
     */
    public void setmOnTipClickListener(OnTipClickListener mOnTipClickListener) {
        this.mOnTipClickListener = mOnTipClickListener;
    }

    private OnTipClickListener mOnTipClickListener;

    public interface OnTipClickListener{
        public void onClickConfirm();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Immersive sticky full screen with the navigation bar hidden
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbasepermission_dialogtip_layout"));
        TextView title = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbasepermission_account_ui_title"));
        confirm = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbasepermission_tip_confirm_btn"));
        // A null confirm text keeps whatever label the layout gives the button.
        if (mConfirmText != null) {
            confirm.setText(mConfirmText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first means the listener starts its work with the dialog already
                // gone.
                dismiss();
                mOnTipClickListener.onClickConfirm();
            }
        });
        TextView tip = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbasepermission_tip_msg"));
        tip.setText(mTipText);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDPermissions >> ", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
