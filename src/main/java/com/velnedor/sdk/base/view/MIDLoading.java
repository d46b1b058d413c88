/*
 * Shows one shared loading dialog with an animated image and an optional message, and hides it
 * again. show_Loading and stop_Loading may be called from any thread, because both post their work
 * to the main looper, and a global collector flag turns both into no-ops. The static mDialog and
 * mTipTextView hold the one live dialog, so repeated show calls update its text and cancelability
 * instead of stacking dialogs. The isCloseing flag links the calls: a show that arrives during
 * stop_Loading's 500 ms delay cancels that pending close.
 */
package com.velnedor.sdk.base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * 加载动画，自定义提示文字
 * 
 */
public class MIDLoading {

	private static Dialog mDialog;
	private static TextView mTipTextView;
	private static boolean isCloseing = false;
	private static boolean isShowLoading = false;

	@SuppressLint("HandlerLeak")
	private static Handler mMainHandler = new Handler(Looper.getMainLooper());


	private static Dialog createLoadingDialog(Context context, String msg,boolean cancelFlag) {
		
		View v = LayoutInflater.from(context).inflate(
				MIDRhelperUtil.getLayoutResIDByName(context, "midbase_loading"), null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_loading"));// 加载布局
		ImageView spaceshipImage = (ImageView) v
				.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_loadingimg"));
		// The static field is overwritten on every creation, so it points at the text view of the
		// most recent dialog, which later show calls edit in place.
		mTipTextView = (TextView) v
				.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_loadingmsg"));// 提示文字

		// 加载动画
		Animation anim = AnimationUtils.loadAnimation(context,
				MIDRhelperUtil.getAnimResIDByName(context,"midbase_loading_anim"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(anim);
		// A null message hides the text view, leaving only the animation.
		if (msg == null) {
			mTipTextView.setVisibility(View.GONE);
		} else {
			mTipTextView.setText(msg);
		}

		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_loading_style"));
		loadingDialog.setCancelable(cancelFlag);// 点击返回键是否取消
		loadingDialog.setCanceledOnTouchOutside(false);// 点击其他界面是否取消
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(loadingDialog.getWindow());

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;
	}


	public synchronized static void show_Loading(final Context context, final String msg,final boolean flag) {

		if(MIDBaseDataCollector.getInstance().isCloseLoadingView){
			return;
		}

		// Set on the calling thread before posting, so a close already queued by stop_Loading sees
		// false when it runs and leaves the dialog up.
		isCloseing = false;

		// 统一在主线程中显示
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDialog == null) {
					Logs.i("MIDBaseSDKLog", "show_Loading msg == " + msg + ", con == " + context);
                    isShowLoading = true;
					mDialog = createLoadingDialog(context, msg, flag);
                    mDialog.show();
				}else{
					mDialog.setCancelable(flag);
					if (mTipTextView != null) {
						if (msg == null) {
							mTipTextView.setVisibility(View.GONE);
						} else {
							mTipTextView.setText(msg);
						}
					}
				}
				// When a user locale is stored, it is applied to the given context after the
				// dialog is shown or updated.
				if(MIDBaseDataCollector.getInstance().getmUserLocale()!=null){
					MIDLocaleUtils.updateLocale(context, MIDBaseDataCollector.getInstance().getmUserLocale());
				}
			}
		});
	}

	public synchronized static void stop_Loading() {

		if(MIDBaseDataCollector.getInstance().isCloseLoadingView){
			return;
		}
		isCloseing = true;
		// 延迟关闭，期间再次调用show_Loading会取消本次关闭
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				if (!isCloseing) {
					// 没有调用关闭,不做处理
					return;
				}
				if (mDialog != null) {
					Logs.i("MIDBaseSDKLog", "MIDLoading  stop_Loading ");
					try{
						mDialog.dismiss();
						mDialog = null;
					}catch (Exception e){
						// The reference is dropped even when dismiss throws, so the next show
						// builds a new dialog.
						mDialog = null;
					}
				}
			}

			// 0.5s之后关闭
		}, SystemClock.uptimeMillis() + 500);
	}
	public synchronized static void stop_Loading_now() {


		// Dismisses on the next main-loop turn without the 500 ms delay; it neither checks
		// isCloseLoadingView nor changes isCloseing.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					Logs.i("MIDBaseSDKLog", "MIDLoading  stop_Loading ");
					try{
						mDialog.dismiss();
						mDialog = null;
					}catch (Exception e){
						mDialog = null;
					}

				}
			}


		});
	}
}
