/*
 * A modal confirm/cancel dialog whose confirm button can count down and confirm on its own. The
 * constructor stores texts, the hide-cancel choice and the listener; onCreate, triggered by the
 * first show, binds them to the layout. show() also centers a one-line message once it is
 * measured, while show(delay, interval) starts a CountDownTimer that labels the confirm button
 * with the seconds left and confirms when it ends. Clicking either button cancels that timer
 * first. As in the other tip dialog, back, search and menu keys are consumed.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * 自定义对话框样式
 * 
 */
public class MIDTip extends Dialog {

	private Context mContext;
	private String mConfirmText, mCancelText, mTipText, mTipTitle = null;
	private TextView mTipTextview;
	private Button confirm,cancel;// 确定按钮 取消按钮
	private boolean mHideCancel;
	private OnTipClickListener mOnTipClickListener;
	private CountDownTimer mTimer;
	/**
	 * Guards the pre-draw check so the one-line centering runs only on the first pre-draw this
	 * instance sees.
	 */
	private boolean isstate = true;

	public MIDTip(Context context, boolean hideCancel, String confirmText, String cancelText,
			String tipText,
			 OnTipClickListener onTipClickListener) {
		super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_dialog_style_notitle"));
		mContext = context;
		mHideCancel = hideCancel;
		mConfirmText = confirmText;
		mCancelText = cancelText;
		mTipText = tipText;
		mOnTipClickListener = onTipClickListener;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(getWindow());

		// 绑定布局
		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_tip"));

		// 确定
		confirm = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_confirm_btn"));
		
		// When no confirm text is passed, the layout's default label is kept in mConfirmText so
		// the countdown can append seconds to it and restore it at the end.
		if (mConfirmText != null)
			confirm.setText(mConfirmText);
		else
			mConfirmText = confirm.getText().toString();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the timer before dismissing stops onFinish from calling
				// onClickConfirm again after this manual click.
				if (mTimer != null) mTimer.cancel();
				dismiss();
				mOnTipClickListener.onClickConfirm();
			}
		});
		// 取消
		cancel = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_cancel_btn"));
		

		if (mCancelText != null)
			cancel.setText(mCancelText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the timer keeps onFinish from calling onClickConfirm after the user
				// chose cancel.
				if (mTimer != null) mTimer.cancel();
				dismiss();
				// Button clicks need a non-null listener; only the countdown's onFinish checks for
				// null.
				mOnTipClickListener.onClickCancel();
			}
		});
		// GONE removes the button from layout, so it takes no space.
		if (mHideCancel) {
			cancel.setVisibility(View.GONE);
		}

		// 提示文本
		mTipTextview = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_msg"));
		mTipTextview.setText(mTipText);
	}

	public interface OnTipClickListener {
		public void onClickConfirm();

		public void onClickCancel();
	}

	/*  动态显示和隐藏确认按钮  */
	public void setConfirmVisibility(int visibleState){
		// confirm is only set in onCreate, so this must be called after the dialog has been shown
		// once.
		this.confirm.setVisibility(visibleState);
	}

	/**
	 * 设置title
	 *
	 */

	public void setTitleText(String title) {

		// 赋值
		mTipTitle = title;

	}

	@Override
	public void show(){
		super.show();
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		// The line count is only known after layout, so it is read in a pre-draw listener;
		// returning true lets the draw proceed.
		ViewTreeObserver vto = mTipTextview.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				if (isstate){
					isstate = false;
					int i =mTipTextview.getLineCount();
					Logs.i("MIDBaseSDKLog", " MIDTip onCreate:" + i);
					// Example: a message that lays out as 1 line is centered; one of 3 lines keeps
					// the layout's gravity.
					if (i<=1){
						mTipTextview.setGravity(Gravity.CENTER);
					}
				}
				return true;
			}
		});
	}
	/**
	 * 提示框的显示
	 * 
	 * @param delay
	 * @param interval
	 */
	public void show(long delay, long interval) {
		// Calls super.show(), not show(), so the one-line centering is not set up on this path.
		super.show();

		// 提示文字的转变
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}

		// Both values must be positive for a countdown; otherwise the dialog just shows and waits
		// for a click.
		if (delay > 0 && interval > 0) {
			mTimer = new CountDownTimer(delay, interval) {
				@Override
				public void onFinish() {
					// Restores the plain label before closing, dropping the seconds suffix.
					confirm.setText(mConfirmText);
					dismiss();
					if (mOnTipClickListener != null)
						mOnTipClickListener.onClickConfirm();
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// millisUntilFinished / 1000 truncates, so with the label "OK" and 4300 ms
					// left the button reads "OK(4s)".
					confirm.setText(String.format(mConfirmText + "(%ds)",
							millisUntilFinished / 1000));
				}
			};
			mTimer.start();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Returning true consumes the key, so Back cannot cancel the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// 点击搜索键
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// 点击NAVIGATOR上的按钮MENU
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
