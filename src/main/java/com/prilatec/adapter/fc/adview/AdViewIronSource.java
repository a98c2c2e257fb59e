/*
 * Loads one ironSource banner into a BaseAdView under a 5 second timeout. loadAdView sets the user
 * id, client-side callbacks and child-directed metadata, initializes the SDK for banners and, when
 * a zone id is present, calls ironSourceLoad, which picks the banner size, creates the layout,
 * starts the timer and loads. The timer runnable and bannerListener share mTimerTask: whichever
 * runs first stops the timer and reports, and any later one sees null and returns. onResume and
 * onPause forward the activity lifecycle to the SDK, and onDestroy stops the timer and destroys
 * the banner.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Timer;
import java.util.TimerTask;

public class AdViewIronSource {
    private static final String CODE = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    private Activity mActivity;

    private BaseAdView mAdView;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private IronSourceBannerLayout ironSourceAdView;
    private String APP_ID = null;
    private String ZONE_ID = null;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public View loadAdView(BaseAdView adView, AdEntry adEntry, ARPMEntry mEntry) {
        this.mAdView = adView;
        this.adEntry = adEntry;
        this.mLabelEntry = mEntry;

        mActivity = adView.getCurrentActivity();
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        // The advertiser id read from the SDK is reused as the user id.
        String advertisingId = IronSource.getAdvertiserId(mActivity);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(advertisingId);

        // Metadata is set before init so that it applies to the session init starts.
        if (this.mAdView.adOpt.isChildDirected()) {
            IronSource.setMetaData("is_child_directed", "true");
        } else {
            IronSource.setMetaData("is_child_directed", "false");
        }
        // Init runs even when the zone id is empty; only the load is skipped in that case.
        IronSource.init(mActivity, APP_ID, IronSource.AD_UNIT.BANNER);

        // An empty zone id reports TYPE_FAIL at once, with no timer started.
        if (!ZONE_ID.equals("")) {
            ironSourceLoad();
        } else {
            this.mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        // The banner layout is created synchronously in ironSourceLoad, so this returns it unless
        // creation threw. It is still added to mAdView only in onBannerAdLoaded.
        return ironSourceAdView;
    }

    private void ironSourceLoad() {
        try {
            ISBannerSize bannerSize = ISBannerSize.BANNER;

            // "300x250" selects RECTANGLE; any other size string uses BANNER.
            if (adEntry.getbSize().equals("300x250")) {
                bannerSize = ISBannerSize.RECTANGLE;
            } else {
                bannerSize = ISBannerSize.BANNER;

            }

            ironSourceAdView = IronSource.createBanner(mActivity, bannerSize);

            if (ironSourceAdView != null) {
                ironSourceAdView.setBannerListener(bannerListener);
            }

            // The timer starts just before loadBanner so that the callbacks, which return early
            // when mTimerTask is null, find it set.
            startTimer();
            IronSource.loadBanner(ironSourceAdView, ZONE_ID);

        } catch (Exception e) {
            FCLog.write(CODE, "ironSourceLoad Exception : " + e.getMessage());
            // The timer is stopped before reporting so the timeout cannot add a second failure.
            stopTimer();
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            FCLog.write(CODE, "onBannerAdLoaded");
            // No timer pending: the timeout or an earlier answer has already reported this load.
            if (mTimerTask == null) return;

            stopTimer();
            mAdView.addView(mAdView.setPlaceCenter(ironSourceAdView, adEntry));
            mAdView.loadSuccess(adEntry);
            mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, CODE);
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError error) {
            FCLog.write(CODE, "onBannerAdLoadFailed error : " + error.getErrorCode());
            if (mTimerTask == null) return;

            stopTimer();
            // Error code 606 is reported as TYPE_NOFILL; every other code is reported as
            // TYPE_FAIL.
            if (error.getErrorCode() == 606) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onBannerAdClicked() {
            FCLog.write(CODE, "onBannerAdClicked");
            // Clicks are reported whatever the timer state.
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onBannerAdScreenPresented() {
            FCLog.write(CODE, "onBannerAdScreenPresented");
        }

        @Override
        public void onBannerAdScreenDismissed() {
            FCLog.write(CODE, "onBannerAdScreenDismissed");
        }

        @Override
        public void onBannerAdLeftApplication() {
            FCLog.write(CODE, "onBannerAdLeftApplication");
        }
    };

    /**
     * Uses the activity captured in loadAdView, so this and onPause must run after loadAdView.
     */
    public void onResume() {
        IronSource.onResume(mActivity);
    }

    public void onPause() {
        IronSource.onPause(mActivity);
    }

    public void onDestroy() {
        // Stopping the timer first keeps a pending timeout from reporting after the banner is
        // destroyed.
        stopTimer();
        IronSource.destroyBanner(ironSourceAdView);
    }

    /**
     * Schedules a single failure report after 5000 ms, posted to the UI thread. stopTimer cancels
     * it; a load answer that stopped it before the posted report runs keeps that report silent.
     */
    private void startTimer() {

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTimerTask == null) return;
                        stopTimer();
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
     * Cancels and clears both fields only when set, so repeated calls do nothing more. Once it has
     * run, the listener ignores further load answers.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

    }
}
