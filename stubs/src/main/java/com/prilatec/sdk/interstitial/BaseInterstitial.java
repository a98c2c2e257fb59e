// Stand-in for the mediation SDK's interstitial base: records what the adapter reports.
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.BaseAd;

public class BaseInterstitial extends BaseAd {
    public BaseInterstitial(Activity activity) {
        super(activity);
    }

    public void loadAd() { record("loadAd"); }
    public void show() { record("show"); }
    public void showAd() { record("showAd"); }
    public void loadClose() { record("loadClose"); }
    public void loadFailed(String reason) { record("loadFailed " + reason); }
}
