// Stand-in for the Cauly SDK (no network): builds the ad info for an app code; the other settings are ignored.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder effect(String effect) { return this; }
    public CaulyAdInfoBuilder banner_interval(boolean interval) { return this; }
    public CaulyAdInfoBuilder setBannerSize(int width, int height) { return this; }
    public CaulyAdInfoBuilder age(String age) { return this; }
    public CaulyAdInfoBuilder gender(String gender) { return this; }
    public CaulyAdInfoBuilder gdprConsentAvailable(boolean available) { return this; }
    public CaulyAdInfoBuilder tagForChildDirectedTreatment(boolean childDirected) { return this; }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
