/*
 * A confirm/cancel dialog. Its title, notice and button labels are looked up by resource name when
 * it is built, and they are put into the inflated views in onCreate. A button press dismisses the
 * dialog and then reports the choice to the caller's listener. Outside touches and the back, menu
 * and search keys are swallowed, so the user leaves only through one of the two buttons.
 */
package com.velnedor.android.channels.OverseaGlobal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBase_OverseaGlobal_TipDialog extends Dialog {

    /**
     * Called on every button press with no null check, so the constructor needs a non-null
     * listener.
     */
    private OnTipClickListener mOnTipClickListener ;

    public interface OnTipClickListener{
        public abstract void onClickConfirm();
        public abstract void onClickCancel();
    }

    private TextView mTitleTextview ;
    private TextView mNoticeTextview ;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    private Context mContext;
    private String mTipTitle;
    private String mTipNotice;
    private String mCancel;
    private String mConfirm;

    public MIDBase_OverseaGlobal_TipDialog(Context context, OnTipClickListener onTipClickListener) {
        // The style is resolved by name at runtime, so a resource named
        // midbase_dialog_style_notitle must exist in the host package.
        super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_dialog_style_notitle"));
        this.mContext = context;
        this.mOnTipClickListener = onTipClickListener ;
        // The strings are read here, before any view exists, and kept in fields until onCreate can
        // apply them.
        mTipTitle = MIDRhelperUtil.getString(context,"mid_oversea_global_permission_tipdialog_title");
        mTipNotice = MIDRhelperUtil.getString(context,"mid_oversea_global_permission_tipdialog_notice");
        mCancel = MIDRhelperUtil.getString(context,"mid_oversea_global_permission_tipdialog_cancel");
        mConfirm = MIDRhelperUtil.getString(context,"mid_oversea_global_permission_tipdialog_confirm");

        // Stops a tap outside the window from closing the dialog without either callback firing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_korsdk_tipdialog_layout"));
        mTitleTextview = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "tiptitle"));
        mNoticeTextview = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "tipDialog_notice"));
        mCancelBtn = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "tip_btn_cancel"));
        mConfirmBtn = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "tip_btn_confirm"));

        // Text can be set only now, because these views exist only after setContentView has
        // inflated the layout.
        mTitleTextview.setText(mTipTitle);
        mNoticeTextview.setText(mTipNotice);
        mCancelBtn.setText(mCancel);
        mConfirmBtn.setText(mConfirm);

        // One shared listener serves both buttons and tells them apart by comparing the clicked
        // view's identity.
        mCancelBtn.setOnClickListener(mButtonClickListener);
        mConfirmBtn.setOnClickListener(mButtonClickListener);
    }


    private View.OnClickListener mButtonClickListener = new View.OnClickListener ()
    {
        @Override
        public void onClick(View v)
        {
            if (v == mCancelBtn)
            {
                // The dialog is dismissed before the callback, so the listener can open another
                // dialog or finish the activity while this one is already closing.
                dismiss();
                mOnTipClickListener.onClickCancel();
            }
            else if (v == mConfirmBtn)
            {
                dismiss();
                mOnTipClickListener.onClickConfirm();
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs every key event, including both down and up actions.
        Logs.i("MIDBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
        // Returning true marks the event consumed, so the default handling never sees it and back
        // cannot cancel the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        } if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            // 屏蔽物理按键 keycode_search
            return true;
        } else {
            // All other keys get the normal dialog key handling.
            return super.dispatchKeyEvent(event);
        }
    }

}
