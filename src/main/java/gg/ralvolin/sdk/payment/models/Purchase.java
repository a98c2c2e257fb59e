/*
 * Holds one purchase in private fields that are only ever written, through setters. Nothing here
 * reads them back: their values reach the game when Gson serializes the object by field name into
 * the JSON handed to Unity, so renaming a field changes the key the game sees.
 */
package gg.ralvolin.sdk.payment.models;

/**
 * A purchase as the game receives it: Gson writes these fields to the JSON handed to Unity.
 */
public class Purchase {
    private String productId;
    private String orderId;
    private String packageName;
    private long purchaseTime;
    /**
     * The game reads this key back, for example when it picks the token of its latest purchase to
     * consume.
     */
    private String purchaseToken;
    private String developerPayload;
    private boolean autoRenewing;
    private String originalJson;
    private String signature;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
