// Stand-in for the Fyber Marketplace SDK (no network): a spot answers its request on the main
// looper. Spot id "nofill" answers NO_FILL, "silent" never answers, an empty id (or an SDK that is
// not initialised) a generic error; any other id fills. Ready from a fill until its ad is shown.
// Spot id "skip" fills with an ad that plays through without the reward.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener listener;
    boolean ready;
    String spotId;

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        final String spotId = this.spotId = request.spotId;
        if (spotId.equals("silent")) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (spotId.equals("nofill")) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.NO_FILL);
                } else if (spotId.isEmpty()) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.INVALID_INPUT);
                } else if (!InneractiveAdManager.wasInitialized()) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                } else {
                    ready = true;
                    listener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A destroyed spot is no longer ready and takes its bound ad off the screen. */
    public void destroy() {
        ready = false;
        if (controller != null) controller.unbind();
    }
}
