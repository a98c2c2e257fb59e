// Stand-in for the AdColony SDK (no network): a filled interstitial. Showing it opens it, then
// closes it, on the main looper; it is expired once its show has ended or it was destroyed.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                expired = true;
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }

    public void destroy() {
        expired = true;
    }
}
