/*
 * Holds one product's details in private fields that are only written through setters and never
 * read here. Gson serializes them by field name into the JSON handed to Unity, so each field name
 * is a key the game reads. The primitive fields start at 0 or false when their setter is never
 * called, and they appear in the JSON with those values.
 */
package gg.ralvolin.sdk.payment.models;

/**
 * A product as the game receives it: Gson writes these fields to the JSON handed to Unity.
 */
public class SkuDetails {
    private String sku;
    private String type;
    private String title;
    private String description;
    private String price;
    /**
     * A long, so any amount in micros that exceeds the int range still fits.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;
    /**
     * An int that stays 0 unless its setter is called.
     */
    private int introductoryPriceCycles;
    private String introductoryPricePeriod;
    private String subscriptionPeriod;
    /**
     * false unless setRewarded(true) is called.
     */
    private boolean rewarded;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
