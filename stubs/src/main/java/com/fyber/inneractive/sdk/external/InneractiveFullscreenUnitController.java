// Stand-in for the Fyber Marketplace SDK (no network): a full-screen controller. Showing a ready
// spot plays it through on the main looper: both impressions, the reward when a rewarded listener
// is set (except for spot "skip"), then dismissed.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public InneractiveFullscreenUnitController() {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void show(Activity activity) {
        if (!spot.isReady()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression(spot, new ImpressionData());
                listener.onAdImpression(spot);
                if (rewardedListener != null && !spot.spotId.equals("skip")) rewardedListener.onAdRewarded(spot);
                spot.ready = false;
                listener.onAdDismissed(spot);
            }
        });
    }
}
