/* Stand-in for AppLovin MAX's MaxInterstitialAd (see FullscreenAd for how it loads and shows). */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    /** After destroy no listener is called. */
    public void destroy() {
        setAdListener(null);
        setRevenueListener(null);
    }

    @Override
    void onPlayedToEnd(MaxAd ad) {
    }
}
