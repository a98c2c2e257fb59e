/*
 * Wraps the AdColony SDK interstitial for a BaseInterstitial. loadInterstitial takes the app and
 * zone ids from the AdEntry and builds GDPR, COPPA and user-id options from Consent and AdOption.
 * It then configures AdColony and requests an ad through the shared listener. The listener reports
 * back: a fill stores the ad and then either shows it at once or reports it loaded, and a no-fill
 * reports a failure. isRequesting and the held ad let onResume ask again only when no request is
 * pending and no usable ad is held. Show plays the held ad, and onDestroy releases it.
 */
package com.prilatec.adapter.fc.interstitial;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.Consent;

public class InterstitialAdColony {
    // **************************************************
    // ******************** Global ********************
    // **************************************************
    private BaseInterstitial mInterstitial;
    /**
     * Ad from the latest fill, null until the first fill; Show and onDestroy act only when it is
     * set.
     */
    private AdColonyInterstitial mInterstitialAdColony;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private String APP_ID = null;
    /**
     * Set from the AdEntry's pubid; once it is non-null, onResume and onExpiring may issue new
     * requests.
     */
    private String ZONE_ID = null;
    /** True from a request until its fill or no-fill, so that onResume does not request twice. */
    private boolean isRequesting = false;

    /**
     * One listener serves the first request, the onResume requests and the onExpiring requests, so
     * every fill replaces mInterstitialAdColony.
     */
    private final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial adInterstitial) {
            // Ad passed back in request filled callback, ad can now be shown
            isRequesting = false;
            mInterstitialAdColony = adInterstitial;
            // The adapter's code is recorded on the BaseInterstitial before show or loadAd is
            // called on it.
            mInterstitial.nSuccesCode = "e0d7c94e-d391-11e9-9e1d-02c31b446301";

            // With the direct option the BaseInterstitial is told to show at once; otherwise
            // loadAd tells it an ad is ready for a later Show.
            if(adOpt.isDirect()) {
                mInterstitial.show();
            }
            else {
                mInterstitial.loadAd();
            }

            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Ad request was not filled
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRequestNotFilled : " + zone.getZoneID());
            isRequesting = false;
            // A no-fill is reported with the no-fill type, separate from the fail type used for
            // exceptions in loadInterstitial.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onRewardedVideoAdOpend");
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // Request a new ad if ad is expiring
            if (ZONE_ID != null) {
                isRequesting = true;
                // Inside the anonymous class, this is the listener itself, the same object as the
                // listener field.
                AdColony.requestInterstitial(ZONE_ID, this);
            }
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "onExpiring");
            // loadClose is reported to the BaseInterstitial even though a replacement request was
            // just issued.
            mInterstitial.loadClose();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "OnClosed");
            mInterstitial.loadClose();
        }

    };

    public InterstitialAdColony() {

    }

    public String loadInterstitial(BaseInterstitial interstitial, AdEntry adEntry, AdOption adOpt, ARPMEntry labelEntry) {
        try {
            this.mInterstitial = interstitial;
            this.adOpt = adOpt;
            mLabelEntry = labelEntry;

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            Consent consent = new Consent(mInterstitial.getContext());

            boolean isGdprApplies = true;           // GDPR applies unless consent info is used and marked UNUSE
            String userConsent = "0";
            // Example: without consent info the string stays "0" and GDPR is marked required; with
            // consent info and status UNUSE the string is "1" and GDPR is marked not required.
            if (consent.isInfoUse()) {
                userConsent = "1";
                isGdprApplies = consent.getGdprConsent() != Consent.GDPRConsentStatus.UNUSE;
            }

            AdColonyAppOptions options = new AdColonyAppOptions()
                    .setKeepScreenOn(true)
                    .setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, isGdprApplies)
                    .setPrivacyConsentString(AdColonyAppOptions.GDPR, userConsent);

            // COPPA is set only for child-directed ads; otherwise the option is left as the SDK
            // default.
            if(this.adOpt.isChildDirected()) {
                options.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, true);
            }

            // TextUtils.isEmpty treats both null and "" as empty, so a user id is passed only when
            // it has text.
            if (!TextUtils.isEmpty(this.adOpt.getUserId())) {
                options.setUserID(this.adOpt.getUserId());
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Use Callback-To-Callback 서버");

            } else {
                LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Don't Use Callback-To-Callback 서버");
            }

            // configure must run before requestInterstitial, because the request names the zone
            // that was registered here.
            AdColony.configure(mInterstitial.getCurrentActivity(), options, APP_ID, ZONE_ID);

            // The flag is set before the request, so an onResume that arrives before the answer
            // does not send a second request.
            isRequesting = true;
            AdColony.requestInterstitial(ZONE_ID, listener);

        } catch (Exception e) {
            LogUtil.write_Log("e0d7c94e-d391-11e9-9e1d-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            this.mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // The same code is returned whether or not the request started; the load result arrives
        // only through the listener.
        return "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    }

    public void onResume() {
        // Once loadInterstitial has set the zone and no request is pending, requests a new ad when
        // none is held yet or the held one has expired.
        if (ZONE_ID != null && !isRequesting && (mInterstitialAdColony == null || mInterstitialAdColony.isExpired())) {
            isRequesting = true;
            AdColony.requestInterstitial(ZONE_ID, listener);
        }
    }

    public void onDestroy() {
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.destroy();
        }
    }

    public void Show() {
        // Before the first fill this does nothing. After showing, the BaseInterstitial is told
        // through showAd and the label is placed on it.
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.show();

            mInterstitial.showAd();
            // Label Show
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "e0d7c94e-d391-11e9-9e1d-02c31b446301");
        }
    }
}
