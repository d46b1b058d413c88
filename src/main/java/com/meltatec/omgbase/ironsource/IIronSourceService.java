/*
 * Contract for a rewarded video service: initialise with an activity and key, check availability
 * and init state before showing, and forward activity resume and pause.
 */
package com.meltatec.omgbase.ironsource;

import android.app.Activity;
import android.content.Context;

import com.meltatec.omgbase.base.IService;

public interface IIronSourceService extends IService {
    void initIronSource(Activity activity,String key);
    void init(Context context,boolean isDebug);
    boolean isRewardedVideoAvailable();
    void showIronSource(IIronSourceRewardListener iIronSourceRewardListener);
    boolean isInit();
    void onResume(Activity activity);
    void onPause(Activity activity);
}
