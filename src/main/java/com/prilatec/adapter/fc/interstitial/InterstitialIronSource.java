/*
 * Wraps the static ironSource interstitial API for a BaseInterstitial. loadInterstitial sets the
 * advertiser id as the user id, turns on client-side callbacks and sets child-directed metadata.
 * It then initializes with the app id, registers the listener and starts a load. The static
 * isPlaying flag lets only one load-and-show cycle run across all instances. It is set when a load
 * starts and cleared on load failure, show failure or close. The ready callback reports success
 * and stores the placement for the zone id, which Show needs together with the SDK's ready state.
 * onResume and onPause pass activity lifecycle events to the SDK.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialIronSource {
    private BaseInterstitial mInterstitial;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private Activity mActivity;

    /**
     * Static, so it is shared by every instance. While true, any new loadInterstitial fails at
     * once; it is cleared only on load failure, show failure or close.
     */
    static boolean isPlaying = false;

    private InterstitialPlacement placementInfo;

    public InterstitialIronSource() {
    }

    public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {
        this.mInterstitial = interstitial;
        this.adEntry = adEntry;
        this.adOpt = adOpt;
        this.mLabelEntry = mLabelEntry;

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        mActivity = mInterstitial.getCurrentActivity();
        try {
            // The load fails at once when another cycle is active or the zone id is empty.
            if (!isPlaying && !ZONE_ID.equals("")) {
                // The advertiser id is set as the ironSource user id.
                String userId = IronSource.getAdvertiserId(mActivity);
                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                IronSource.setUserId(userId);
                // Metadata is set before init so that it applies to the session init starts.
                if (this.adOpt.isChildDirected()) {
                    IronSource.setMetaData("is_child_directed", "true");
                } else {
                    IronSource.setMetaData("is_child_directed", "false");
                }
                IronSource.init(mActivity, APP_ID);

                // The listener is set on the static IronSource API rather than on this instance.
                IronSource.setInterstitialListener(interstitialListener);
                // The flag is set before the load starts, so a load from any other instance fails
                // until a callback clears it.
                isPlaying = true;
                IronSource.loadInterstitial();

            } else {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            // Any exception during setup is reported as a fail-type load failure.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        // The fixed code is returned whether or not the load started; results come back only
        // through the listener.
        return "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    }

    public void Show() {
        // placementInfo is set only in onInterstitialAdReady, so Show does nothing until a load
        // has succeeded.
        if (placementInfo != null && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placementInfo.getPlacementName());

            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "defa83bc-d2e0-11ea-8e02-021baddf8c08");
        }
    }

    InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdReady");
            mInterstitial.nSuccesCode = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
            if(adOpt.isDirect()) {
                mInterstitial.show();
            }
            else {
                mInterstitial.loadAd();
            }

            // The placement for ZONE_ID is looked up after success is reported, and Show uses its
            // name.
            placementInfo = IronSource.getInterstitialPlacementInfo(ZONE_ID);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed error : " + ironSourceError.getErrorMessage());
            // Clearing the flag lets the next loadInterstitial, from any instance, go ahead.
            isPlaying = false;
            // 1158: no fill
            if (ironSourceError.getErrorCode() == 1158) {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed NO_FILL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed FAIL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdClosed");
            // A close ends the cycle, so another load can start.
            isPlaying = false;
            mInterstitial.loadClose();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdShowSucceeded");
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdShowFailed error : " + ironSourceError.getErrorCode() + " / " + ironSourceError.getErrorMessage());
            isPlaying = false;
            // A show failure is reported through loadFailed with the fail type, and the cycle
            // ends.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        @Override
        public void onInterstitialAdClicked() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdClicked");
        }
    };

    public void onResume() {
        // This uses the activity captured in loadInterstitial, so mActivity is null if no load has
        // been made.
        IronSource.onResume(mActivity);
    }

    public void onPause() {
        IronSource.onPause(mActivity);

    }
}
