// Stand-in for the Fyber Marketplace SDK (no network): the video part of a full-screen ad; it
// takes its settings and plays nothing.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    public InneractiveFullscreenVideoContentController() {
    }

    public void setEventsListener(VideoContentListener listener) {
    }

    public void setOverlayOutside(boolean overlayOutside) {
    }
}
