// Stand-in for the Unity Ads SDK (no network): initialisation, placement states and showing.
// Initialising answers on the main looper: complete for a non-empty game id, failed for an empty
// one. After it, placement "nofill" is NO_FILL, "silent" is WAITING (never fills), "late" is
// WAITING until the next turn of the main looper, when it turns READY and the listeners hear
// onUnityAdsReady, an empty one is NOT_AVAILABLE and any other is READY. Showing a READY placement
// plays it through on the main looper: started, then completed; "showfail" fails to show.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;
    private static boolean lateReady;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    public enum PlacementState { READY, NOT_AVAILABLE, WAITING, NO_FILL }

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String gameId) {
        initialize(context, gameId, null);
    }

    public static void initialize(Context context, final String gameId, final IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    if (listener != null) {
                        listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id");
                    }
                    return;
                }
                initialized = true;
                if (listener != null) listener.onInitializationComplete();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        lateReady = true;
                        for (IUnityAdsListener l : new ArrayList<>(listeners)) l.onUnityAdsReady("late");
                    }
                });
            }
        });
    }

    public static PlacementState getPlacementState(String placementId) {
        if (!initialized || placementId == null || placementId.isEmpty()) return PlacementState.NOT_AVAILABLE;
        if (placementId.equals("nofill")) return PlacementState.NO_FILL;
        if (placementId.equals("silent") || (placementId.equals("late") && !lateReady)) return PlacementState.WAITING;
        return PlacementState.READY;
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getPlacementState(placementId) != PlacementState.READY || placementId.equals("showfail")) {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                for (IUnityAdsListener l : new ArrayList<>(listeners)) l.onUnityAdsStart(placementId);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                for (IUnityAdsListener l : new ArrayList<>(listeners)) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
