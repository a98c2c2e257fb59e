// Stand-in for the Vungle SDK (no network): how its placements answer a load, on the main looper.
// Placement "nofill" answers exception code 1 (no ad served), "silent" never answers, an empty one
// a generic error, "showfail" loads but can never play; any other fills and stays playable until
// its play ends or its banner is taken.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

final class Placements {
    static final int NO_SERVE = 1;
    static final int INVALID_ID = 2;

    private final Set<String> filled = new HashSet<>();

    void load(final String placementId, final LoadAdCallback callback) {
        if ("silent".equals(placementId)) return;
        post(() -> {
            if ("nofill".equals(placementId)) {
                callback.onError(placementId, new VungleException(NO_SERVE, "No ad served"));
            } else if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(INVALID_ID, "Invalid placement id"));
            } else {
                if (!"showfail".equals(placementId)) filled.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    boolean canPlay(String placementId) {
        return filled.contains(placementId);
    }

    boolean take(String placementId) {
        return filled.remove(placementId);
    }

    /** What a shown ad reports before it ends: its creative, its start, its view. */
    static void view(String placementId, PlayAdCallback callback) {
        callback.creativeId("creative-" + placementId);
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
