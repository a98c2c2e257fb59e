/*
 * Wraps an AppLovin MAX interstitial for a BaseInterstitial. loadInterstitial rejects an empty app
 * id, gets the SDK instance and sets the consent and age-restriction flags. It starts a 5-second
 * timeout and then initializes the SDK. Only when initialization finishes does appLovinAdLoad
 * create and load the MaxInterstitialAd. The load result and the timeout race. Whichever comes
 * first calls stopTimer, and its return value (isFailedbyTimeout) tells callback paths whether a
 * timeout has already reported. In that case success and load failures are dropped. Show needs
 * both the ad object and the loaded state of the BaseInterstitial.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCodes;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialApplovinMax {
    private BaseInterstitial mInterstitial;
    private ARPMEntry mLabelEntry;
    private Activity mActivity;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AppLovinSdk appLovinSdk;
    private MaxInterstitialAd maxInterstitialAd;
    private int retryAttempt = 0;

    /**
     * Only the timeout task sets this, and nothing here clears it. After one timeout in an
     * instance, stopTimer returns true on every later call, so onAdLoaded and callLoadFail report
     * nothing more.
     */
    private boolean isFailedbyTimeout = false;
    private Timer mTimer;
    /**
     * mTimer and mTimerTask are both null when no timeout is pending; stopTimer resets both.
     */
    private TimerTask mTimerTask;


    public InterstitialApplovinMax(){

    }
    public String loadInterstitial(BaseInterstitial baseInterstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {

        this.mInterstitial = baseInterstitial;
        this.adOpt = adOpt;
        this.mLabelEntry = mLabelEntry;

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        mActivity = mInterstitial.getCurrentActivity();

        // An empty app id fails at once, before any SDK call or timer, and the method returns ""
        // instead of its code.
        if (APP_ID.equals("")) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "appLovinAdLoad loadFailed unUsable App id");
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            return "";
        }

        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        // The settings and the SDK instance use the application context rather than the activity.
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());
        appLovinSdk.setMediationProvider(AppLovinMediationProvider.MAX);

        Consent consent = new Consent(mInterstitial.getContext());


        // Consent is reported true only when consent info is used and its status is not UNUSE.
        // Example: info used with UNUSE gives false, info not used gives false, and info used with
        // any other status gives true.
        if (consent.isInfoUse()) {
            if (consent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true, mActivity.getApplicationContext());
            }
        } else {
            AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
        }

        // The age-restricted flag is set both ways, so a value left from an earlier child-directed
        // load does not persist.
        if (this.adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        }
        else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        // The timer starts before initializeSdk, so the 5000 ms limit covers SDK initialization as
        // well as the ad load.
        startTimer();

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onsdkInitialized ");
                // The ad is created and loaded only after the SDK reports it is initialized.
                appLovinAdLoad();
            }
        });

        return "31534d43-944a-11ec-8e02-021baddf8c08";
    }


    private void appLovinAdLoad() {

        try {
            // An empty zone id goes through callLoadFail, which also stops the pending timeout.
            if (!ZONE_ID.equals("")) {

                maxInterstitialAd = new MaxInterstitialAd(ZONE_ID, appLovinSdk, mActivity);
                maxInterstitialAd.setListener(maxAdListener);
                maxInterstitialAd.loadAd();

            }
            else {
                FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08","interstitial loadFailed unUsuable Zoneid");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        } catch (Exception e) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08","interstitial loadFailed : " + e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    public void Show() {
        // Both conditions are needed: after a timeout maxInterstitialAd is null, and before
        // onAdLoaded the BaseInterstitial is not loaded.
        if (maxInterstitialAd != null && mInterstitial.isLoaded()) {
            maxInterstitialAd.showAd();

            mInterstitial.showAd();
            // Label Show
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "AppLovin : ");
        }
    }

    public MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "interstitial AD loaded");
            // stopTimer cancels the pending timeout; success is reported only if the timeout has
            // not already reported a failure.
            if (!stopTimer()){
                mInterstitial.nSuccesCode = "31534d43-944a-11ec-8e02-021baddf8c08";
                if(adOpt.isDirect()) {
                    mInterstitial.show();
                }
                else {
                    mInterstitial.loadAd();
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
            mInterstitial.loadClose();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdClicked");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdLoadFailed : "+maxError.getAdLoadFailureInfo());
            // A NO_FILL code maps to the no-fill type, and every other error code maps to the fail
            // type.
            if (maxError.getCode() == MaxErrorCodes.NO_FILL) {
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "onAdDisplayFailed");
            // Display failures go straight to loadFailed rather than through callLoadFail, so the
            // timeout flag does not suppress them.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    };

    /**
     * Reports a load failure unless a timeout already did; it also stops the pending timer.
     */
    private void callLoadFail(String message){
        if (!stopTimer()){
            mInterstitial.loadFailed(message);
        }
    }

    private void startTimer(){
        // A timer still pending from an earlier load is cancelled, so it cannot fail this one.
        stopTimer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the failure is passed to the
                // activity's UI thread, where the listener callbacks also run.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load answer that stopped the timer before this ran has reported.
                        if (mTimerTask == null) return;
                        stopTimer();
                        isFailedbyTimeout = true;
                        // Dropping the ad makes a later Show do nothing, even if the load finishes
                        // after the timeout.
                        maxInterstitialAd = null;
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        FCLog.write("31534d43-944a-11ec-8e02-021baddf8c08", "timer failed");
                    }
                });
            }
        };
        mTimer = new Timer();
        // The timeout fires once, 5000 ms after scheduling, unless stopTimer cancels it first.
        mTimer.schedule(mTimerTask, 5000);

    }

    private boolean stopTimer(){

        // Both parts are checked for null, so a call when no timer is pending just returns the
        // flag.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            // purge removes the cancelled task from the timer's queue before the reference is
            // dropped.
            mTimer.purge();
            mTimer = null;
        }

        return isFailedbyTimeout;
    }

}
