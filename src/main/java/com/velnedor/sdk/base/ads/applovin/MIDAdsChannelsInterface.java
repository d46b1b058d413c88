/*
 * Declares the ad operations that a channel must implement for banner, interstitial and rewarded
 * ads, on top of MIDBaseInterfaceClass. Callbacks go through three listener types, and the reward
 * and banner listeners both extend the core one. Most show and load calls take the Activity to
 * show in and a placement id.
 */
package com.velnedor.sdk.base.ads.applovin;

import android.app.Activity;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

public abstract class MIDAdsChannelsInterface extends MIDBaseInterfaceClass {
    /**
     * Public and static, so implementations can share one log tag.
     */
    public static final String Log_Tag = "MIDAdsApplovin";

    public abstract void setMIDAdsApplovinListener(MIDAdsApplovinListener mListener);

    public abstract void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener mListener);


    public abstract void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener mListener);
    // Banner
    public abstract void MIDShowBannerAd(Activity context, String placementId, int positionId, int margins);

    /**
     * Extends the four-argument form with horizontal and vertical margins and x and y offsets.
     */
    public abstract void MIDShowBannerAd(Activity context, String placementId, int positionId, int margins, int horizontalMargin, int verticalMargin, int offsetX, int offsetY);

    public abstract void MIDBannerLoad();

    public abstract void MIDBannerstopAutoRefresh();

    public abstract void MIDBannerStartAutoRefresh();

    public abstract void MIDBannerClose();
    //Inter
    public abstract void MIDShowInterstitialAd(Activity context);

    public abstract void MIDShowInterstitialAd(Activity context, String placementId);//指定地属Placement

    /**
     * Like the two-argument form, plus an entry point name string.
     */
    public abstract void MIDLoadShowInterstitialAd(Activity context, String placementId, String entrancePointtName);

    public abstract void MIDLoadShowInterstitialAd(Activity context, String placementId);

    public abstract void MIDLoadInterstitialAd(Activity context, String placementId);

    /**
     * Reports as a boolean whether an interstitial video is playing.
     */
    public abstract boolean isPlayInterstitialVideo();

    public abstract boolean isPlayRewardVideo();

    //reward
    public abstract void MIDShowRewardedAd(Activity context);

    public abstract void MIDShowRewardedAd(Activity context, String placementId);

    public abstract void MIDLoadShowRewardedAd(Activity context, String placementId, String entrancePointtName);

    public abstract void MIDLoadShowRewardedAd(Activity context, String placementId);

    public abstract void MIDLoadRewardedAd(Activity context, String placementId);

    /**
     * Takes no arguments and returns nothing.
     */
    public abstract void MIDAdsShowDebug();
}
