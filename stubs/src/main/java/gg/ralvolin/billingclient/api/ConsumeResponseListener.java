// Stand-in for the billing client library: hears how consuming a purchase ended.
package gg.ralvolin.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
