// Stand-in for the Tapjoy SDK (no network): a placement. Placement "nofill" answers onRequestSuccess
// with no content, "silent" never answers, an empty name fails; any other fills and is then ready.
// Placement "late" fills 5.5 seconds after the request, after the adapters' 5-second timeout.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean available;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        if (name.equals("silent")) return;
        Runnable answer = () -> {
            if (name.isEmpty()) {
                listener.onRequestFailure(this, new TJError(-1, "Invalid placement name"));
                return;
            }
            available = !name.equals("nofill");
            listener.onRequestSuccess(this);
            if (!available) return;
            ready = true;
            listener.onContentReady(this);
        };
        if (name.equals("late")) Tapjoy.postLate(answer);
        else Tapjoy.post(answer);
    }

    public void showContent() {
        if (!ready) return;
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            videoListener.onVideoStart(this);
            videoListener.onVideoComplete(this);
            available = false;
            ready = false;
            listener.onContentDismiss(this);
        });
    }
}
