/*
 * Part of the AppLovin MAX stand-in (not a MAX class): what the rewarded and interstitial
 * stand-ins share. loadAd() loads at once with no network; showAd() on a loaded ad displays it,
 * pays its (zero) revenue, plays it to its end and hides it, each step on the main thread; showAd()
 * on an ad that is not loaded answers onAdDisplayFailed.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.atomic.AtomicInteger;

abstract class FullscreenAd {

    /** MaxErrorCode.FULLSCREEN_AD_NOT_READY. */
    private static final int FULLSCREEN_AD_NOT_READY = -24;
    /** MaxErrorCode.UNSPECIFIED. */
    private static final int UNSPECIFIED = -1;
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
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(UNSPECIFIED, "Ad unit id is empty"));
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
        main.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        main.post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        main.post(() -> onPlayedToEnd(ad));
        main.post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }
}
