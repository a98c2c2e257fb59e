// Stand-in for the AppLovin MAX SDK (no network): one loaded ad.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }
}
