// Stand-in for the billing client library: hears the answer to a product query.
package gg.ralvolin.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
