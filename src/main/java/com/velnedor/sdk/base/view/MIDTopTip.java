/*
 * Shows a text banner at the top of an activity's window through WindowManager and removes it
 * about two seconds later. Each Show first removes any banner still up, then adds a new view with
 * fixed window parameters; Close removes the current one and clears the view and manager.
 * mShowCount numbers each timed show so an older timer does not close a newer banner. The top
 * offset depends on orientation and the notch of the collector's activity, not the activity passed
 * to Show.
 */
package com.velnedor.sdk.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDTopTip {

	private static MIDTopTip instance = null;

    /**
     * Top offset in pixels used unless the activity is in portrait with a notch; it is passed to y
     * as is, without dp conversion.
     */
    private static final int FloatFrame_TOP = 25;

	private View WelcomeView;
	private WindowManager mWindowManager;
	private AnimationSet mAnimationSet1;
	/**
	 * Incremented per timed Show; the delayed close acts only if its captured id is still the
	 * latest.
	 */
	private int mShowCount;

	public static MIDTopTip getInstance() {
		synchronized (MIDTopTip.class) {
			if (instance == null) {
				instance = new MIDTopTip();
			}
		}
		return instance;
	}

	public void Show(Activity mCon, String text) {
		// The public entry always uses a 2-second lifetime.
		Show(mCon, 2, text);
	}

	private void Show(final Activity mCon, int time, String text) {
		// Removing the previous banner first keeps at most one on screen from this instance.
		Close();
		if (time > 0) {
			// new Handler() binds to the calling thread's looper, so Show must be called on a
			// thread with a looper. For example, time 2 closes after 2000 ms, unless a later Show
			// has replaced the tip.

			final int showId = ++mShowCount;
			new Handler().postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					if (showId == mShowCount) {
						Close();
					}
				}
			}, time * 1000);
		}

		// 获取WINDOW_SERVICE
		mWindowManager = (WindowManager) mCon.getSystemService("window");
		mAnimationSet1 = new AnimationSet(true);
		AlphaAnimation mAlphaanimation = new AlphaAnimation(0, 1);
		mAlphaanimation.setDuration(1500);
		mAlphaanimation.setStartOffset(0);
		mAnimationSet1.addAnimation(mAlphaanimation);
		mAnimationSet1.setFillBefore(false);
		mAnimationSet1.setFillAfter(true);
		// 返回的是该XML文件的根布局
		WelcomeView = LayoutInflater.from(mCon).inflate(MIDRhelperUtil.getLayoutResIDByName(mCon,"midbase_top_tip_layout"), null);
		TextView textview = (TextView) WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(mCon,"midbase_ui_loginwelcom_tip"));
		textview.setText(text);

		// 另一个LayoutParams控制the position of the window (Gravity);
		mLayoutParams = new WindowManager.LayoutParams();
		// 设置window的类型为附属于应用窗口的对话框
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		// 设置window的高度 和 宽度.WRAP_CONTENT是自适应高度和宽度的
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		mLayoutParams.format = PixelFormat.RGBA_8888;
		// Window alpha 0.9 keeps the banner slightly translucent.
		mLayoutParams.alpha = 0.9f;
		// 调整悬浮窗口至顶部居中
		mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		// 设置y初始值
		mLayoutParams.y = FloatFrameMarginTop();
		// FLAG_NOT_FOCUSABLE keeps key input and focus with the activity underneath.
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 将WelcomeView添加到mWindowManager中
		mWindowManager.addView(WelcomeView, mLayoutParams);

	}

	private WindowManager.LayoutParams mLayoutParams;

    private int FloatFrameMarginTop(){

		int topMun;
		// Example: portrait with a notch of 80 px gives y = 80; a notch reported as 0 px gives 90;
		// landscape or no notch gives 25.
		if (!MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity()) && MIDHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(MIDBaseDataCollector.getInstance().getmActivity())){
			topMun = MIDHasNotchInScreen.getInstance().getNotchPixelSize_height(MIDBaseDataCollector.getInstance().getmActivity());

			if (topMun > 0) {
				return topMun;
			}else {
				return 90;
			}
		}

        return FloatFrame_TOP;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5 rather than a truncated 4.
        return (int) (dpValue * scale + 0.5f);
    }

	public void Close() {
		// Acts only while a banner is up, so calling Close twice or before any Show does nothing.
		if (mWindowManager != null && WelcomeView != null) {
			mWindowManager.removeView(WelcomeView);
			// Clearing both references marks that no banner is shown.
			WelcomeView = null;
            mWindowManager = null;
		}
	}

}
