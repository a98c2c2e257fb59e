// Stand-in for the AppLovin MAX SDK (no network): how its ads answer a load, on the main looper.
// Unit "nofill" answers NO_FILL, "silent" never answers, an empty unit a generic error; any other
// unit fills.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCodes;

class MaxAdLoader {
    static void load(final String adUnitId, final MaxAdListener listener, final Runnable onFill) {
        if (adUnitId.equals("silent")) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.equals("nofill")) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxErrorCodes.NO_FILL, "No fill"));
                } else if (adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxErrorCodes.UNSPECIFIED, "Invalid ad unit id"));
                } else {
                    onFill.run();
                    listener.onAdLoaded(new MaxAd(adUnitId));
                }
            }
        });
    }
}
