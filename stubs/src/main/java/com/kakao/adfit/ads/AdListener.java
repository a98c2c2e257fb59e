// Stand-in for the AdFit SDK (no network): banner callbacks.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}
