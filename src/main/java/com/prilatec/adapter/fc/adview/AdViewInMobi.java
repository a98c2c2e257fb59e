/*
 * Loads one InMobi banner into a BaseAdView. loadAdView initializes the SDK with a consent object,
 * and on success the init callback calls inmobiLoadAd, which creates the banner, sizes it, adds it
 * to the host view and starts the load. The shared bannerAdEventListener reports success with the
 * ARPM label, failures and clicks to mAdView. No timeout guards the load; the outcome comes only
 * from the init and banner callbacks. onDestroy destroys the banner if one was created.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

public class AdViewInMobi {
    private static final String CODE = "f32a2be4-476b-4ddb-85dc-27e98e81e111";

    private BaseAdView mAdView;
    private ARPMEntry mLabelEntry;
    private Activity mActivity;

    private AdEntry adEntry = null;
    private String APP_ID = null;
    private String ZONE_ID = null;

    private InMobiBanner inmobiAdView;
    private JSONObject consentObject;
    private boolean isInitialized = false;

    /**
     * Returns inmobiAdView as it stands when the method ends. The banner is created only in the
     * init callback and reaches the screen through mAdView.addView in inmobiLoadAd.
     */
    public View loadAdView(BaseAdView adView, AdEntry adEntry, ARPMEntry mEntry) {
        mAdView = adView;
        mLabelEntry = mEntry;
        this.adEntry = adEntry;

        mActivity = adView.getCurrentActivity();
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        consentObject = new JSONObject();
        try {
            // The consent object always carries gdpr_consent_available set to true. A failing put
            // is only printed, and init still runs.
            consentObject.put("gdpr_consent_available", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InMobiSdk.init(mActivity, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A non-null error ends the attempt with TYPE_FAIL, and no banner is built.
                if (null != error) {
                    FCLog.write(CODE, error.getMessage());
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewInMobi.this.adEntry);
                } else {
                    FCLog.write(CODE, "InMobi Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        return inmobiAdView;
    }


    private void inmobiLoadAd() {
        try {
            // The zone id must parse as a long; a non-numeric or empty value throws, and the catch
            // below reports it as TYPE_FAIL.
            inmobiAdView = new InMobiBanner(mActivity, Long.parseLong(ZONE_ID));
            inmobiAdView.setListener(bannerAdEventListener);
            // Off so the banner does not reload on its own after this single reported load.
            inmobiAdView.setEnableAutoRefresh(false);
            RelativeLayout.LayoutParams params = null;

            float density = mActivity.getResources().getDisplayMetrics().density;
            // Only the exact string "300x250" selects the rectangle; any other size falls back to
            // 320x50. Both are dp scaled by density, so at density 3.0 the rectangle is 900 by 750
            // px.
            if (adEntry.getbSize().equals("300x250")) {
                params = new RelativeLayout.LayoutParams(
                        Math.round(300 * density),
                        Math.round(250 * density));
            } else {
                params = new RelativeLayout.LayoutParams(
                        Math.round(320 * density),
                        Math.round(50 * density));
            }

            inmobiAdView.setLayoutParams(params);

            // The banner is placed in the host before load is called, so it is already in the
            // layout when content arrives.
            mAdView.addView(mAdView.setPlaceCenter(inmobiAdView, adEntry));
            inmobiAdView.load();

        } catch (Exception e) {
            FCLog.write(CODE, "Exception error : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdDisplayed(InMobiBanner ad) {
            super.onAdDisplayed(ad);
            FCLog.write(CODE, "onAdDisplayed");
        }

        @Override
        public void onAdDismissed(InMobiBanner ad) {
            super.onAdDismissed(ad);
            FCLog.write(CODE, "onAdDismissed");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner ad) {
            super.onUserLeftApplication(ad);
            FCLog.write(CODE, "onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards) {
            super.onRewardsUnlocked(ad, rewards);
            FCLog.write(CODE, "onRewardsUnlocked");
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info) {
            super.onAdFetchSuccessful(ad, info);
            FCLog.write(CODE, "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) {
            super.onAdLoadSucceeded(ad, info);
            FCLog.write(CODE, "onAdLoadSucceeded");

            mAdView.loadSuccess(adEntry);
            // The label receives a fixed string literal here rather than CODE, which serves only
            // as the log tag in this class.
            mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, "b45c4d16-fa13-11e9-9e1d-02c31b446301");
        }

        @Override
        public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(ad, status);
            FCLog.write(CODE, "onAdLoadFailed");

            // Every load failure reports TYPE_FAIL. The request status is not inspected, so no
            // fill is not told apart from other failures.
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onAdClicked(InMobiBanner ad, Map<Object, Object> clickInfo) {
            super.onAdClicked(ad, clickInfo);
            FCLog.write(CODE, "onAdClicked");

            mAdView.loadClicked(adEntry);
        }
    };

    public void onDestroy() {
        if (null != inmobiAdView) inmobiAdView.destroy();
    }
}
