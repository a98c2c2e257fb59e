// Stand-in for the billing client library: a product as the billing service describes it (titled by its id, no price).
package gg.ralvolin.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public long getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return null;
    }

    public String getIntroductoryPrice() {
        return null;
    }

    public long getIntroductoryPriceAmountMicros() {
        return 0;
    }

    public int getIntroductoryPriceCycles() {
        return 0;
    }

    public String getIntroductoryPricePeriod() {
        return null;
    }

    public String getSubscriptionPeriod() {
        return null;
    }

    public boolean isRewarded() {
        return false;
    }
}
