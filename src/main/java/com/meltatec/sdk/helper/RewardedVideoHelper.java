package com.meltatec.sdk.helper;

import android.app.Activity;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.ironsource.IIronSourceRewardListener;
import com.meltatec.omgbase.ironsource.IIronSourceService;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMCallbackManager;

/**
 * Rewarded video ads through the IronSource module. Without that module no ad is ever available
 * and a show request is answered with a failure.
 */
public class RewardedVideoHelper {

    private static final String NOT_AVAILABLE = "rewarded video is not available";

    /**
     * Starts the ad module on the game's main activity.
     */
    public static void init() {
        IIronSourceService service = OMProvider.getInstance().getIronSourceService();
        if (service == null) {
            OMLog.log("ironsource service is null, rewarded video off");
            return;
        }
        Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
        if (activity == null) {
            OMLog.error("main activity is null, ironsource not started");
            return;
        }
        service.initIronSource(activity, AppConfig.readStringConfig("ironSourceAppKey"));
    }

    /**
     * Whether a rewarded video can be shown now.
     */
    public static boolean isAvailable() {
        IIronSourceService service = OMProvider.getInstance().getIronSourceService();
        return service != null && service.isInit() && service.isRewardedVideoAvailable();
    }

    /**
     * Shows a rewarded video for the ad placement; every outcome goes to the registered
     * MAdCallback.
     */
    public static void show(final String adId) {
        if (!isAvailable()) {
            OMLog.error(NOT_AVAILABLE + ": " + adId);
            OMAnalyticsHelper.logByAd("show", "failure");
            OMCallbackManager.getInstance().notifyRewardedVideoFail(NOT_AVAILABLE);
            return;
        }
        OMAnalyticsHelper.logByAd("show", "start");
        OMCallbackManager.getInstance().notifyRewardedVideoShow(adId, adId);
        OMProvider.getInstance().getIronSourceService().showIronSource(new IIronSourceRewardListener() {
            @Override
            public void onRewardedVideoAdRewarded() {
                OMAnalyticsHelper.logByAd("reward", "success");
                OMCallbackManager.getInstance().notifyRewardedVideoEarnedReward(adId, 1, "rewarded", adId);
            }

            @Override
            public void onRewardedVideoAdShowFailed(String error) {
                OMAnalyticsHelper.logByAd("show", "failure");
                OMCallbackManager.getInstance().notifyRewardedVideoFail(error);
            }
        });
    }
}
