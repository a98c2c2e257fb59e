/*
 * Connects to Tapjoy and drives one offerwall placement for a base offerwall, reporting
 * initialisation, load, close and currency results back to it. The intended order is initSDK
 * first, then loadOfferwall, then Show once onContentReady has reported the load. loadOfferwall
 * fails at once if Tapjoy is not connected. Otherwise it applies the consent and under-age
 * settings, sets the activity, creates a placement wired to the placement and video listeners, and
 * requests content. The static currency helpers query or spend the balance and report through the
 * offerwall they are given. Each of them fails at once with a message when Tapjoy is not
 * connected.
 */
package com.prilatec.adapter.fnc.offerwall;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.offerwall.BaseOfferwall;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * @file OfferwallTapjoy.java
 * @brief Tapjoy OfferWall Adapter
 */
public class OfferwallTapjoy {

    private static final String TAG_NETWORK = "6c470ac8-6069-11eb-8e02-021baddf8c08";

    /**
     * Target of every placement callback; loadOfferwall assigns it before the placement is
     * created, so the listeners find it set.
     */
    private BaseOfferwall mOfferwall;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    /**
     * Static and not tied to an adapter instance; it connects with the application context of the
     * current activity and reports through the offerwall passed in.
     */
    public static void initSDK(final BaseOfferwall offerwall, AdEntry mAdEntry) {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The logging flag is passed as the string "true", not as a boolean.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", String.valueOf(true));
        Tapjoy.connect(offerwall.getCurrentActivity().getApplicationContext(), mAdEntry.getAdcode(), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LogUtil.write_Log(TAG_NETWORK,"Tapjoy onConnectSuccess");
                offerwall.initSDKSuccess();
            }

            @Override
            public void onConnectFailure() {
                LogUtil.write_Log(TAG_NETWORK,"Tapjoy onConnectFailure");
                offerwall.initSDKFail("Network SDK Init Fail");
            }
        });
    }

    /**
     * Always returns the network tag, whatever happens; the real load result arrives later through
     * the offerwall's callbacks.
     */
    public String loadOfferwall(final BaseOfferwall offerwall, AdEntry mAdEntry, AdOption mAdOpt, ARPMEntry mLabelEntry) {
        try {
            mOfferwall = offerwall;
            adOpt = mAdOpt;
            adEntry = mAdEntry;
            this.mLabelEntry = mLabelEntry;

            if (Tapjoy.isConnected()) {
                // Consent is applied before the placement is requested, so the request carries it.
                ConsentUtil.setTapjoyGdpr(mOfferwall.getContext());

                // This only ever sets the below-consent-age flag to true; nothing here sets it
                // back to false on a later load that is not child-directed.
                if(adOpt.isChildDirected()) 	//under age of consent 대응
                {
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
                }

                // The activity is set before the placement is fetched and requested, so the
                // content can be shown from it.
                Tapjoy.setActivity(mOfferwall.getCurrentActivity());
                // The placement is named by the entry's pubid, while the connect in initSDK used
                // the ad code; each load replaces the previous placement.
                offerwallPlacement = Tapjoy.getPlacement(adEntry.getPubid(), oListener);
                offerwallPlacement.setVideoListener(vListener);
                offerwallPlacement.requestContent();
            } else {
                mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            LogUtil.write_Log(TAG_NETWORK, "Exception loadInterstitial : "  + e.getMessage());
            mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());

        }
        return TAG_NETWORK;
    }

    /**
     * Static helper that does not use mOfferwall; the balance and currency name go to the
     * offerwall argument.
     */
    public static void getCurrency(final BaseOfferwall offerwall) {
        if (Tapjoy.isConnected()) {
            Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                    offerwall.onGetCurrencyBalanceSuccess(currencyName, balance);
                }
                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {
                    offerwall.onGetCurrencyBalanceFail(error);
                }
            });
        } else {
            offerwall.onGetCurrencyBalanceFail("Offerwall SDK has not been initialized");
        }
    }
    /**
     * The amount is passed to Tapjoy exactly as given, and the resulting balance or error goes to
     * the offerwall argument.
     */
    public static void spendCurrency(final BaseOfferwall offerwall, int spend) {

        if (Tapjoy.isConnected()) {
            Tapjoy.spendCurrency(spend, new TJSpendCurrencyListener() {
                @Override
                public void onSpendCurrencyResponse(String currencyName, int balance) {
                    offerwall.onSpendCurrencySuccess(currencyName, balance);
                }
                @Override
                public void onSpendCurrencyResponseFailure(String error) {
                    offerwall.onSpendCurrencyFail(error);
                }
            });
        } else {
            offerwall.onSpendCurrencyFail("Offerwall SDK has not been initialized");
        }
    }

    /**
     * Null until the first load that runs while Tapjoy is connected; Show checks it before use.
     */
    private TJPlacement offerwallPlacement;

    TJPlacementListener oListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            LogUtil.write_Log(TAG_NETWORK, "onRequestSuccess for placement " + tjPlacement.getName());
            // A successful request with content does not report success here; success waits for
            // onContentReady, and only the no-content case reports a failure.
            if (!tjPlacement.isContentAvailable()) {
                LogUtil.write_Log(TAG_NETWORK, "No Offerwall content available");
                mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
        @Override
        public void onRequestFailure(TJPlacement tjPlacement, final TJError error) {
            LogUtil.write_Log(TAG_NETWORK,"Offerwall error: " + error.message);
            mOfferwall.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            LogUtil.write_Log(TAG_NETWORK,"Offerwall request success : " + tjPlacement.getName());
            // The network tag is recorded on the offerwall before loadAd, so the offerwall can
            // tell which network filled.
            mOfferwall.nSuccesCode = TAG_NETWORK;
            mOfferwall.loadAd();
        }
        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            LogUtil.write_Log(TAG_NETWORK, "onContentShow for placement " + tjPlacement.getName());
        }
        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            LogUtil.write_Log(TAG_NETWORK, "onContentDismiss for placement " + tjPlacement.getName());
            // A dismissed offerwall is reported as a close.
            mOfferwall.loadClose();
        }
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

            LogUtil.write_Log(TAG_NETWORK, "onPurchaseRequest for placement " + tjPlacement.getName());
            LogUtil.write_Log(TAG_NETWORK, "onPurchaseRequest for placement " + tjActionRequest.getRequestId());
            LogUtil.write_Log(TAG_NETWORK, "onPurchaseRequest for placement " + s);

            // Purchase requests are logged and marked completed at once; no other action is taken
            // on them.
            tjActionRequest.completed();
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

            LogUtil.write_Log(TAG_NETWORK, "onRewardRequest for placement " + tjPlacement.getName());
            LogUtil.write_Log(TAG_NETWORK, "onRewardRequest for placement " + tjActionRequest.getRequestId());
            LogUtil.write_Log(TAG_NETWORK, "onRewardRequest for placement " + s);
            LogUtil.write_Log(TAG_NETWORK, "onRewardRequest for placement " + i);

            // Reward requests are also completed at once; the amount in i is only logged and never
            // passed to the offerwall.
            tjActionRequest.completed();
        }
        @Override
        public void onClick(TJPlacement tjPlacement) {
            LogUtil.write_Log(TAG_NETWORK,"onClick for placement " + tjPlacement.getName());
        }
    };

    /**
     * Video events are only logged; none of them are reported to the offerwall.
     */
    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement placement) {
            LogUtil.write_Log(TAG_NETWORK, "Video has started has started for: " + placement.getName());

        }

        @Override
        public void onVideoError(TJPlacement placement, String error) {
            LogUtil.write_Log(TAG_NETWORK, "Video error: " + error + " for " + placement.getName());

        }

        @Override
        public void onVideoComplete(TJPlacement placement) {
            LogUtil.write_Log(TAG_NETWORK, "Video has completed for: " + placement.getName());

        }
    };

    public void Show(){
        // Show does nothing unless a placement exists and its content is ready; showAd is reported
        // right after showContent is called.
        if (offerwallPlacement != null && offerwallPlacement.isContentReady()) {
            offerwallPlacement.showContent();
            mOfferwall.showAd();
        }
    }
}
