/*
 * Adapts a Vungle banner into the SDK's BaseAdView through a chain of asynchronous callbacks.
 * loadAdView stores the host view, entry and label info, then starts Vungle.init. On init success,
 * bannerLoad picks the ad size and requests a banner through vungleLoadAdCallback, which creates,
 * renders and attaches the VungleBanner with vunglePlayAdCallback. The final success or failure is
 * decided by whichever of onAdViewed or the play onError fires first, tracked by the shared
 * recvResponse flag that each load resets. onDestroy releases the banner held from the last load.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

public class AdViewVungle {

    private BaseAdView mAdView;
    private Activity mActivity;
    private Context mContext;
    private VungleBanner vungleAdView;
    private BannerAdConfig bannerAdConfig;
    private ARPMEntry mLabelEntry;

    private AdEntry adEntry = null;
    private String APP_ID = null;
    private String ZONE_ID = null;
    /**
     * Set by the first play outcome so that later viewed or error callbacks do not report again;
     * cleared at the start of each load.
     */
    private boolean recvResponse = false;

    public View loadAdView(BaseAdView adview, AdEntry adInfo, ARPMEntry labelInfo) {

        mAdView = adview;
        adEntry = adInfo;
        mLabelEntry = labelInfo;

        mActivity = adview.getCurrentActivity();
        mContext = adview.getContext();

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        recvResponse = false;

        // Init is called on every load; banner loading waits for onSuccess, and an init error is
        // reported as a plain failure.
        Vungle.init(APP_ID, mContext, new InitCallback() {

            @Override
            public void onSuccess() {
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onSuccess");
                bannerLoad();
            }

            @Override
            public void onError(VungleException exception) {
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onError : " + exception.getLocalizedMessage());

                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","init onAutoCacheAdAvailable : " + placementId);
            }
        });

        // The field is only assigned in onAdLoad, so the value returned depends on whether that
        // callback has already run for this or an earlier load.
        return vungleAdView;
    }

    /**
     * Runs from init onSuccess. The config is kept in a field because onAdLoad reuses it to check
     * and fetch the banner at the same size.
     */
    private void bannerLoad() {
        try {
            // Load an ad for the banner placement
            bannerAdConfig = new BannerAdConfig();

            // Only "300x250" selects VUNGLE_MREC; any other string uses BANNER, and a null size
            // throws into the catch below as a failure.
            if (adEntry.getbSize().equals("300x250")) {
                bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
            } else {
                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
            }

            // The pubid stored as ZONE_ID is the placement requested; the outcome arrives in
            // vungleLoadAdCallback.
            Banners.loadBanner(ZONE_ID, bannerAdConfig, vungleLoadAdCallback);
        } catch (Exception e) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","exception load fail : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public void onDestroy()
    {
        FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onDestroy");

        // Null until onAdLoad has obtained a banner, so there is nothing to destroy before then.
        if (vungleAdView != null)
            vungleAdView.destroyAd();
    }

    /**
     * Field initializers run with the instance, so this callback exists before bannerLoad passes
     * it to loadBanner.
     */
    private LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdLoad : " + placementId);

            // A banner that cannot play is a failure. Otherwise nothing is reported at this point:
            // success or failure comes later from vunglePlayAdCallback once it renders or errors.
            if (Banners.canPlayAd(ZONE_ID, bannerAdConfig.getAdSize())) {
                vungleAdView = Banners.getBanner(ZONE_ID, bannerAdConfig, vunglePlayAdCallback);
                vungleAdView.disableLifeCycleManagement(true);
                // Rendering starts the play callbacks; the view is then centred and added to the
                // host before any outcome is known.
                vungleAdView.renderAd();
                mAdView.addView(mAdView.setPlaceCenter(vungleAdView, adEntry));
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","LoadAdCallback onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());

            // exception code 1: no ad served
            if (exception.getExceptionCode() == 1) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            }else{
                // Every exception code other than 1 is reported as a plain failure.
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

    /**
     * Handles the rendered banner. Only onAdClick, onError and onAdViewed report to the host; the
     * other callbacks only log.
     */
    private PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void creativeId(String creativeId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","creativeId : " + creativeId);
        }

        @Override
        public void onAdStart(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdStart : " + placementId);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdEnd : " + placementId + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
        }

        @Override
        public void onAdEnd(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdEnd : " + placementId);
        }

        @Override
        public void onAdClick(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdClick : " + placementId);
            // This call is not guarded by recvResponse, so each click is reported, even after an
            // error.
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdRewarded(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdRewarded : " + placementId);
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdLeftApplication : " + placementId);

        }

        @Override
        public void onError(String placementId, VungleException exception) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","PlayAdCallback onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());
            // For example, if onAdViewed already ran and set the flag, a later error here is only
            // logged, and no failure follows the success.
            if (!recvResponse) {
                if (exception.getExceptionCode() == 1) {
                    // no ad.
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                }else {
                    // onAdViewed가 호출되기 이전에 콜백이 오는 경우, 배너 Load 실패한 것으로 간주합니다.
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }
            // Set after either branch, so the first outcome from this callback or onAdViewed is
            // the only one reported.
            recvResponse = true;
        }

        @Override
        public void onAdViewed(String placementId) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301","onAdViewed : " + placementId);
            // Success and the label are applied only for the first outcome; a repeated view, or a
            // view after an error, only logs.
            if (!recvResponse) {
                // 배너 Load 정상 수신 케이스
                mAdView.loadSuccess(adEntry);
                mAdView.mArpmLabel.labelInBanner(mLabelEntry,mAdView, "1e1947d2-eff2-11e9-9e1d-02c31b446301");
            }
            recvResponse = true;
        }
    };
}
