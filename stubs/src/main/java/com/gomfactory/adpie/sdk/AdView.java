// Stand-in for the Adpie SDK (no network): a banner view for one slot; destroying it takes it off
// the screen.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public interface AdListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdClicked();
    }

    private String slotId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Even on a fill nothing is drawn into this view, where the Adpie SDK places the banner's
     * content in it.
     */
    public void load() {
        AdPieLoader.load(slotId, new AdPieLoader.Answer() {
            @Override
            public void loaded() {
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
