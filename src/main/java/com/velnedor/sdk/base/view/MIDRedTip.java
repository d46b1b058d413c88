/*
 * A modal message dialog with a title, a scrollable body and a single confirm button. The
 * constructor only stores the texts and listener; onCreate, run by the first show, inflates the
 * layout and binds them, so steTitleText must be called before that first show to take effect.
 * Back, search and menu keys are swallowed and outside touches do not cancel, so the user cannot
 * close it that way; the confirm button dismisses it.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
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
public class MIDRedTip extends Dialog {

	private Context mContext;
	private String mConfirmText, mTipText, mTipTitle = null;
	private TextView contentTextView;
	private Button confirm;// 确定按钮

	private OnTipClickListener mOnTipClickListener;

	public MIDRedTip(Context context, String confirmText, 
			String tipText,
			 OnTipClickListener onTipClickListener) {
		// The style resource is looked up by name at runtime through MIDRhelperUtil.
		super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_dialog_style_notitle"));
		mContext = context;
		mConfirmText = confirmText;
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
		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_redtitle_tipview_layout"));

		// 标题解析
		TextView titlevieww = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_redtipbox_ui_tip"));
		// With no title set, the layout's own title text stays.
		if (!MIDSDKUtils.isEmpty(mTipTitle)) {
			titlevieww.setText(mTipTitle);
		}

		// 确定
		confirm = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_redtipbox_confirm_btn"));
		if (mConfirmText != null)
			confirm.setText(mConfirmText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the dialog already closed;
				// the listener is called without a null check and must be supplied.
				dismiss();
				mOnTipClickListener.onClickConfirm();
			}
		});

		// 提示文本
		contentTextView = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_redtipbox_content"));
		// ScrollingMovementMethod lets a body longer than the view be scrolled inside it.
		contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置自动滚动
		contentTextView.setText(mTipText);
	}

	public interface OnTipClickListener {
		public void onClickConfirm();
	}

	/**
	 * 设置title
	 *
	 */

	public void steTitleText(String title) {

		// 赋值
		mTipTitle = title;

	}

	@Override
	public void show(){
		super.show();
		// The stored user locale is applied to the collector's activity once the dialog is on
		// screen.
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}
	}

	/**
	 * 提示框的显示
	 * @param msg 提示文字
     */
	public void show(String msg) {

		// show() runs onCreate on the first call, so contentTextView exists by the time its text
		// is replaced below.
		show();

		// 提示文字的转变
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}

		mTipText = msg;
		contentTextView.setText(mTipText);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Returning true consumes the key, so the dialog's default handling, such as Back
		// cancelling it, never runs.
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
