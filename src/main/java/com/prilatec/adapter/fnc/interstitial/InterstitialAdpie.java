/*
 * Loads an AdPie interstitial for a BaseInterstitial adapter and forwards the SDK's events to it.
 * loadInterstitial stores the adapter, entry, option and label, and initializes the AdPie SDK with
 * the adcode when needed. It then creates an InterstitialAd for the pubid and starts its load, and
 * the listener reports the outcome back to the adapter. Show relies on the interstitialAd created
 * by loadInterstitial, so it is called after a load.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.InterstitialAd;

/**
 * Adpie Interstitial.
 */
public class InterstitialAdpie {
    private InterstitialAd interstitialAd;
    private BaseInterstitial mInterstitial;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;
    /**
     *
     * @param interstitial Interstitial
     * @param owInfo Info
     * @param opt Info
     * @param labelInfo ARPM label Info
     */
    public String loadInterstitial(BaseInterstitial interstitial, final AdEntry owInfo, final AdOption opt, final ARPMEntry labelInfo) {
        try {
            adOpt = opt;
            mInterstitial = interstitial;
            adEntry = owInfo;
            mLabelInfo = labelInfo;
            // Initialization runs only while the SDK reports itself uninitialized, so a later call
            // with a different adcode keeps the app id from the first call.
            if ( !AdPieSDK.getInstance().isInitialized() ) {
                AdPieSDK.getInstance().initialize(mInterstitial.getContext(), adEntry.getAdcode());
            }

            interstitialAd = new InterstitialAd(mInterstitial.getContext(), adEntry.getPubid());
            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdLoaded"); //TAG
                    // nSuccesCode is set to the same key that loadInterstitial returns, before
                    // show or loadAd runs.
                    mInterstitial.nSuccesCode = "c7923801-a94e-11ea-8e02-021baddf8c08";
                    if (adOpt.isDirect()) mInterstitial.show();
                    else mInterstitial.loadAd();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdFailedToLoad : "+ errorCode);
                    // Error code 100 is reported as no fill, and any other code as a general
                    // failure.
                    if( errorCode == 100 ){
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());                    //Response Callback failed No Fill
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());                      //Response Callback
                    }
                }
                @Override
                public void onAdShown() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdShown"); //TAG
                }
                @Override
                public void onAdClicked() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdClicked"); //TAG
                }
                @Override
                public void onAdDismissed() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdDismissed"); //TAG
                    mInterstitial.loadClose();               //Callback Close
                }
            });
            // Loading completes through the listener above, so this method returns before the
            // result is known.
            interstitialAd.load();

        } catch (Exception e) {
            FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "Exception load interstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        // The same key is returned whether the load started or threw.
        return "c7923801-a94e-11ea-8e02-021baddf8c08";
    }

    /**
     * Displays the loaded ad, then tells the adapter it was shown and places the ARPM label over
     * it.
     */
    public void Show(){
        interstitialAd.show();
        mInterstitial.showAd();
        mInterstitial.mArpmLabel.labelInInterstitial(mLabelInfo, mInterstitial, "c7923801-a94e-11ea-8e02-021baddf8c08");    //AD TYPE
    }
}
