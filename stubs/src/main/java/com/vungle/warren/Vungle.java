// Stand-in for the Vungle SDK (no network): init, full-screen loads and plays, all answered on the
// main looper. A non-empty app id initialises; an empty one fails. A play of a filled placement
// runs through (creative, start, viewed, rewarded when incentivized fields were set for it, end).
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

public class Vungle {
    static final int INVALID_APP_ID = 3;

    private static final Placements placements = new Placements();
    static Context appContext;
    private static boolean initialized;
    private static boolean incentivized;

    public static void init(final String appId, Context context, final InitCallback callback) {
        appContext = context.getApplicationContext();
        Placements.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException(INVALID_APP_ID, "App id is empty"));
            } else {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        placements.load(placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return placements.canPlay(placementId);
    }

    /** The fields make the next play incentivized. */
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
        incentivized = true;
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean rewarded = incentivized;
        incentivized = false;
        if (!placements.canPlay(placementId)) return;
        Placements.post(() -> {
            Placements.view(placementId, callback);
            if (rewarded) callback.onAdRewarded(placementId);
            placements.take(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
