// Stand-in for the Cauly SDK (no network): a banner view. It requests its ad once attached to a
// window and answers a chargeable ad, on the main looper.
package com.fsn.cauly;

import android.content.Context;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    private CaulyAdInfo info;
    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo info) {
        this.info = info;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CaulyRequest.send(info, new CaulyRequest.Answer() {
            @Override
            public void filled() {
                listener.onReceiveAd(CaulyAdView.this, true);
            }

            @Override
            public void failed(int code, String message) {
                listener.onFailedToReceiveAd(CaulyAdView.this, code, message);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
