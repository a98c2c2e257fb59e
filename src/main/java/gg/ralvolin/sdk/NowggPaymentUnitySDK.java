/*
 * Connects a billing client to Unity callbacks for product listing, purchases and consumption.
 * initialize parses a JSON SKU list into skuItems and creates a BillingManager wired to a
 * BillingUpdateListener. When setup finishes with code 0, the listener queries "inapp" details for
 * those SKUs and sends them to Unity as a Gson JSON array. purchase, consume,
 * queryPendingPurchases and fetchAdditionalProducts all go through mBillingManager, so initialize
 * must run first. Billing results arrive on the listener, are copied into the SDK's own model
 * classes and serialised. Nonzero response codes become text through
 * getErrorStringFromBillingResponseCode.
 */
package gg.ralvolin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gg.ralvolin.billingclient.api.Purchase;
import gg.ralvolin.billingclient.api.SkuDetails;
import gg.ralvolin.billingclient.api.SkuDetailsResponseListener;
import gg.ralvolin.sdk.common.UnityCallBack;
import gg.ralvolin.sdk.payment.billing.BillingManager;
import gg.ralvolin.sdk.payment.interfaces.BillingUpdatesListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @exclude
 */
public class NowggPaymentUnitySDK {

    public static final String TAG = NowggPaymentUnitySDK.class.getSimpleName();
    UnityCallBack mUnityCallBack;
    Activity mActivity;
    /**
     * This list is never cleared, so each initialize call adds to the items left by earlier calls.
     */
    ArrayList<String> skuItems = new ArrayList<>();
    BillingManager mBillingManager;
    BillingUpdateListener mBillingUpdateListener;

