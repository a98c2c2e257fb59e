// Stand-in for the mediation SDK's offerwall base: records what the adapter reports.
package com.prilatec.sdk.offerwall;

import android.app.Activity;

import com.prilatec.sdk.BaseAd;

public class BaseOfferwall extends BaseAd {
    public BaseOfferwall(Activity activity) {
        super(activity);
    }

    public void initSDKSuccess() { record("initSDKSuccess"); }
    public void initSDKFail(String message) { record("initSDKFail " + message); }
    public void loadAd() { record("loadAd"); }
    public void showAd() { record("showAd"); }
    public void loadClose() { record("loadClose"); }
    public void loadFailed(String reason) { record("loadFailed " + reason); }
    public void onGetCurrencyBalanceSuccess(String currency, int balance) { record("currency " + currency + " " + balance); }
    public void onGetCurrencyBalanceFail(String error) { record("currencyFail " + error); }
    public void onSpendCurrencySuccess(String currency, int balance) { record("currency " + currency + " " + balance); }
    public void onSpendCurrencyFail(String error) { record("currencyFail " + error); }
}
