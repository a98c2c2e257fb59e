/*
 * Loads one AppLovin MAX banner into a BaseAdView and reports a single outcome to it. loadAdView
 * checks the app id, builds the SDK instance, sets consent and age flags, starts a 5 second timer
 * and initializes the SDK; the init callback then calls appLovinAdLoad to create and load the
 * MaxAdView. The shared listener either adds the view and reports success, or maps the error to a
 * no-fill or failure reason through callLoadFail. The timer and the load callbacks share mTimer,
 * mTimerTask and isFailedbyTimeout. stopTimer cancels the timer and returns whether the timeout
 * already reported, so a late answer is dropped, and onDestroy stops the timer and destroys any
 * view still held.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCodes;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Timer;
import java.util.TimerTask;

public class AdViewApplovinMax {
    /**
     * Passed as the tag of every FCLog.write call here, and to labelInBanner on success.
     */
    private static final String CODE = "31534d43-944a-11ec-8e02-021baddf8c08";

    private BaseAdView mAdView;
    private Activity mActivity;

    private ARPMEntry mLabelEntry;

    private AdEntry adEntry = null;
    private String APP_ID = null;
    private String ZONE_ID = null;

    private MaxAdView maxAdView;
    private AppLovinSdk appLovinSdk;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Set true only by the timeout runnable and reset by startTimer. stopTimer returns it, which
     * is how the load callbacks learn that a failure was already reported.
     */
    private boolean isFailedbyTimeout = false;

    /**
     * Returns maxAdView as it stands when the method ends. The banner is created later in the init
     * callback, so the view reaches the screen through mAdView.addView in onAdLoaded, not through
     * this return value. An empty app id reports TYPE_FAIL at once, before any timer exists.
     */
    public View loadAdView(BaseAdView adView, AdEntry adEntry, ARPMEntry mEntry) {
        mAdView = adView;
        this.adEntry = adEntry;
        this.mLabelEntry = mEntry;

        mActivity = adView.getCurrentActivity();
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        if (APP_ID.equals("")) {
            FCLog.write(CODE, "appLovin loadAdView unUsable App id");
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
            return maxAdView;
        }

        final AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());
        appLovinSdk.setMediationProvider(AppLovinMediationProvider.MAX);

        // Consent is sent as true only when info use is allowed and the GDPR status is not UNUSE;
        // both other paths send false.
        Consent mConsent = new Consent(mAdView.getContext());
        if (mConsent.isInfoUse()) {
            if (mConsent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true, mActivity.getApplicationContext());
            }
        } else {
            AppLovinPrivacySettings.setHasUserConsent(false, mActivity.getApplicationContext());
        }

        if (mAdView.adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        // The privacy flags above are set before init so that they apply to its first requests.
        // Started before initializeSdk so that SDK start-up time counts toward the 5 second limit.
        startTimer();

        // onSdkInitialized starts the load; if no answer arrives within 5 seconds of startTimer,
        // the timer reports failure instead.
        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                FCLog.write(CODE, "loadAdView onSdkInitialized");
                appLovinAdLoad();
            }
        });

        return maxAdView;
    }

    private MaxAdViewAdListener maxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {
            FCLog.write(CODE, "onAdExpanded ad : " + ad.getCreativeId());
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            FCLog.write(CODE, "onAdCollapsed ad : " + ad.getCreativeId());
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            FCLog.write(CODE, "onAdLoaded maxAd : " + maxAd.getCreativeId());

            // stopTimer returns true when the timeout already fired, reported failure and
            // destroyed the view, so nothing more is done. Otherwise auto refresh is stopped so
            // the banner does not replace itself after this single reported success.
            if (!stopTimer()) {
                maxAdView.stopAutoRefresh();
                mAdView.addView(mAdView.setPlaceCenter(maxAdView, adEntry));

                mAdView.loadSuccess(adEntry);
                mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, CODE);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            FCLog.write(CODE, "onAdDisplayed maxAd : " + maxAd.getCreativeId());
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            FCLog.write(CODE, "onAdHidden maxAd : " + ad.getCreativeId());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            FCLog.write(CODE, "onAdClicked maxAd : " + maxAd.getCreativeId());
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            FCLog.write(CODE, "onAdLoadFailed : "+ maxError.getAdLoadFailureInfo() + maxError.getMessage() + maxError.getCode());
            // Only MaxErrorCodes.NO_FILL counts as no fill; every other code is reported as a
            // plain failure.
            if (maxError.getCode() == MaxErrorCodes.NO_FILL) callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            else callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            FCLog.write(CODE, "onAdDisplayFailed maxAd : " + maxAd.getCreativeId());
        }
    };


    private void appLovinAdLoad() {
        try {
            // An empty zone id skips view creation and reports failure through callLoadFail,
            // leaving maxAdView as it was.
            if (!ZONE_ID.equals("")) {
                maxAdView = new MaxAdView(ZONE_ID, appLovinSdk, mActivity);
                maxAdView.setListener(maxAdViewAdListener);

                // Full width; height taken from the entry in dp
                Integer adWidth = Integer.parseInt(adEntry.getWidth());
                float dp = mAdView.getContext().getResources().getDisplayMetrics().density;
                // Height converts dp to pixels: a height of "50" at density 2.0 gives 100 px,
                // while the width fills the parent. A non-numeric width or height makes parseInt
                // throw, and the catch below reports that as TYPE_FAIL.
                Integer adHeight = (int) (Integer.parseInt(adEntry.getHeight()) * dp);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight);
                maxAdView.setLayoutParams(layoutParams);
                // Load the ad
                maxAdView.loadAd();

            } else {
                FCLog.write(CODE, "appLovinAdLoad loadFailed unUsuable Zone id ");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            FCLog.write(CODE, "appLovinAdLoad loadFailed error : " + e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Every load failure passes through stopTimer, so a failure that arrives after the timeout is
     * not reported a second time.
     */
    private void callLoadFail(String reason) {
        if (!stopTimer()) {
            mAdView.loadFailed(reason, adEntry);
        }
    }

    public void onDestroy() {
        stopTimer();
        // maxAdView is null if the app id or zone id was empty, if creation threw, or if the
        // timeout destroyed and cleared it.
        if (maxAdView != null) maxAdView.destroy();
    }

    private void startTimer() {
        // Reset here so a new load starts with a clear flag.
        isFailedbyTimeout = false;

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread; the report is posted to the UI
                // thread, where the views and mAdView are touched.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load answer that stopped the timer before this ran has reported.
                        if (mTimerTask == null) return;
                        stopTimer();
                        isFailedbyTimeout = true;
                        // The view is destroyed and cleared so that onDestroy finds null and does
                        // not destroy it again.
                        if (maxAdView != null) maxAdView.destroy();
                        maxAdView = null;
                        mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        FCLog.write(CODE, "timer failed");
                    }
                });
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Can be called any number of times, because each field is cancelled and nulled only when set.
     * Returns isFailedbyTimeout unchanged, so true means the timeout has already reported this
     * load.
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
}
