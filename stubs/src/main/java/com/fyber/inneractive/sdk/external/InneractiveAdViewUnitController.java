// Stand-in for the Fyber Marketplace SDK (no network): a banner controller. Binding adds a
// placeholder ad view to the group, then reports both impressions on the main looper.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData listener;
    private View adView;

    public InneractiveAdViewUnitController() {
    }

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup group) {
        adView = new View(group.getContext());
        group.addView(adView);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression(spot, new ImpressionData());
                listener.onAdImpression(spot);
            }
        });
    }

    @Override
    void unbind() {
        if (adView != null && adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
    }
}
