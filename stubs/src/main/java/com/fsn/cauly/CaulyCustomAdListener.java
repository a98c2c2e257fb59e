// Stand-in for the Cauly SDK (no network): native (custom) ad callbacks.
package com.fsn.cauly;

public interface CaulyCustomAdListener {
    void onLoadedAd(boolean isChargeableAd);
    void onFailedAd(int errorCode, String errorMsg);
    void onClikedAd();
    void onShowedAd();
}
