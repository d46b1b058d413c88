package com.velnedor.sdk.base.ads.applovin;

/**
 * 专用于rewardAd 视频广告
 **/

public interface MIDAdsApplovinListener extends MIDAdsApplovinCoreListener{
    /*
    广告 事件返回
    * */

    void onRewardVerify(String  placementId, int rewardAmout , String rewardName);

}
