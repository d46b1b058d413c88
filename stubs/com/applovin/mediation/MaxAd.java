/* Stand-in for AppLovin MAX's MaxAd: one ad served for an ad unit (by the stand-in itself, at no revenue). */
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId;
    private volatile String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String creativeId) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.creativeId = creativeId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /** No mediated network: the ad comes from the stand-in. */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** Nobody pays for a stand-in impression. */
    public double getRevenue() {
        return 0.0;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
