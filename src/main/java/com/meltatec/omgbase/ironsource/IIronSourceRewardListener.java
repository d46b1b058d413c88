/*
 * Rewarded video callbacks: reward granted, or showing failed with error text.
 */
package com.meltatec.omgbase.ironsource;

public interface IIronSourceRewardListener {
    void onRewardedVideoAdRewarded();
    void onRewardedVideoAdShowFailed(String error);
}
