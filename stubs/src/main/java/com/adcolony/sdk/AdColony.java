// Stand-in for the AdColony SDK (no network). configure succeeds for a non-empty app id; a request
// answers on the main looper: zone "nofill", an empty zone or an unconfigured SDK is not filled,
// "silent" never answers, any other zone fills.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static boolean configured;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String zoneId) {
        configured = appId != null && !appId.isEmpty();
        return configured;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        if ("silent".equals(zoneId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!configured || zoneId == null || zoneId.isEmpty() || zoneId.equals("nofill")) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                }
            }
        });
    }
}
