// Stand-in for the AppLovin MAX SDK (no network): a banner view; destroying it takes it off the screen.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdLoader.load(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void stopAutoRefresh() {
    }

    /** A destroyed banner leaves the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
