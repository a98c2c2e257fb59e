/*
 * Loads and shows one AppLovin MAX rewarded ad for a BaseReward caller and passes each ad event
 * back to it. loadReward checks the app id and the shared zone map, sets the consent and age
 * flags, starts a 5-second timer, then initializes the SDK, whose callback requests the ad. The
 * first of the load answer and the timeout is reported, and the other is dropped through stopTimer
 * and isFailedbyTimeout. After a valid load, onAdLoaded calls mReward.show() when the option is
 * direct and mReward.loadAd otherwise, and Show later displays the ready ad.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCodes;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance carries one request: the caller, its entry and option, and that request's SDK
 * objects and timer.
 */
public class RewardApplovinMax {

    private BaseReward mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private Activity mActivity;
    private String APP_ID = null;
    private String ZONE_ID = null;
    /**
     * Shared by all instances. A zone id is present from a valid load until the ad is hidden, fails
     * to display or is destroyed, and while it is present any other load for that zone is refused.
     */
    private static HashMap<String, String> loadedZoneIdMap = new HashMap<>();
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set only by the timeout task and never cleared. Once it is set, every later stopTimer call
     * returns true, so load answers reaching this instance are not reported.
     */
    private boolean isFailedbyTimeout = false;

    /**
     * Set when the video completes. onAdHidden reads it to report a skip before the close when the
     * video did not finish.
     */
    private boolean isComplete = false;
    private MaxRewardedAd maxRewardedAd;
    private AppLovinSdk appLovinSdk;

