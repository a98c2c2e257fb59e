// Stand-in for the AdFit SDK (no network): a banner view. A load answers on the main looper: client
// id "nofill" fails with 302 (no ad), "silent" never answers, an empty one fails with 202, any other
// fills. A paused banner holds its answer until it is resumed; destroying it takes it off the screen.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    private String clientId = "";
    private AdListener listener;
    private boolean paused;
    private boolean held;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if ("silent".equals(clientId)) return;
        post();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (held) {
            held = false;
            post();
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private void post() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paused) held = true;
                else if (clientId == null || clientId.isEmpty()) listener.onAdFailed(202);
                else if (clientId.equals("nofill")) listener.onAdFailed(302);
                else listener.onAdLoaded();
            }
        });
    }
}
