/*
 * Wraps the billing client for the payment SDK. The constructor creates the client with this
 * object as its purchase listener and starts the connection at once, recording the setup's
 * response code when it answers. Queries, the purchase flow and consume go straight to the client
 * without checking that setup has finished. Setup, consume and purchase results come back through
 * the BillingUpdatesListener given at construction, while queryPurchases reports at once on the
 * calling thread.
 */
package gg.ralvolin.sdk.payment.billing;

import android.app.Activity;
import android.util.Log;

import gg.ralvolin.billingclient.api.BillingClient;
import gg.ralvolin.billingclient.api.BillingClientStateListener;
import gg.ralvolin.billingclient.api.ConsumeResponseListener;
import gg.ralvolin.billingclient.api.Purchase;
import gg.ralvolin.billingclient.api.PurchasesUpdatedListener;
import gg.ralvolin.billingclient.api.SkuDetailsResponseListener;
import gg.ralvolin.sdk.payment.interfaces.BillingUpdatesListener;

import java.util.List;

/**
 * Drives the billing client for the payment SDK: connects it as soon as it is created and hands
 * every answer to the BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public static final String TAG = BillingManager.class.getSimpleName();
    Activity mActivity;
    BillingUpdatesListener mBillingUpdatesListener;
    BillingClient mBillingClient;
    /**
     * The setup's response code; -1 (not connected) until the setup answers.
     */
    int mBillingClientResponseCode = -1;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener, String merchantId) {
        Log.d(TAG, "Creating the billing client for merchant " + merchantId);
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Passing this makes onPurchasesUpdated below the client's purchase listener, so the
        // result of initiatePurchaseFlow arrives there.
        mBillingClient = new BillingClient(activity, merchantId, this);
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Setup finished, response code " + responseCode);
                // Stored before the listener is told, so a listener reading
                // getBillingClientResponseCode inside its callback already sees the new code.
                mBillingClientResponseCode = responseCode;
                mBillingUpdatesListener.onBillingClientSetupFinished(responseCode);
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        mBillingClient.querySkuDetailsAsync(itemType, skuList, listener);
    }

    /**
     * The result arrives in onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String skuId, String billingType, String developerPayload) {
        Log.d(TAG, "Launching the purchase flow for " + skuId);
        // The flow is launched from the activity given at construction.
        mBillingClient.launchBillingFlow(mActivity, skuId, billingType, developerPayload);
    }

    public void consumeAsync(String purchaseToken) {
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // The listener takes the token first and the code second, the reverse of the
                // client's callback order.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        });
    }

    /**
     * Reports the in-app products the user owns and has not consumed.
     */
    public void queryPurchases() {
        // Goes through the same onPurchasesUpdated as a successful purchase, so the listener
        // cannot tell the two apart.
        mBillingUpdatesListener.onPurchasesUpdated(mBillingClient.queryPurchases("inapp"));
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // 0 means the purchase went through
        if (responseCode == 0) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            // Any nonzero code, for example 1, becomes onPurchasesFailed(1, "Purchase failed,
            // response code 1"), and the purchases list is dropped.
            mBillingUpdatesListener.onPurchasesFailed(responseCode, "Purchase failed, response code " + responseCode);
        }
    }
}
