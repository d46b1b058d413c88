/*
 * Shows a yes/no exit confirmation dialog after a 300 ms delay. show() updates the locale, then a
 * one-shot Timer posts the real Dialog.show() onto the collector activity's UI thread. Confirm
 * dismisses the dialog and calls MIDBaseUnionCallBack.exitGame, while cancel only dismisses it.
 * Back on key up closes it if showing, and Menu and Search are swallowed.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MIDExit extends Dialog {
	
	private Context mContext;
	private Button confirm, cancel;
	private TextView mTextView;
	
	/**
	 * Uses the no-title dialog style resource, and touches outside do not close the dialog, so the
	 * buttons or Back are the way out.
	 */
	public MIDExit(Context context) {
		super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_dialog_style_notitle"));
		mContext = context;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        MIDSDKUtils.windowsFullscreen(getWindow());
        
		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_tip_exit"));
		mTextView = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_msg"));
		mTextView.setText(MIDRhelperUtil.getString(mContext, "midbase_exit_msg"));
		confirm = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_confirm_btn"));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss runs before exitGame, so the dialog is gone before the exit callback
				// fires.
				MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logs.i("MIDBaseSDKLog", "runOnUiThread show ");
						MIDExit.this.dismiss();
						MIDBaseUnionCallBack.exitGame();
					}
				});
			}
		});
		cancel = findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_cancel_btn"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logs.i("MIDBaseSDKLog", "runOnUiThread show ");
						MIDExit.this.dismiss();
					}
				});
		}});
	}
	
	public void show(){

		// Overrides Dialog.show so every caller gets the delayed display; the locale is updated
		// only when the collector holds a user locale.
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}

		//延时300ms后在UI线程显示弹窗
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Cancelling the timer inside its own task ends the Timer's background thread
				// after this single run.
				timer.cancel();

				MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logs.i("MIDBaseSDKLog", "runOnUiThread show ");
						// showDialog calls super.show(); calling show() here would enter this
						// override again and schedule another delay.
						showDialog();

					}
				});
			}
		};
		timer.schedule(timerTask, 300);

	}
	
	private void showDialog(){
		super.show();
		Logs.i("MIDBaseSDKLog", "runOnUiThread showDialog ");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		if(event.getAction() == KeyEvent.ACTION_UP){
			// Back on key up posts a dismiss if the dialog is still showing and returns false
			// without passing the event to super. Menu and Search on key up are consumed, and
			// every other event gets the default handling.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				Logs.i("MIDBaseSDKLog", "dispatchKeyEvent this.isShowing(): " + this.isShowing());
				MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isShowing()){
							dismiss();
						}
					}
				});
				return false;
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				return true;
			if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}
