package com.prilatec.adapter.fnc.adview;

import android.graphics.Color;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Pangle banner adapter.
 */

public class AdViewPangle {
    private TTNativeExpressAd mTTNativeExpressAd;                               // Pangle BaseBanner AD
    private BaseAdView mAdview;                                  //  ADOP BaseBanner Adpater
    private ARPMEntry mLabelEntry;                                              //  ADOP ARPM Label
    private AdEntry adEntry = null;                                             //  ADOP AdEntry
    private String APP_ID = null;                                               //  Pangle App ID
    private String ZONE_ID = null;                                              //  Pangle Slot ID


    /**
     * the Constructor AdViewPangle
     */
    public AdViewPangle() {
    }


    /**
     * Pangle AD Adapter Start
     * @param adview  : BaseBanner ADOP Adapter
     * @param adinfo : Server Callback Info
     * @param labelEntry : ARPM Label Info
     */

    public View loadAdview(BaseAdView adview, final AdEntry adinfo, final ARPMEntry labelEntry) {

        // All inputs are kept in fields because the SDK callbacks read them later, after this
        // method has returned. The returned view stays empty until onRenderSuccess attaches the ad
        // to it.
        try {
            mAdview = adview;                                                   //  BaseBanner ADOP Adapter
            adEntry = adinfo;                                                   //  Response Callback Info
            mLabelEntry = labelEntry;                                           //  LabelEntry Info
            APP_ID = adinfo.getAdcode();                                        //  APP ID
            ZONE_ID = adinfo.getPubid();                                        //  SLOT ID

            // 1. AD AppID and GDPR Info
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);        //No multi-process support

            // GDPR flag: 0 only when consent info use is on and the stored status is UNUSE. Every
            // other case passes 1, including info use off.
            Consent consent = new Consent(mAdview.getContext());
            if (consent.isInfoUse()) {
                if (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                    builder.setGDPR(0);
                } else {
                    builder.setGDPR(1);
                }
            } else {
                builder.setGDPR(1);
            }

            // 2. Pangle SDK INIT
            TTAdSdk.init(adview.getContext(), builder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    // The ad is requested only after a successful init. The AdSlot and the ad
                    // manager come from TTAdSdk, so loading before init completes is not
                    // attempted.
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Success : " + ""); //TAG
                    //  3. Pangle Native Ad Load
                    loadPangleAd();
                }

                @Override
                public void fail(int code, String msg) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Fail : [" + code + "][" + msg + "]"); //TAG, errCode, 에러메시지
                    // This callback may arrive off the main thread, so the failure report is
                    // posted to the UI thread through the current activity.
                    mAdview.getCurrentActivity().runOnUiThread(new Runnable() {           //main UI Thread execute
                        @Override
                        public void run() {
                            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);             //Response Callback
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception while configuring or starting init is reported as a plain failure. The
            // method still returns mAdview.
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
        }
        // This returns the adapter view itself, not the Pangle view. The ad content is added as a
        // child only on render success.
        return mAdview;

    }


    /**
     *  PANGLE NATIVE AD Load
     */
    private void loadPangleAd(){
        // Create Native INstance
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mAdview.getContext());

        // Load Data Builder Ad
        AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ZONE_ID)                 //SET SLOT ID
                    .setExpressViewAcceptedSize(Float.parseFloat(adEntry.getWidth()), Float.parseFloat(adEntry.getHeight()))
                    .build();
        // 4. Load to BaseBanner AD
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            /**
             * Load Pangle Ad Failed; error code 20001 is reported as no fill
             */
            @Override
            public void onError(int code, String message) {
                FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onError : " + ZONE_ID);
                FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "errorMsg : " + message);

                // Only code 20001 counts as no fill. Every other SDK error code is reported as a
                // plain failure.
                if(code == 20001){
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else{
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }

             /**
             * Load Ad Success
             * @param list : AD Instance Get Callback
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as a failure, not as no fill. Only the first
                // ad in a non-empty list is used.
                if (list == null || list.size() == 0) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onNativeExpressAdLoad Null or size 0 : " + ZONE_ID);
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);              //  Response Callback Fail
                    return;
                }

                //  Success Native AD Instance Get
                mTTNativeExpressAd = list.get(0);

                //InteractionListener
                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {        //Native Ad Click Event
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdClicked.");
                        mAdview.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdShow(View view, int type) {           //Native Ad Expose Event
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdShow.");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {        //Native Render Fail Event
                        // A render failure ends this load as a plain failure.
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRenderFail.");
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {         //Native Render Success Event
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRenderSuccess.");

                        // Success is reported only after the rendered view is centered and
                        // attached. The ARPM label is placed afterwards, on the banner that now
                        // holds the ad.
                        mAdview.setBackgroundColor(Color.WHITE);
                        mAdview.addView(mAdview.setPlaceCenter(view, adEntry));
                        mAdview.loadSuccess(adEntry);
                        mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "640ab9f2-d8b8-11eb-8e02-021baddf8c08");     // ARPM 라벨 노출 및 상세 설정
                    }
                });
                // Render the express ad; the result arrives in the listener above
                mTTNativeExpressAd.render();
            }
        });

}

    /**
     * destroy
     * Pangle AdView destroy
     */
    public void onDestroy() {
        // Null until an ad has loaded, so destroying before any successful load does nothing.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }
}
