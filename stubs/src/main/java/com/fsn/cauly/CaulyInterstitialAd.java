// Stand-in for the Cauly SDK (no network): an interstitial. A request answers a chargeable ad;
// showing a received ad closes it again, on the main looper.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private CaulyAdInfo info;
    private CaulyInterstitialAdListener listener;
    private boolean received;

    public CaulyInterstitialAd() {
    }

    public void setAdInfo(CaulyAdInfo info) {
        this.info = info;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        CaulyRequest.send(info, new CaulyRequest.Answer() {
            @Override
            public void filled() {
                received = true;
                listener.onReceiveInterstitialAd(CaulyInterstitialAd.this, true);
            }

            @Override
            public void failed(int code, String message) {
                listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, code, message);
            }
        });
    }

    /**
     * No ad appears on screen here, and onClosedInterstitialAd follows at once, where the Cauly
     * SDK shows the interstitial first.
     */
    public void show() {
        if (!received) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                received = false;
                listener.onClosedInterstitialAd(CaulyInterstitialAd.this);
            }
        });
    }
}
