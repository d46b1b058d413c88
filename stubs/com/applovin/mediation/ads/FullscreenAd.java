/*
 * Part of the AppLovin MAX stand-in (not a MAX class): what the rewarded and interstitial
 * stand-ins share. loadAd() loads after the request, with no network, for a well-formed MAX ad unit
 * id (16 hexadecimal characters); any other id is unknown and fails as no fill. showAd() on a
 * loaded ad puts a full-screen ad view over the activity: it is displayed and pays its (zero)
 * revenue, a tap on it is a click, it plays to its end after PLAY_MILLIS and is then hidden; its
 * "Close ad" view hides it before the end. showAd() on an ad that is not loaded answers
 * onAdDisplayFailed.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.atomic.AtomicInteger;

abstract class FullscreenAd {

    /** MaxErrorCode.FULLSCREEN_AD_NOT_READY. */
    private static final int FULLSCREEN_AD_NOT_READY = -24;
    /** MaxErrorCode.NO_FILL. */
    private static final int NO_FILL = 204;
    /** How long a shown ad plays before it has played to its end. */
    private static final long PLAY_MILLIS = 1000;
    private static final AtomicInteger CREATIVES = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** Called once the shown ad has played to its end, before it is hidden. */
    abstract void onPlayedToEnd(MaxAd ad);

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener getAdListener() {
        return listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        if (adUnitId == null || !adUnitId.matches("[0-9a-fA-F]{16}")) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL, "No ad unit '" + adUnitId + "'"));
                }
            });
            return;
        }
        main.post(() -> {
            loadedAd = new MaxAd(adUnitId, format, "standin-" + CREATIVES.incrementAndGet());
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData, Activity activity) {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            final MaxAd failed = new MaxAd(adUnitId, format, null);
            failed.setPlacement(placement);
            main.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(failed, new MaxError(FULLSCREEN_AD_NOT_READY,
                            "Attempting to show ad that is not ready"));
                }
            });
            return;
        }
        ad.setPlacement(placement);
        main.post(() -> display(ad, activity));
    }

    private void display(final MaxAd ad, Activity activity) {
        final FrameLayout adView = new FrameLayout(activity);
        adView.setContentDescription("Ad");
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        });
        View close = new View(activity);
        close.setContentDescription("Close ad");
        adView.addView(close, new FrameLayout.LayoutParams(48, 48));
        activity.addContentView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable end = () -> {
            onPlayedToEnd(ad);
            hide(ad, adView);
        };
        close.setOnClickListener(v -> {
            main.removeCallbacks(end);
            hide(ad, adView);
        });
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        main.postDelayed(end, PLAY_MILLIS);
    }

    private void hide(MaxAd ad, View adView) {
        ((ViewGroup) adView.getParent()).removeView(adView);
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }
}
