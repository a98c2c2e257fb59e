// Stand-in for the Adpie SDK (no network): one process-wide instance, initialised by a non-empty
// app code.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class AdPieSDK {
    private static final AdPieSDK instance = new AdPieSDK();

    private boolean initialized;

    private AdPieSDK() {
    }

    public static AdPieSDK getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String appCode) {
        initialized = appCode != null && !appCode.isEmpty();
    }
}
