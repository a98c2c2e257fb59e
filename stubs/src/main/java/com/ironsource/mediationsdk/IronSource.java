// Stand-in for the ironSource SDK (no network): the SDK singleton with its global listeners.
// init keeps the app key; with an empty key init fails and every load answers the init error.
// A banner load is keyed on its placement, interstitial and rewarded loads on the app key:
// "nofill" answers no-fill (606 banner, 1158 interstitial, 1058 rewarded), "silent" never
// answers, "late" fills after 6 s (after the adapters' 5 s timeout), an empty one a generic error;
// any other fills. An interstitial shown with placement "showfail" fails to show. Answers and
// shows go to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.Timer;
import java.util.TimerTask;

public class IronSource {
    private static final int INIT_ERROR = 508;
    private static final int LOAD_ERROR = 510;
    private static final int SHOW_ERROR = 509;

    private static String appKey = "";
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    public enum AD_UNIT { BANNER }

    private interface Answer {
        void filled();
        void failed(IronSourceError error);
    }

    private IronSource() {
    }

    /**
     * Returns a fixed id here, unlike ironSource, which reads the device's advertising id.
     */
    public static String getAdvertiserId(Activity activity) {
        return "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Ignores its argument here, unlike ironSource, which stores the user id.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Ignores the pair here, unlike ironSource, which applies it as SDK metadata.
     */
    public static void setMetaData(String key, String value) {
    }

    /**
     * Only keeps the key here, while ironSource starts its SDK for the given units; this stub
     * neither checks the units nor uses them.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    /**
     * Does nothing here, unlike ironSource, which tracks the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        answer(placementName, 606, new Answer() {
            public void filled() { banner.listener.onBannerAdLoaded(); }
            public void failed(IronSourceError error) { banner.listener.onBannerAdLoadFailed(error); }
        });
    }

    /** A destroyed banner leaves the screen. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        answer(appKey, 1158, new Answer() {
            public void filled() {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
            public void failed(IronSourceError error) { interstitialListener.onInterstitialAdLoadFailed(error); }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static InterstitialPlacement getInterstitialPlacementInfo(String placementName) {
        return new InterstitialPlacement(placementName);
    }

    public static void showInterstitial(final String placementName) {
        if (!interstitialReady) return;
        post(new Runnable() {
            public void run() {
                if (placementName.equals("showfail")) {
                    interstitialReady = false;
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(SHOW_ERROR, "Show failed"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialReady = false;
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        answer(appKey, 1058, new Answer() {
            public void filled() {
                rewardedReady = true;
                rewardedListener.onRewardedVideoAdReady();
            }
            public void failed(IronSourceError error) { rewardedListener.onRewardedVideoAdLoadFailed(error); }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedReady) return;
        post(new Runnable() {
            public void run() {
                rewardedListener.onRewardedVideoAdOpened();
                rewardedListener.onRewardedVideoAdStarted();
                rewardedListener.onRewardedVideoAdEnded();
                rewardedListener.onRewardedVideoAdRewarded(new Placement());
                rewardedReady = false;
                rewardedListener.onRewardedVideoAdClosed();
            }
        });
    }

    private static void answer(final String id, final int noFillCode, final Answer answer) {
        final boolean initFailed = appKey.isEmpty();
        if (!initFailed && id.equals("silent")) return;
        if (!initFailed && id.equals("late")) {
            new Timer(true).schedule(new TimerTask() {
                public void run() {
                    post(new Runnable() { public void run() { answer.filled(); } });
                }
            }, 6000);
            return;
        }
        post(new Runnable() {
            public void run() {
                if (initFailed) answer.failed(new IronSourceError(INIT_ERROR, "Init failed: empty app key"));
                else if (id.equals("nofill")) answer.failed(new IronSourceError(noFillCode, "No fill"));
                else if (id.isEmpty()) answer.failed(new IronSourceError(LOAD_ERROR, "Load failed: empty placement"));
                else answer.filled();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
