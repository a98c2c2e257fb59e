// Stand-in for the AppLovin MAX SDK (no network): what its interstitial and rewarded ads share.
// A fill makes the ad ready; showing it displays it, plays it, and hides it, on the main looper.
// Unit "showfail" fills but fails to display.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCodes;

abstract class MaxFullscreenAd<L extends MaxAdListener> {
    final String adUnitId;
    L listener;
    boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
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
                if (adUnitId.equals("showfail")) {
                    listener.onAdDisplayFailed(ad, new MaxError(MaxErrorCodes.UNSPECIFIED, "Display failed"));
                    return;
                }
                listener.onAdDisplayed(ad);
                play(ad);
                ready = false;
                listener.onAdHidden(ad);
            }
        });
    }

    /** What the ad does between being displayed and hidden. */
    void play(MaxAd ad) {
    }
}
