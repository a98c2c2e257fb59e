// Stand-in for the Unity Ads SDK (no network): a banner view. Loading answers on the main looper by
// the placement's state: READY loads, NO_FILL fails with NO_FILL, WAITING never answers, any other
// fails with UNKNOWN. Destroying it takes it off the screen.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);
        void onBannerClick(BannerView bannerAdView);
        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
        void onBannerLeftApplication(BannerView bannerAdView);
    }

    /** A listener whose methods do nothing. */
    public static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
        }
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    /**
     * Decides from UnityAds.getPlacementState alone and makes no network request, unlike Unity
     * Ads, which fetches a banner from its servers; a WAITING placement such as "silent" never
     * calls the listener here.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UnityAds.PlacementState state = UnityAds.getPlacementState(placementId);
                if (state == UnityAds.PlacementState.WAITING) return;
                if (state == UnityAds.PlacementState.READY) {
                    listener.onBannerLoaded(BannerView.this);
                } else if (state == UnityAds.PlacementState.NO_FILL) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill", BannerErrorCode.NO_FILL));
                } else {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("Placement not available", BannerErrorCode.UNKNOWN));
                }
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
