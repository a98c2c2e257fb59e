// Stand-in for the billing client library: hears how a purchase flow ended.
package gg.ralvolin.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