    /**
     * Returns the same fixed string on every path. A failure is reported through
     * mReward.loadFailed, and success arrives later through onAdLoaded.
     */
    public String loadReward(BaseReward adapterListener, AdEntry adInfo, AdOption option, ARPMEntry labelEntry) {
        mReward = adapterListener;
        adEntry = adInfo;
        adOpt = option;
        mLabelEntry = labelEntry;
        APP_ID = adInfo.getAdcode();
        ZONE_ID = adInfo.getPubid();
        mActivity = mReward.getCurrentActivity();

        // An empty app id fails before the timer starts, so no timeout report can follow this
        // failure.
        if (APP_ID.equals("")) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "appLovin loadAdView App id none");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            return "31534d43-944a-11ec-8e02-021baddf8c08";
        }
        FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "loadedZoneIdMap = " + (loadedZoneIdMap.get(ZONE_ID) != null));
        // Example: two loads for zone "A". The first load's onAdLoaded stores "A", and the second
        // load fails here until the first ad is hidden, fails to display or is destroyed.
        if (loadedZoneIdMap.get(ZONE_ID) != null) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "appLovin ad was loaded with the same ZoneID.");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            return "31534d43-944a-11ec-8e02-021baddf8c08";
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());

        appLovinSdk.setMediationProvider(AppLovinMediationProvider.MAX);
        Consent consent = new Consent(mReward.getContext());
        // Consent is true only when info use is allowed and the GDPR status is not UNUSE. Both
        // other cases pass false.
        if (consent.isInfoUse()) {
            if (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true, mActivity.getApplicationContext());
            }
        } else {
            AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
        }

        if (adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        // The privacy flags above are set before init so that they apply to its first requests.
        // Started before initializeSdk so the 5-second budget covers SDK initialization as well as
        // the ad load.
        startTimer();

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {

                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onSdkInitialized config country code");

                // The ad is requested from the init callback, so the request always follows SDK
                // initialization.
                appLovinAdLoad();
            }
        });

        return "31534d43-944a-11ec-8e02-021baddf8c08";
    }

    /**
     * An empty zone id, or an exception while the request is set up, goes through callLoadFail. A
     * timeout that has already reported is therefore not followed by a second failure.
     */
    private void appLovinAdLoad() {

        try {
            if (!ZONE_ID.equals("")) {
                maxRewardedAd = MaxRewardedAd.getInstance(ZONE_ID, appLovinSdk, mActivity);
                maxRewardedAd.setListener(listener);
                maxRewardedAd.loadAd();
            } else {
                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "appLovinAdLoad loadFailed unUsable Zone id");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "appLovinAdLoad loadFaile error : " + e.getMessage());

            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    public void onDestroy() {
        if (maxRewardedAd != null) {
            maxRewardedAd.destroy();
            // A loaded ad that was never shown frees its zone here, as a close would.
            loadedZoneIdMap.remove(ZONE_ID);
        }
    }

    /**
     * Does nothing unless an ad exists and MAX reports it ready. After a timeout maxRewardedAd is
     * null, so a late ad is never shown through this instance.
     */
    public void Show() {

        if (maxRewardedAd != null) {
            if (maxRewardedAd.isReady()) {
                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "isAdShowing Show: ");
                maxRewardedAd.showAd();
                mReward.showAd(adEntry);
                mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "");
            }
        }

    }

    /**
     * Stops the timer and reports only when the timeout has not already reported, so the caller
     * gets one load result.
     */
    private void callLoadFail(String errorCode) {
        if (!stopTimer()) {
            mReward.loadFailed(errorCode, adEntry);
        }
    }

    /**
     * The task runs on the Timer's thread after 5000 ms and posts its work to the UI thread, where
     * the caller's failure callback runs.
     */
    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load answer that stopped the timer before this ran has reported.
                        if (mTimerTask == null) return;
                        // The timer is stopped before the flag is set, so its return value here is
                        // still false. The flag then makes any later onAdLoaded or onAdLoadFailed
                        // see true and stay silent.
                        stopTimer();
                        isFailedbyTimeout = true;
                        // Clearing the ad means Show and onDestroy ignore an ad that finishes
                        // loading after the timeout.
                        maxRewardedAd = null;
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "timer failed");
                    }
                });
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Can be called more than once; a second call finds both fields null and only returns the
     * flag. The result is true when the timeout has already reported.
     */
    private boolean stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        return isFailedbyTimeout;
    }

    /**
     * Maps MAX events onto the caller's callbacks. Only the load callbacks pass through the timer
     * check.
     */
    MaxRewardedAdListener listener = new MaxRewardedAdListener() {

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onRewardedVideoStarted");
            // The caller's opened callback is driven by video start, not by onAdDisplayed.
            mReward.loadOpened(adEntry);

        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onRewardedVideoCompleted");
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            LogUtil.write_Log("31534d43-944a-11ec-8e02-021baddf8c08", "onUserRewarded");
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdLoaded");
            // Only a load that beats the timeout counts. A late load is ignored and its zone is
            // not recorded.
            if (!stopTimer()) {
                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "valid load callback");
                // The zone is recorded before the caller is notified, so a load for the same zone
                // started from inside those callbacks is refused.
                loadedZoneIdMap.put(ZONE_ID, ZONE_ID);
                mReward.nSuccesCode = "31534d43-944a-11ec-8e02-021baddf8c08";
                if (adOpt.isDirect()) {
                    mReward.show();
                } else {
                    mReward.loadAd(adEntry);
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdDisplayed");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdHidden");

            if (!isComplete) {
                mReward.loadSkipped(adEntry);
            }
            mReward.loadClosed(adEntry);
            // Releases the zone so the next load for it is accepted.
            loadedZoneIdMap.remove(ZONE_ID);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdClicked");
            mReward.loadClicked(adEntry);

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError e) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdLoadFailed : " + e.getMessage());
            // Only NO_FILL is reported as no-fill. Every other MAX error is reported as a plain
            // failure.
            if (e.getCode() == MaxErrorCodes.NO_FILL) {
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError e) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdDisplayFailed errorCode : " + e.getCode() + " /errorMessage" + e.getMessage());
            // The zone is freed and the failure is reported without the timer check. The timer was
            // already stopped by the valid load that preceded display.
            loadedZoneIdMap.remove(ZONE_ID);
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    };
}
