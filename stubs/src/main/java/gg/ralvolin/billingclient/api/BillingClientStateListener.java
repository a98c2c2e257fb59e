// Stand-in for the billing client library: hears the result of connecting to the billing service.
package gg.ralvolin.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);
}
