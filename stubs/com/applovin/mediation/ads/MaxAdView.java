/*
 * Stand-in for AppLovin MAX's MaxAdView (banner): an empty view. loadAd() loads at once with no
 * network and reports the (zero) revenue on the main thread; there is no refresh timer.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private int loads;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, "standin-banner-" + (++loads));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /** After destroy no listener is called. */
    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
