/*
 * Loads and shows a Fyber (Inneractive) interstitial for a BaseInterstitial adapter.
 * loadInterstitial makes sure the manager is initialized with the entry's adcode, replaces any
 * earlier ad spot with a new one that holds a fullscreen controller, and requests the ad for the
 * pubid. The request listener records the load and then either shows the ad at once or reports
 * loadAd; on an error it reports no fill or failure. Show later attaches the event listener to the
 * spot's controller and displays the ad on the current activity, where dismissal is forwarded as
 * loadClose. The spot and the loaded flag are shared by loading, Show and onDestroy.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

/**
 * Fyber Interstitial.
 */
public class InterstitialFyber {
    private BaseInterstitial mInterstitial;                                   //interstitial adapter
    private AdEntry adEntry = null;                                                   // Response CallBack
    private ARPMEntry mLabelEntry;                                                    // ARPM Label
    private Context mContext;                                                         //Context
    private AdOption adOpt = null;                                                    // Set AD Option
    private InneractiveAdSpot mInterstitialSpot;                                      // Interstitial Instance
    /**
     * Set only by a successful request and cleared at the start of each load, so Show can tell an
     * ad that loaded but is not ready from one that never loaded.
     */
    private boolean mInterstitialAdLoaded = false;

    /**
     * the Constructor
     */
    public InterstitialFyber() {
    }

    /**
     * Load Interstitial
     * @param interstitial Interstitial
     * @param owInfo Info
     * @param opt Info
     * @param labelInfo ARPM label Info
     */
    public String loadInterstitial(BaseInterstitial interstitial, final AdEntry owInfo, final AdOption opt, final ARPMEntry labelInfo) {
        try {
            mInterstitial = interstitial;
            adOpt = opt;
            adEntry = owInfo;
            mLabelEntry = labelInfo;
            mContext = mInterstitial.getContext();
            // Short-circuiting keeps getAppId from being read before initialization. If the
            // manager was set up with app id A and this entry's adcode is B, the manager is
            // destroyed and initialized again with B.
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())) {
                if (InneractiveAdManager.wasInitialized()) {
                    InneractiveAdManager.destroy();
                }
                // The init callback only logs its status, and the ad request below is sent without
                // waiting for it.
                InneractiveAdManager.initialize(mInterstitial.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Initialise status: " + status.toString()); //TAG
                    }
                });
            }

            // Release the previous spot before creating a new one
            if (mInterstitialSpot != null) {
                mInterstitialSpot.destroy();
                mInterstitialSpot = null;
            }
            // From here on, mInterstitialSpot refers only to the spot for the current request.
            mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();                //Create Interstitial Spot Instance
            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();     //create Controller

            // 1) Create a request for Adapter = Zone ID
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());

            //add controller to the specific spot
            mInterstitialSpot.addUnitController(controller);
            // Reset before the request so that a success from an earlier load does not count for
            // this one.
            mInterstitialAdLoaded = false;

            // This listener handles only the load result; display events go through listener,
            // which Show attaches.
            mInterstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Interstitial loaded successfully!");               //TAG
                    // With isDirect the ad is shown right away. Otherwise the load is reported with
                    // loadAd, and display waits for Show.
                    mInterstitialAdLoaded = true;
                    // nSuccesCode gets the same key that loadInterstitial returns.
                    mInterstitial.nSuccesCode = "b0745bea-6069-11eb-8e02-021baddf8c08";                               //callback
                    if (adOpt.isDirect()) mInterstitial.show();
                    else mInterstitial.loadAd();
                }

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Failed loading interstitial! with error: " + inneractiveErrorCode);
                    // Only NO_FILL maps to the no-fill log type, and every other error code is a
                    // general failure.
                    if( inneractiveErrorCode == InneractiveErrorCode.NO_FILL ){
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());                    //Response Callback failed No Fill
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());                      //Response Callback
                    }
                }
            });
            // send a request to SDK
            mInterstitialSpot.requestAd(request);

        } catch (Exception e) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Exception loadInterstitial : " + e.getMessage());
            // Exceptions from initialization or from setting up the request end the load as a
            // plain failure.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // The key is returned whether or not the request was sent.
        return "b0745bea-6069-11eb-8e02-021baddf8c08";
    }

    /**
     * BroadCast Event
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        // This overload and the next only log; impression data, when given, is written into the
        // log text.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdImpressionWithImpressionData - " + impressionData);               //TAG
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdImpression");               //TAG
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdDismissed");               //TAG
            // Dismissal is the only event forwarded to the adapter; clicks, impressions and errors
            // are only logged.
            mInterstitial.loadClose();               //Callback Close
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdClicked");               //TAG
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdWillOpenExternalApp");               //TAG
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdEnteredErrorState");               //TAG
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdWillCloseInternalBrowser");               //TAG
        }
    };

    /**
     * Show
     *  Interstitial Show
     */
    public void Show() {
        // The ad is displayed only when the spot exists and reports ready at the moment Show is
        // called.
        if( mInterstitialSpot != null && mInterstitialSpot.isReady() ){
            // The only controller added to the spot in loadInterstitial is a fullscreen
            // controller, so the selected controller is cast to that type.
            InneractiveFullscreenUnitController unitController = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
            // The events listener is attached here, right before display, so that dismissal
            // reaches loadClose.
            unitController.setEventsListener(listener);
            unitController.show(mInterstitial.getCurrentActivity());
            // showAd and the label are reported only when the ad is displayed.
            mInterstitial.showAd();      //Show Adpter Callback
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "b0745bea-6069-11eb-8e02-021baddf8c08");     //Set Label Info
        } else if ( mInterstitialSpot != null && mInterstitialAdLoaded ){
            if (!mInterstitialSpot.isReady()) {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Interstitial ad has expired.");
            }
        }else{
            // Reached when there is no spot, or when the spot is not ready and no load has
            // succeeded; only a log line is written.
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Interstitial ad is not ready.");
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        // Clearing the field after destroy makes a later Show take the not-ready branch.
        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
            mInterstitialSpot = null;
        }
    }
}
