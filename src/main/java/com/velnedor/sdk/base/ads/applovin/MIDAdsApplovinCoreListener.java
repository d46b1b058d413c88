/*
 * Declares the ad lifecycle callbacks shared by the banner and reward listeners, each reporting
 * the placement id it concerns.
 */
package com.velnedor.sdk.base.ads.applovin;

public interface MIDAdsApplovinCoreListener {
    /*
     广告 事件返回
     * */

    void onLoadAdComplete(String placementId);

    /**
     * Load failures carry a numeric code and a message; display failures carry only a message.
     */
    void onLoadAdError(String placementId, int errorCode , String errorMessage);

    void onAdShowStart(String placementId);

    void onAdClicked(String placementId);

    void onAdClose(String placementId);

    void onAdDisplayFailed(String placementId, String errorMessage);
}
