/*
 * Lets any thread show a Toast by posting the show call to the main looper through one lazily
 * created instance. The static showToast switch can turn all toasts off, and the last context,
 * text and duration are also kept in public static fields.
 */
package com.velnedor.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast的全局方法,目的: 避免放到非UI线程中,出错
 * 
 */
public class MIDToast {
	private static MIDToast instance = null;

	public static MIDToast getInstance() {
		if (instance == null) {
			synchronized (MIDToast.class) {
				// Checked again inside the lock so two first callers cannot both create an
				// instance.
				if (instance == null) {
					instance = new MIDToast();
				}
			}
		}
		return instance;
	}

	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static Context mContext;
	public static String mText;
	public static int mDuration;
    public static boolean showToast =true;

	private void showMakeText(Context context, String text, int duration) {

        // When showToast is false the call returns before storing anything or posting.
        if (!showToast){
            return ;
        }

		// The values are also kept in static fields, but each post shows the values of its own call.
		mContext = context;

		mText = text;

		mDuration = duration;

		final Context postContext = context;
		final String postText = text;
		final int postDuration = duration;

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(postContext, postText, postDuration).show();
			}
		});
	}

	public static void makeText(Context context, String text, int duration) {
		getInstance().showMakeText(context, text, duration);
	}
}
