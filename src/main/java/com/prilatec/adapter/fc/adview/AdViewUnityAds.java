/*
 * Adapts a Unity Ads banner into the SDK's BaseAdView. loadAdView stores the host view, entry and
 * label info in fields, registers a Unity Ads listener that only logs, and initializes the Unity
 * Ads SDK if it is not already running. It then creates and loads a BannerView. The load result
 * arrives later in unityAdsListener, which reads the same fields to attach the centred banner and
 * report success, no-fill, failure or a click back to the host view. onDestroy releases the banner
 * from the last load.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdViewUnityAds {

    private BaseAdView mAdView;
    private Activity mActivity;

    /**
     * The adcode from the entry is the app id passed to initialize, and the pubid is the placement
     * id given to the BannerView.
     */
    private String APP_ID = null;
    private String ZONE_ID = null;
    private BannerView UnityAdsView = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;

    public View loadAdView(BaseAdView baseAdView, AdEntry adInfo, ARPMEntry labelInfo) {
        try {
            mActivity = baseAdView.getCurrentActivity();
            adEntry = adInfo;
            ZONE_ID = adEntry.getPubid();
            APP_ID = adEntry.getAdcode();
            mAdView = baseAdView;
            mLabelInfo = labelInfo;

            // A new logging-only listener is added on every call to loadAdView, and none is
            // removed in this class.
            UnityAds.addListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placement) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "initialize listener onUnityAdsReady");
                }

                @Override
                public void onUnityAdsStart(String placement) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "initialize listener onUnityAdsStart");
                }

                @Override
                public void onUnityAdsFinish(String placement, FinishState result) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "initialize listener onUnityAdsFinish");
                }

                @Override
                public void onUnityAdsError(UnityAdsError error, String message) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "initialize listener onUnityAdsError");
                }
            });

            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","UnityAds.isInitialized() : " + UnityAds.isInitialized());
            // Skipped when the SDK already reports itself initialized, so a later load with a
            // different APP_ID does not initialize it again.
            if (!UnityAds.isInitialized())
                UnityAds.initialize(mActivity.getApplicationContext(), APP_ID);

            UnityBannerSize bannerSize;
            // Only the exact string "300x250" selects the medium rectangle; any other value, such
            // as "728x90", falls back to 320x50. A null size throws into the catch below and is
            // reported as a failure.
            if (adEntry.getbSize().equals("300x250")) {
                // mrec. 300x250.
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","UnityAds 300x250");
                bannerSize = new UnityBannerSize(300, 250);
            } else {
                // banner. 320x50.
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","UnityAds 320x50");
                bannerSize = new UnityBannerSize(320, 50);
            }

            // The result is delivered to unityAdsListener rather than returned, so the method
            // returns the empty host view before the ad arrives.
            UnityAdsView = new BannerView(mActivity, ZONE_ID, bannerSize);
            UnityAdsView.setListener(unityAdsListener);
            UnityAdsView.load();

        } catch (Exception e) {
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","Exception loadAdview : " + e.getMessage());
            // Any exception during setup is reported as a plain failure, never as no-fill.
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return mAdView;
    }

    public void onDestroy()
    {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","onDestroy");

        // Still null when loadAdView never reached banner creation, in which case there is nothing
        // to destroy.
        if (UnityAdsView != null)
            UnityAdsView.destroy();
    }

    /**
     * Created with the instance, so it exists before loadAdView calls setListener; its callbacks
     * depend on mAdView, adEntry and mLabelInfo set by that call.
     */
    private BannerView.IListener unityAdsListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            super.onBannerLoaded(bannerAdView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","banner AD loaded. getWidth = " +  bannerAdView.getSize());
            // The banner is centred by the host and added, the background is cleared, success is
            // reported, and only then is the label placed in the banner.
            mAdView.addView(mAdView.setPlaceCenter(bannerAdView, adEntry));
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            mAdView.loadSuccess(adEntry);
            mAdView.mArpmLabel.labelInBanner(mLabelInfo,mAdView, "2e88609b-d916-11e9-9e1d-02c31b446301");
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            super.onBannerFailedToLoad(bannerAdView, errorInfo);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","onBannerFailedToLoad : " +  errorInfo.errorMessage + errorInfo.errorCode);
            // Only NO_FILL maps to the no-fill log type; every other error code is reported as
            // TYPE_FAIL.
            if (BannerErrorCode.NO_FILL.equals(errorInfo.errorCode)) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                return;
            }
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            super.onBannerClick(bannerAdView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","onBannerClicked.");
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
            // Only logged; leaving the app changes no state and reports nothing to the host.
            super.onBannerLeftApplication(bannerAdView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301","onBannerLeftApplication.");
        }
    };
}
