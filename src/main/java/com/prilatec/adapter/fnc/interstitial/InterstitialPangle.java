/*
 * Adapts a Pangle full-screen video ad to the mediation core's BaseInterstitial. loadInterstitial
 * stores the core objects and ad identifiers, starts the Pangle SDK with a GDPR flag taken from
 * stored consent, and returns this adapter's TAG at once. The ad request itself runs later in
 * loadPangleAd, once init reports success. Load results reach the core through loadAd or
 * loadFailed, and closing the ad through loadClose. Show works only after a successful load, since
 * only then is the ad object set.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class InterstitialPangle {
    /**
     * Null until onFullScreenVideoAdLoad stores the loaded ad; Show does nothing while it is null.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd = null; // 광고 객체

    private BaseInterstitial mInterstitial;             // Mediation SDK Main 객체

    private AdEntry adEntry = null;
    private AdOption adOpt = null;                      // 광고 Option 설정

    private ARPMEntry mLabelEntry;                      // ARPM Entry

    private String APP_ID = null;                       // Application ID
    private String ZONE_ID = null;                      // Zone ID

    private final String TAG = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";

    /* ****************************************************
     * 'loadInterstitial' 인터페이스
     * (Fullscreen ads.)
     ******************************************************/
    public String loadInterstitial(BaseInterstitial baseInterstitial, AdEntry adEntry, AdOption adOption, ARPMEntry labelEntry) {
        try {
            mInterstitial = baseInterstitial;
            adOpt = adOption;
            this.adEntry = adEntry;
            mLabelEntry = labelEntry;

            // load() method에 전달되는 광고 식별자
            APP_ID = adEntry.getAdcode();
            // The entry's adcode becomes the SDK app id, and its pubid becomes the slot code id
            // that loadPangleAd reads later, so both are set before init can succeed.
            ZONE_ID = adEntry.getPubid();

            // pangle 초기화
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);

            // GDPR Setting
            Consent consent = new Consent(mInterstitial.getContext());
            // Flag 0 is sent only when consent info is in use and the GDPR status is UNUSE; every
            // other case, including consent info not in use, sends 1.
            if (consent.isInfoUse()) {
                if (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                    builder.setGDPR(0);
                } else {
                    builder.setGDPR(1);
                }
            } else {
                builder.setGDPR(1);
            }

            // Init is asynchronous: the ad request waits for success(), and loadInterstitial has
            // normally returned TAG before either callback runs.
            TTAdSdk.init(mInterstitial.getContext(), builder.build(), new TTAdSdk.InitCallback() {
                // 초기화 성공 시 광고 로드
                @Override
                public void success() {
                    FNCLog.write(TAG, "init Success : ");
                    loadPangleAd();
                }

                @Override
                public void fail(int code, String msg) {
                    // This failure is posted to the current activity's UI thread before it reaches
                    // the core's loadFailed.
                    FNCLog.write(TAG, "init Fail : [" + code + "][" + msg + "]");

                    // 실패 메세지
                    mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only failures thrown while building the config or starting init land here, and they
            // call loadFailed directly on the caller's thread.
            FNCLog.write(TAG, "Exception loadAdview : " + e.getMessage());

            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return TAG;
    }

    /**
     * Called only from the init success callback; builds the slot from ZONE_ID and requests a
     * full-screen video ad.
     */
    private void loadPangleAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(mInterstitial.getContext());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ZONE_ID)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                FNCLog.write(TAG, "onError : " + ZONE_ID);
                FNCLog.write(TAG, "errorMsg : " + message);

                // Code 20001 is reported to the core as no-fill; any other error code is reported
                // as a general failure.
                if (code == 20001) {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                FNCLog.write(TAG, "onFullScreenVideoAdLoad.");

                mTTFullScreenVideoAd = ad;
                // Of these interaction callbacks only onAdClose reaches the core, through
                // loadClose; the others only log.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        FNCLog.write(TAG, "onAdShow.");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        FNCLog.write(TAG, "onAdVideoBarClick.");
                    }

                    @Override
                    public void onAdClose() {
                        FNCLog.write(TAG, "onAdClose.");

                        mInterstitial.loadClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        FNCLog.write(TAG, "onVideoComplete.");
                    }

                    @Override
                    public void onSkippedVideo() {
                        FNCLog.write(TAG, "onSkippedVideo.");
                    }
                });

                // The core's success code is set to the same TAG that loadInterstitial returned,
                // before loadAd announces the load.
                mInterstitial.nSuccesCode = TAG;
                mInterstitial.loadAd();
            }

            @Override
            public void onFullScreenVideoCached() {
                FNCLog.write(TAG, "onFullScreenVideoCached.");
            }
        });
    }

    /* ****************************************************
     * 'onShow' 인터페이스
     * 로드된 인터셔널 광고가 있으면 사용자에게 광고 화면을 표시한다.
     ******************************************************/
    public void Show() {
        if (mTTFullScreenVideoAd != null) {
            // showAd and the ARPM label are sent right after the show call, without waiting for
            // onAdShow.
            mTTFullScreenVideoAd.showFullScreenVideoAd(mInterstitial.getCurrentActivity());
            mInterstitial.showAd();

            // ARPM 정보 전송 : (노출 성공시)
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, TAG);
        }
    }

}
