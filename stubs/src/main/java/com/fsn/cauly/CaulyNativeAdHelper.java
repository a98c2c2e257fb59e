// Stand-in for the Cauly SDK (no network): the native ad helper singleton; destroying it drops it.
package com.fsn.cauly;

public class CaulyNativeAdHelper {
    private static CaulyNativeAdHelper instance;

    private CaulyNativeAdHelper() {
    }

    public static CaulyNativeAdHelper getInstance() {
        if (instance == null) instance = new CaulyNativeAdHelper();
        return instance;
    }

    public void destroy() {
        instance = null;
    }
}