    /**
     * Returns true when at least one service answers the billing bind intent; setPackage limits
     * the match to that one package.
     */
    public static boolean checkIAPAvailablity(Activity activity){
        Intent serviceIntent = new Intent("gg.ralvolin.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("gg.ralvolin.billing.service2");
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(serviceIntent, 0);
        if(resolveInfoList != null && !resolveInfoList.isEmpty()){
            Log.d(TAG, "return true");
            return true;
        } else {
            Log.d(TAG, "return false");
            return false;
        }
    }

    /**
     * skuArr must be an object with an "Items" array, for example
     * {"Items":["coins_100","gem_pack"]}, which adds both names to skuItems. A missing key or bad
     * JSON reports init failure, yet the BillingManager is still created with any SKUs parsed
     * before the error.
     */
    public void initialize(Activity activity, UnityCallBack unityCallBack, String skuArr, String merchantId){
        Log.d(TAG, "initialize called");
        mActivity = activity;
        mUnityCallBack = unityCallBack;
        try {
            JSONObject jsonObject = new JSONObject(skuArr);
            JSONArray skuArray = jsonObject.getJSONArray("Items");
            for (int i = 0; i < skuArray.length(); i++) {
                // toString turns every element into a string, so a numeric entry 5 becomes "5".
                String skuName = skuArray.get(i).toString();
                Log.d(TAG, "skuName : " + skuName);
                skuItems.add(skuName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUnityCallBack.OnNowGGInitFailed("Failed to parse sku items");
        }
        mBillingUpdateListener = new BillingUpdateListener();
        // Setup results come back through mBillingUpdateListener.onBillingClientSetupFinished,
        // which begins the SKU query.
        mBillingManager = new BillingManager(mActivity, mBillingUpdateListener, merchantId);
    }

    public void purchase(String skuDetailsProductId, String purchaseType){
        // Every purchase uses the fixed developer payload "payload"; purchaseType is forwarded
        // exactly as given.
        mBillingManager.initiatePurchaseFlow(skuDetailsProductId,  purchaseType, "payload");
    }

    public void consume(String purchaseToken){
        mBillingManager.consumeAsync(purchaseToken);
    }

    /**
     * Does nothing when initialize has not run or setup did not succeed.
     */
    public void queryPendingPurchases() {
        // 0 means the billing client connected successfully
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == 0) {
            mBillingManager.queryPurchases();
        }
    }

    /**
     * Parses the same {"Items":[...]} format as initialize into a separate list, so skuItems stays
     * unchanged. On a parse error it reports failure but still queries any items parsed so far.
     */
    public void fetchAdditionalProducts(String skuArr){
        ArrayList<String> additionalSkuItems = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(skuArr);
            JSONArray skuArray = jsonObject.getJSONArray("Items");
            for (int i = 0; i < skuArray.length(); i++) {
                String skuName = skuArray.get(i).toString();
                Log.d(TAG, "skuName : " + skuName);
                additionalSkuItems.add(skuName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUnityCallBack.OnNowGGFetchingAdditionalProductsFailed("Failed to parse sku items");
        }
        String productsType = "inapp";
        mBillingManager.querySkuDetailsAsync(productsType, additionalSkuItems,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // A nonzero code is sent to Unity as the text from
                        // getErrorStringFromBillingResponseCode, for example 4 becomes "Requested
                        // product is not available for purchase".
                        if(responseCode != 0){
                            String error = getErrorStringFromBillingResponseCode(responseCode);
                            mUnityCallBack.OnNowGGFetchingAdditionalProductsFailed(error);
                        } else {
                            ArrayList<gg.ralvolin.sdk.payment.models.SkuDetails> sku_details = new ArrayList<>();
                            // Each library SkuDetails is copied field by field into the SDK model,
                            // so that Gson sees only the model's fields.
                            for (SkuDetails skuDetail : skuDetailsList) {
                                Log.d(TAG, "skuDetail.toString() : " + skuDetail);
                                gg.ralvolin.sdk.payment.models.SkuDetails sku_detail = new gg.ralvolin.sdk.payment.models.SkuDetails();
                                sku_detail.setDescription(skuDetail.getDescription());
                                sku_detail.setIntroductoryPrice(skuDetail.getIntroductoryPrice());
                                sku_detail.setTitle(skuDetail.getTitle());
                                sku_detail.setSku(skuDetail.getSku());
                                sku_detail.setIntroductoryPriceAmountMicros(skuDetail.getIntroductoryPriceAmountMicros());
                                sku_detail.setIntroductoryPriceCycles(skuDetail.getIntroductoryPriceCycles());
                                sku_detail.setIntroductoryPricePeriod(skuDetail.getIntroductoryPricePeriod());
                                sku_detail.setPrice(skuDetail.getPrice());
                                sku_detail.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
                                sku_detail.setPriceCurrencyCode(skuDetail.getPriceCurrencyCode());
                                sku_detail.setRewarded(skuDetail.isRewarded());
                                sku_detail.setSubscriptionPeriod(skuDetail.getSubscriptionPeriod());
                                sku_detail.setType(skuDetail.getType());
                                sku_details.add(sku_detail);
                            }
                            // The anonymous TypeToken subclass keeps the generic ArrayList element
                            // type for Gson.
                            String sku_string = new Gson().toJson(sku_details, new TypeToken<ArrayList
                                    <gg.ralvolin.sdk.payment.models.SkuDetails>>() {
                            }.getType());
                            mUnityCallBack.OnNowGGFetchingAdditionalProductsSuccess(sku_string);
                            Log.d(TAG, "onSkuDetailsResponse() called with: responseCode = ["
                                    + responseCode + "], skuDetailsList = [" + Arrays.toString(skuDetailsList.toArray())
                                    + "]");
                        }
                    }
                });
    }

    /**
     * An inner class, so it reads the enclosing instance's mUnityCallBack, mBillingManager and
     * skuItems.
     */
    private class BillingUpdateListener implements BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished(int responseCode) {
            Log.d(TAG, "onBillingClientSetupFinished() called with: mBillingClientResponseCode = ["
                    + responseCode + "]");
            // For code 0 this gives "", so the text is only used in the failure branch.
            String error = getErrorStringFromBillingResponseCode(responseCode);
            if(responseCode == 0){
                handleOnBillingSuccess();
            } else {
                mUnityCallBack.OnNowGGInitFailed(error);
            }
        }

        /**
         * Runs only after a setup code of 0; it queries the SKUs gathered by initialize and
         * reports them through OnNowGGInitSuccess instead of a fetch callback.
         */
        private void handleOnBillingSuccess(){
            String productsType = "inapp";
            mBillingManager.querySkuDetailsAsync(productsType, skuItems,
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            ArrayList<gg.ralvolin.sdk.payment.models.SkuDetails> sku_details = new ArrayList<>();
                            // The same field-by-field copy as in fetchAdditionalProducts.
                            for (SkuDetails skuDetail : skuDetailsList) {
                                Log.d(TAG, "skuDetail.toString() : " + skuDetail);
                                gg.ralvolin.sdk.payment.models.SkuDetails sku_detail = new gg.ralvolin.sdk.payment.models.SkuDetails();
                                sku_detail.setDescription(skuDetail.getDescription());
                                sku_detail.setIntroductoryPrice(skuDetail.getIntroductoryPrice());
                                sku_detail.setTitle(skuDetail.getTitle());
                                sku_detail.setSku(skuDetail.getSku());
                                sku_detail.setIntroductoryPriceAmountMicros(skuDetail.getIntroductoryPriceAmountMicros());
                                sku_detail.setIntroductoryPriceCycles(skuDetail.getIntroductoryPriceCycles());
                                sku_detail.setIntroductoryPricePeriod(skuDetail.getIntroductoryPricePeriod());
                                sku_detail.setPrice(skuDetail.getPrice());
                                sku_detail.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
                                sku_detail.setPriceCurrencyCode(skuDetail.getPriceCurrencyCode());
                                sku_detail.setRewarded(skuDetail.isRewarded());
                                sku_detail.setSubscriptionPeriod(skuDetail.getSubscriptionPeriod());
                                sku_detail.setType(skuDetail.getType());
                                sku_details.add(sku_detail);
                            }
                            String sku_string = new Gson().toJson(sku_details, new TypeToken<ArrayList<gg.ralvolin.sdk.payment.models.SkuDetails>>() {}
                                    .getType());
                            mUnityCallBack.OnNowGGInitSuccess(sku_string);
                            Log.d(TAG, "onSkuDetailsResponse() called with: responseCode = ["
                                    + responseCode + "], skuDetailsList = [" + Arrays.toString(skuDetailsList.toArray())
                                    + "]");
                        }
                    });
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
            // Unity receives the token and raw result code before the local logging; 0 means the
            // consume succeeded.
            mUnityCallBack.OnNowGGConsumeFinished(token, result);
            if (result == 0) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "Consumption error.");
            }
            Log.d(TAG, "End consumption flow.");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchaseList) {
            Log.d(TAG, "onPurchasesUpdated() called with: purchaseList = [" + purchaseList + "]");
            ArrayList<gg.ralvolin.sdk.payment.models.Purchase> purchases = new ArrayList<>();
            // Every purchase is copied, with its SKU stored as productId; an empty list gives the
            // JSON string "[]".
            for (Purchase purchase : purchaseList) {
                Log.i(TAG, "purchase.getPurchaseToken() " + purchase.getPurchaseToken());
                Log.d(TAG, "onPurchasesUpdated() called with: purchaseList = ["
                        + Arrays.toString(purchaseList.toArray()) + "]");
                gg.ralvolin.sdk.payment.models.Purchase purchaseModel = new gg.ralvolin.sdk.payment.models.Purchase();
                purchaseModel.setAutoRenewing(purchase.isAutoRenewing());
                purchaseModel.setDeveloperPayload(purchase.getDeveloperPayload());
                purchaseModel.setOrderId(purchase.getOrderId());
                purchaseModel.setPurchaseTime(purchase.getPurchaseTime());
                purchaseModel.setPurchaseToken(purchase.getPurchaseToken());
                purchaseModel.setOriginalJson(purchase.getOriginalJson());
                purchaseModel.setPackageName(purchase.getPackageName());
                purchaseModel.setSignature(purchase.getSignature());
                purchaseModel.setProductId(purchase.getSku());
                purchases.add(purchaseModel);
            }
            String purchases_string = new Gson().toJson(purchases, new TypeToken<ArrayList<gg.ralvolin.sdk.payment.models.Purchase>>() {
            }.getType());
            mUnityCallBack.OnNowGGPurchaseUpdated(purchases_string);
        }


        @Override
        public void onPurchasesFailed(int errorCode, String errorMessage) {
            // Unlike the other callbacks this one checks for null, so a failure that arrives
            // before initialize sets the callback is dropped.
            if(mUnityCallBack != null){
                mUnityCallBack.OnNowGGPurchaseFailed(errorCode, errorMessage);
            }
        }
    }

    /**
     * Maps billing response codes to messages for Unity. 0 gives "", the listed codes give fixed
     * texts, and any other code such as 12 gives "Some error occured, response code 12".
     */
    private String getErrorStringFromBillingResponseCode(int responseCode){
        String error = "";
        switch (responseCode) {
            case 0:
                error = "";
                break;
            case 1:
                error = "User pressed back or canceled a dialog";
                break;
            case 2:
                error = "Service unavailable. Please check network";
                break;
            case -2:
                error = "Requested feature is not supported by Billing service on the current device.";
                break;
            case 3:
                error = "Nowgg billing not available";
                break;
            case 4:
                error = "Requested product is not available for purchase";
                break;
            case 5:
                error = "Developer Error";
                break;
            case 6:
                error = "Fatal error during the API action";
                break;
            case 7:
                error = "Failure to purchase since item is already owned";
                break;
            case 8:
                error = "Failure to consume since item is not owned";
                break;
            case -3:
                error = "Service timeout";
                break;
            case -1:
                error = "Billing service is not connected now - potentially transient state.";
                break;
            default:
                error = "Some error occured, response code " + responseCode;
        }
        return error;
    }
}
