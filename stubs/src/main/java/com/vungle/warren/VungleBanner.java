// Stand-in for the Vungle SDK (no network): a banner view. Rendering reports creative, start and
// viewed on the main looper; destroying it takes it off the screen.
package com.vungle.warren;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    private final String placementId;
    private final PlayAdCallback callback;

    public VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
    }

    public void disableLifeCycleManagement(boolean disable) {
    }

    public void renderAd() {
        Placements.post(() -> Placements.view(placementId, callback));
    }

    public void destroyAd() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
