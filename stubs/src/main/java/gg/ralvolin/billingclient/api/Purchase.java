// Stand-in for the billing client library: a purchase the billing service made (unsigned, never auto-renewing).
package gg.ralvolin.billingclient.api;

import com.google.gson.JsonObject;

public class Purchase {
    private static int count;

    private final String sku;
    private final String orderId;
    private final String packageName;
    private final long purchaseTime;
    private final String purchaseToken;
    private final String developerPayload;
    private final String originalJson;

    public Purchase(String sku, String packageName, String developerPayload) {
        count++;
        this.sku = sku;
        this.orderId = "order-" + count;
        this.packageName = packageName;
        this.purchaseTime = System.currentTimeMillis();
        this.purchaseToken = "token-" + count + "-" + sku;
        this.developerPayload = developerPayload;
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("packageName", packageName);
        json.addProperty("productId", sku);
        json.addProperty("purchaseTime", purchaseTime);
        json.addProperty("purchaseToken", purchaseToken);
        json.addProperty("developerPayload", developerPayload);
        this.originalJson = json.toString();
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }

    public boolean isAutoRenewing() {
        return false;
    }
}
