/*
 * Briefly shows an invisible, full-screen dialog whose only content is a 1x1
 * MIDPhoneGLSurfaceView, so that an OpenGL surface gets created, then dismisses it. show_Loading
 * builds and shows the dialog and at once calls stop_Loading, which posts the dismissal to the
 * main looper about 1 ms later. Both methods share the static mDialog, which is non-null from
 * creation until that dismissal succeeds.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneGLSurfaceView;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * 仅用于加载OpenGL使用，1ms之后会消失
 * 
 */
public class MIDGoneOpenGLVIew {

	private static Dialog mDialog;

	@SuppressLint("HandlerLeak")
	private static Handler mMainHandler = new Handler(Looper.getMainLooper());


	private static Dialog createLoadingDialog(Context context,boolean cancelFlag) {
		Logs.i("MIDBaseSDKLog", "MIDGoneOpenGLVIew  createLoadingDialog ");
		View v = LayoutInflater.from(context).inflate(MIDRhelperUtil.getLayoutResIDByName(context, "midbase_loading"), null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_loading"));// 加载布局

		// Both the inflated root and the layout are hidden, so nothing is visible to the user
		// while the dialog is up.
		v.setVisibility(View.INVISIBLE);
		layout.setVisibility(View.INVISIBLE);

		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_loading_style_opengl"));
		loadingDialog.setCancelable(cancelFlag);// 点击返回键是否取消
		loadingDialog.setCanceledOnTouchOutside(false);// 点击其他界面是否取消

		// The GL view is added only when the collector allows it; if its construction throws, the
		// stack trace is printed and the dialog is still shown without it.
		if (MIDBaseDataCollector.getInstance().isGetOPenVersion()) {
			try {
				layout.addView(new MIDPhoneGLSurfaceView(context),
						new ViewGroup.LayoutParams(1, 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Logs.fi("MIDBaseSDKLog", "MIDGoneOpenGLVIew getopenglversion close");
		}
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(loadingDialog.getWindow());

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;
	}


	public synchronized static void show_Loading(Context con) {
		// A second call while the dialog still exists does not create or show another one; it only
		// makes the current one non-cancelable.
		if(mDialog==null) {
			mDialog = createLoadingDialog(con, false);
            mDialog.show();
			stop_Loading();
		}else{
			mDialog.setCancelable(false);
		}
	}

	public synchronized static void stop_Loading() {
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
						if (mDialog != null) {
							Logs.i("MIDBaseSDKLog", "MIDLoading  stop_Loading ");
							try{
								mDialog.dismiss();
								// Clearing mDialog after a successful dismiss lets the next
								// show_Loading build a fresh dialog.
								mDialog = null;
							}catch (Exception e){

							}
						}
			}

			// 1ms之后消失
		}, SystemClock.uptimeMillis() + 1);
	}

}
