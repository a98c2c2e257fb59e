// Stand-in for the billing client library and its billing service (no network): the user never pays unless a test sets paid.
package gg.ralvolin.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Connecting succeeds. A product query answers 0 with one in-app product per id, or 5 (developer
 * error) with an empty list when no id is asked. A purchase flow answers 1 (user cancelled) with no
 * purchase; when paid it answers 0 with a new purchase that this client then owns until its token
 * is consumed. Consuming a token not owned answers 8. Answers go to the main looper.
 */
public class BillingClient {
    /** Set only by tests: purchases go through. Off by default. */
    public static boolean paid;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<Purchase> owned = new ArrayList<>();

    public BillingClient(Context context, String merchantId, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(0));
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new SkuDetails(sku, skuType));
        }
        post(() -> listener.onSkuDetailsResponse(details.isEmpty() ? 5 : 0, details));
    }

    public void launchBillingFlow(Activity activity, final String sku, String skuType, final String developerPayload) {
        post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(1, null);
                return;
            }
            Purchase purchase = new Purchase(sku, context.getPackageName(), developerPayload);
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(0, Collections.singletonList(purchase));
        });
    }

    public List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>(owned);
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        post(() -> {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    listener.onConsumeResponse(0, purchaseToken);
                    return;
                }
            }
            listener.onConsumeResponse(8, purchaseToken);
        });
    }
}
