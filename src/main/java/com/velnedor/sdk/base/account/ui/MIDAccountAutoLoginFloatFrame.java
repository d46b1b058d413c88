/*
 * Shows a welcome banner at the top of the current activity's window, using one shared instance.
 * The no-argument Show builds the text from the collected user info. Both public Show methods pass
 * a 2-second timer to the private Show. That method closes any banner still attached, inflates the
 * layout, shortens the text and adds the view to the WindowManager at a top offset from
 * FloatFrameMarginTop. Close detaches the view and clears both fields, and mShowSerial lets a
 * delayed close skip a banner that a later Show replaced.
 */
package com.velnedor.sdk.base.account.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDAccountAutoLoginFloatFrame {

    /**
     * Created lazily by the first getInstance call and held statically, so every caller shares one
     * banner and one serial counter.
     */
    private static MIDAccountAutoLoginFloatFrame mShowFloatFrame;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View WelcomeView;

    private AnimationSet mAnimationSet1;

    /**
     * Raised by each private Show; a pending timer closes the banner only while its captured value
     * still equals this.
     */
    private int mShowSerial;

    /**
     * Assigned unchanged to the layout's y, which WindowManager reads in pixels.
     */
    private static final int FloatFrame_TOP = 25;

    public static MIDAccountAutoLoginFloatFrame getInstance() {
        if (mShowFloatFrame == null) {
            mShowFloatFrame = new MIDAccountAutoLoginFloatFrame();
        }
        return mShowFloatFrame;
    }

    /**
     * Shows caller text with the fixed 2-second auto-close.
     */
    public void Show(Activity activity, String text) {
        Show(activity, 2, text);
    }

    /**
     * Picks the text by user type. Type 0 shows the nickname. Type 2 puts the nickname into a
     * string resource chosen by getUserLoginOtherType (4, 3, 5 or 6), or shows it plain for any
     * other value. Every other user type shows the tourist string.
     */
    public void Show() {
        String username = "";
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 0) {
            username = MIDBaseDataCollector.getInstance().getUserInfo().getUserNick();
        } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 2) {
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 4) {
                username = MIDBaseDataCollector.getInstance().getmActivity().getString(MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_FB"), MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 3) {
                username = MIDBaseDataCollector.getInstance().getmActivity().getString(MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_GOOGLE"), MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 5) {
                username = MIDBaseDataCollector.getInstance().getmActivity().getString(MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_AppleSign"), MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 6) {
                username = MIDBaseDataCollector.getInstance().getmActivity().getString(MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_Twitter"), MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else {
                username = MIDBaseDataCollector.getInstance().getUserInfo().getUserNick();
            }
        } else {
            username = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_tourist");
        }

        Show(MIDBaseDataCollector.getInstance().getmActivity(), 2, username);
    }

    /**
     * @param activity
     * @param time     停留时间，-1为一直停留
     * @param text
     */
    private void Show(Activity activity, int time, String text) {
        // A time of 2 posts Close after 2000 ms. A time of 0 or less posts no timer, so the banner
        // stays until Close is called. The timer closes the banner only if no later Show has run.
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        final int serial = ++mShowSerial;
        if (time > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (serial == mShowSerial) {
                        Close();
                    }
                }
            }, time * 1000);
        }
        // Runs before the new view is built, so at most one banner is attached; otherwise the old
        // view would stay on screen with no field left to remove it.
        Close();
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        mAnimationSet1 = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setStartOffset(0);
        mAnimationSet1.addAnimation(alphaAnimation);
        mAnimationSet1.setFillBefore(false);
        mAnimationSet1.setFillAfter(true);

        WelcomeView = LayoutInflater.from(activity).inflate(MIDRhelperUtil.getLayoutResIDByName(activity, "midbase_account_ui_loginwelcome_bg"), null);
        TextView view = WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(activity, "midbase_ui_loginwelcom_username"));
        // Example: a 20-character name keeps its first 15 characters plus "...", giving 18
        // characters; 15 or fewer stay as given.
        if (text.length() > 15) {
            text = text.substring(0, 15) + "...";
        }
        view.setText(text);

        ImageView mIconImg = WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(activity, "midbase_ui_loginwelcom_icon"));
        // The icon is hidden only when the locale id equals "05".
        if ("05".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId())) {
            mIconImg.setVisibility(View.GONE);
        }

        mLayoutParams = new WindowManager.LayoutParams();
        // Attached-dialog window type, sized full width and only as tall as its content.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = 1;
        // Window alpha 0.9 leaves the banner slightly translucent.
        mLayoutParams.alpha = 0.9f;
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.y = FloatFrameMarginTop();
        // Not focusable, so key input keeps going to the activity underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowManager.addView(WelcomeView, mLayoutParams);

        MIDSDKUtils.hideSystemUI(activity.getWindow());
    }

    /**
     * Landscape always gets 25. In portrait with a notch, the notch height is used when positive,
     * else 90; portrait without a notch gets 25. Example: portrait, notch height 80, so y = 80.
     */
    private int FloatFrameMarginTop() {
        int marginTop = FloatFrame_TOP;
        if (!MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())) { //竖屏模式判断刘海屏情况
            boolean mhasnotch = MIDHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(MIDBaseDataCollector.getInstance().getmActivity());
            if (mhasnotch) {
                int notchHeight = MIDHasNotchInScreen.getInstance().getNotchPixelSize_height(MIDBaseDataCollector.getInstance().getmActivity());
                if (notchHeight > 0) //刘海屏
                {
                    marginTop = notchHeight;
                } else {
                    marginTop = 90; //未取到刘海高度时的默认值
                }
            }
        }

        return marginTop;
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest; with density 2.75, 10
        // dp gives 27.5 + 0.5 = 28.0, so 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Removes only when both fields are set and then clears them, so a second Close, or a timer
     * firing after a manual Close, does nothing.
     */
    public void Close() {
        if (mWindowManager != null && WelcomeView != null) {
            mWindowManager.removeView(WelcomeView);
            WelcomeView = null;
            mWindowManager = null;
        }
    }
}
