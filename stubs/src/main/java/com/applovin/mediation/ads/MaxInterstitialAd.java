// Stand-in for the AppLovin MAX SDK (no network): an interstitial. Showing a filled ad displays
// it, then hides it, on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdLoader.load(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public void showAd() {
        if (!ready) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId);
                listener.onAdDisplayed(ad);
                ready = false;
                listener.onAdHidden(ad);
            }
        });
    }
}
