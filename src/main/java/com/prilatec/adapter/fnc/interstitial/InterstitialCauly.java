package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

/**
 * Cauly interstitial.
 */
public class InterstitialCauly {
    private CaulyInterstitialAd caulyInterstitial;                                      //Cauly interstitial AD
    private BaseInterstitial mInterstitial;                                   //interstitial adapter
    private ARPMEntry mLabelEntry;                                                    // ARPM Label
    private AdEntry adEntry = null;                                                   // Response CallBack
    private AdOption adOpt = null;                                                    // Set AD Option

    /**
     * the Constructor
     */
    public InterstitialCauly() {
    }

    /**
     * Load Interstitial
     * @param adapter Interstitial adapter
     * @param owInfo Info
     * @param opt Info
     * @param labelInfo ARPM label Info
     */
    public String loadInterstitial(BaseInterstitial adapter, final AdEntry owInfo, final AdOption opt, final ARPMEntry labelInfo) {
        // These fields are set before the try so the catch block can still report through
        // mInterstitial.
        mInterstitial = adapter;                                            // Interstitial adapter
        adOpt = opt;                                                        // Option
        adEntry = owInfo;                                                   // AdEntry CallBack
        mLabelEntry = labelInfo;                                            // Label Info

        try {
            // Targeting is left open: age and gender are both "all".
            CaulyAdInfoBuilder caulyAdInfo = new CaulyAdInfoBuilder(owInfo.getAdcode()).
                                                    age("all").
                                                    gender("all");

            Consent consent = new Consent(mInterstitial.getContext());
            // The consent flag and the child-directed option are passed through unchanged.
            caulyAdInfo.gdprConsentAvailable(consent.isInfoUse());
            caulyAdInfo.tagForChildDirectedTreatment(adOpt.isChildDirected());

            caulyInterstitial = new CaulyInterstitialAd();          //Create Interstitial Instance
            caulyInterstitial.setAdInfo(caulyAdInfo.build());       //SET AD INFO

            // Callback Load Event
            caulyInterstitial.setInterstialAdListener(interstitialListener);
            // The request is tied to the current activity; its result arrives in
            // interstitialListener.
            caulyInterstitial.requestInterstitialAd( mInterstitial.getCurrentActivity() );      //Request Interstitial AD -> EVENT

        } catch (Exception e) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "Exception loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
    }

    /**
     * BroadCast Event
     */
    CaulyInterstitialAdListener interstitialListener = new CaulyInterstitialAdListener() {
        // The listener is created once per InterstitialCauly instance and shared by every load
        // made through it.
        @Override
        public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {
            //광고 수신 성공. 무료 광고는 실패로 처리
            if (!isChargeableAd) {
                FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "free interstitial AD received.");
                // A received but non-chargeable ad is reported as a plain failure. It is not
                // stored, so Show keeps using the instance created at request time.
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            } else {
                FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "normal interstitial AD received.");
                // The instance delivered by the callback replaces the one created in
                // loadInterstitial, and Show uses this one.
                caulyInterstitial = caulyInterstitialAd;
                mInterstitial.nSuccesCode = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
                if (adOpt.isDirect()) mInterstitial.show(); //@LOGIC - IF isDirect -> SHOW
                else                  mInterstitial.loadAd();      //@LOGIC - Response Callback
            }
        }
        @Override
        public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onLeaveInterstitialAd"); //TAG
        }

        @Override
        public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {
            //광고 수신에 실패 했을 경우 호출됨.
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onFailedToReceiveInterstitialAd"); //TAG
             // Every receive failure is reported as no fill, whatever errorCode says.
             mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());                    //Response Callback failed No Fill
        }

        @Override
        public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
            //광고가 닫혔을 때 호출됨.
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onClosedInterstitialAd"); //TAG
            mInterstitial.loadClose();               //Callback Close
        }
    };

    /**
     * Show
     *  Interstitial Show
     */
    public void Show() {
        // Without an instance this does nothing at all. Neither showAd nor the label is triggered.
        if (caulyInterstitial != null) {
            caulyInterstitial.show();    //Cauly Interstitial Show
            mInterstitial.showAd();      //Show Adpter Callback
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");     //Set Label Info
        }
    }
}
