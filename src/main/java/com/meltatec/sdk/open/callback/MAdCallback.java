/*
 * Callback contract for rewarded-video events: failure with error text, click, display, and earned
 * reward with count and message.
 */
package com.meltatec.sdk.open.callback;

public interface MAdCallback {

    /**
     * 视频播放失败
     * @param error
     */
    void onRewardedVideoFail(String error);

    void onRewardedVideoClick(String videoId,String placementId);

     void onRewardedVideoEarnedReward(String videoId ,int num_rewardedVideo,String msg_rewardedVideo,String placementId);

    void onRewardedVideoShow(String videoId,String placementId);


}
