package gg.ralvolin.sdk.payment.interfaces;

import gg.ralvolin.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives what the BillingManager hears from the billing client.
 */
public interface BillingUpdatesListener {

    void onBillingClientSetupFinished(int responseCode);

    void onConsumeFinished(String token, int result);

    void onPurchasesUpdated(List<Purchase> purchases);

    void onPurchasesFailed(int errorCode, String errorMessage);
}
