/*
 * Stand-in for IronSource's IronSource (the ironSource mediation SDK's static API), rewarded video
 * only. init with a well-formed app key (letters and digits, 5 to 10 of them) loads a rewarded
 * video after the call, with no network; any other key loads nothing. showRewardedVideo() on a
 * loaded video puts a full-screen ad view over the activity last resumed (or given to init): a
 * tap on it is a click, it plays to its end after PLAY_MILLIS, rewards the user (one
 * "Virtual Item" of the default placement) and is then closed; its "Close ad" view closes it
 * before the end, with no reward. Each close loads the next video. showRewardedVideo() with no
 * video loaded answers onRewardedVideoAdShowFailed. Listener calls come on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public final class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    private static final String TAG = "IronSourceStandIn";
    /** How long a shown video plays before it has played to its end (a rewarded video runs 30 s). */
    private static final long PLAY_MILLIS = 30_000;
    private static final Placement DEFAULT_PLACEMENT = new Placement("DefaultRewardedVideo", "Virtual Item", 1);

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile boolean debug;
    private static volatile String appKey;
    private static volatile boolean available;
    private static volatile Activity activity;
    private static volatile RewardedVideoListener listener;

    private IronSource() {
    }

    public static void setAdaptersDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /** A second init keeps the first app key; only the activity is taken. */
    public static void init(Activity initActivity, String key, AD_UNIT... adUnits) {
        activity = initActivity;
        if (appKey != null) {
            log("init: already initialized");
            return;
        }
        if (key == null || !key.matches("[A-Za-z0-9]{5,10}")) {
            Log.e(TAG, "init: app key '" + key + "' is not valid");
            return;
        }
        appKey = key;
        log("init " + key + " " + Arrays.toString(adUnits));
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            loadRewardedVideo();
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        final Activity over = activity;
        if (!available || over == null) {
            main.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW,
                            "Show Fail - No ads to show"));
                }
            });
            return;
        }
        available = false;
        main.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
            }
            display(over);
        });
    }

    public static void onResume(Activity resumed) {
        activity = resumed;
    }

    /** While the activity is paused no video is shown over it, until an activity resumes. */
    public static void onPause(Activity paused) {
        if (activity == paused) {
            activity = null;
        }
    }

    private static void loadRewardedVideo() {
        main.post(() -> {
            available = true;
            log("rewarded video loaded");
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    private static void display(Activity over) {
        final Placement placement = DEFAULT_PLACEMENT;
        final FrameLayout adView = new FrameLayout(over);
        adView.setContentDescription("Ad");
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRewardedVideoAdClicked(placement);
            }
        });
        View close = new View(over);
        close.setContentDescription("Close ad");
        adView.addView(close, new FrameLayout.LayoutParams(48, 48));
        over.addContentView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        log("rewarded video shown over " + over.getClass().getSimpleName());
        final Runnable end = () -> {
            log("rewarded video played to its end");
            if (listener != null) {
                listener.onRewardedVideoAdRewarded(placement);
            }
            close(adView);
        };
        close.setOnClickListener(v -> {
            main.removeCallbacks(end);
            log("rewarded video closed before its end");
            close(adView);
        });
        main.postDelayed(end, PLAY_MILLIS);
    }

    private static void close(View adView) {
        ((ViewGroup) adView.getParent()).removeView(adView);
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
        loadRewardedVideo();
    }

    private static void log(String message) {
        if (debug) {
            Log.i(TAG, message);
        }
    }
}
