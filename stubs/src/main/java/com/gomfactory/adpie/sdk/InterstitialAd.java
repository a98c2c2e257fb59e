// Stand-in for the Adpie SDK (no network): an interstitial for one slot. Showing a filled ad shows
// it, then dismisses it, on the main looper.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdShown();
        void onAdClicked();
        void onAdDismissed();
    }

    private final String slotId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPieLoader.load(slotId, new AdPieLoader.Answer() {
            @Override
            public void loaded() {
                ready = true;
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Nothing appears here, and onAdShown and onAdDismissed fire back to back, where the Adpie SDK
     * keeps the interstitial up until it is closed.
     */
    public void show() {
        if (!ready) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
                ready = false;
                listener.onAdDismissed();
            }
        });
    }
}
