// Stand-in for the Fyber Marketplace SDK (no network): the process-wide manager. It keeps the app
// id it was initialised with; a non-empty id initialises it, an empty one fails. Answers go to
// the main looper.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    private static String appId;
    private static boolean initialized;

    public static void initialize(Context context, String appId, final OnFyberMarketplaceInitializedListener listener) {
        InneractiveAdManager.appId = appId;
        initialized = !appId.isEmpty();
        final OnFyberMarketplaceInitializedListener.FyberInitStatus status = initialized
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFyberMarketplaceInitialized(status);
            }
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }

    public static void destroy() {
        appId = null;
        initialized = false;
    }
}
