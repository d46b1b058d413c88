/*
 * Wraps the static IronSource API behind IIronSourceService. init only sets the adapters' debug
 * flag, while initIronSource registers the one shared rewardedVideoListener and then starts the
 * SDK for rewarded video alone. showIronSource stores the caller's listener in a field before
 * asking the SDK to show. The shared listener later reads that field when the SDK reports a reward
 * or a show failure. onResume and onPause pass the activity's lifecycle on to the SDK.
 */
package com.meltatec.omgironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.meltatec.omgbase.ironsource.IIronSourceRewardListener;
import com.meltatec.omgbase.ironsource.IIronSourceService;
import com.meltatec.omgbase.log.OMLog;

/**
 * Rewarded videos through ironSource. The listener of the latest showIronSource call gets the
 * reward of a video watched to its end, or the failure to show one.
 */
public class IronSourceServiceImpl implements IIronSourceService {

    /**
     * Set only after a non-empty key has been passed to IronSource.init, and never set back to
     * false, so isInit reports that initIronSource got that far.
     */
    private boolean initialized;
    /**
     * Replaced by every showIronSource call and never cleared, so callbacks go to the most recent
     * caller. It is null before the first show, and then the reward and failure callbacks only
     * log.
     */
    private IIronSourceRewardListener rewardListener;

    /**
     * One instance is handed to the SDK in initIronSource. Only the reward and show-failure
     * callbacks reach rewardListener; availability, click and close are only logged.
     */
    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            OMLog.log("ironsource rewarded video available: " + available);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            OMLog.log("ironsource rewarded video clicked: " + placement);
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            OMLog.log("ironsource rewarded video rewarded: " + placement);
            if (rewardListener != null) {
                rewardListener.onRewardedVideoAdRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            OMLog.error("ironsource rewarded video show failed: " + error);
            if (rewardListener != null) {
                rewardListener.onRewardedVideoAdShowFailed(error.getErrorMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            OMLog.log("ironsource rewarded video closed");
        }
    };

    @Override
    public void init(Context context, boolean isDebug) {
        IronSource.setAdaptersDebug(isDebug);
    }

    @Override
    public void initIronSource(Activity activity, String key) {
        // A null or empty key leaves the SDK without a listener and uninitialized, and initialized
        // stays false.
        if (TextUtils.isEmpty(key)) {
            OMLog.error("ironsource appKey is unspecified, rewarded video off");
            return;
        }
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        IronSource.init(activity, key, IronSource.AD_UNIT.REWARDED_VIDEO);
        initialized = true;
        OMLog.log("ironsource init: " + key);
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        // Asks the SDK each time without checking initialized.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void showIronSource(IIronSourceRewardListener iIronSourceRewardListener) {
        // Stored before the show starts, so this show's callbacks find this listener.
        rewardListener = iIronSourceRewardListener;
        IronSource.showRewardedVideo();
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }
}
