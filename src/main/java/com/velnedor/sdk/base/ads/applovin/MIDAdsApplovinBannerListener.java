/*
 * Adds banner expand and collapse callbacks, keyed by placement id, to the core ad callbacks.
 */
package com.velnedor.sdk.base.ads.applovin;

public interface MIDAdsApplovinBannerListener extends MIDAdsApplovinCoreListener{

    void onAdExpanded(String placementId);
    void onAdCollapsed(String placementId);

}
