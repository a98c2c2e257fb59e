/*
 * Robolectric tests of NowggPaymentUnitySDK's billing calls, seen from the Unity game's side. Each
 * test drives the SDK through initialize, purchase, consume, queryPendingPurchases or
 * fetchAdditionalProducts. It lets AdapterHost.idleUntil run until a UnityHost callback is
 * recorded, then asserts on the recorded call strings and the JSON they carry. The static
 * BillingClient.paid flag switches purchases between failing and completing, and unpaid() resets
 * it after every test.
 */
package gg.ralvolin.sdk;

import android.app.Activity;

import com.prilatec.adapter.AdapterHost;

import gg.ralvolin.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A JSON object whose "Items" array lists SKU ids; a bare id such as "coins_100" is not JSON,
     * and the SDK reports it as a parse failure.
     */
    private static final String ITEMS = "{\"Items\":[\"coins_100\",\"gems_5\"]}";
    private final Activity activity = AdapterHost.activity();
    /**
     * Records the callbacks without printing them.
     */
    private final UnityHost host = new UnityHost(false);

    @After
    public void unpaid() {
        // The flag is static, so it would otherwise carry into the next test.
        BillingClient.paid = false;
    }

    private NowggPaymentUnitySDK initialized(String skus) {
        NowggPaymentUnitySDK sdk = new NowggPaymentUnitySDK();
        sdk.initialize(activity, host, skus, "merchant-1");
        // In the parse-failure case the SDK still sends OnNowGGInitSuccess([]) after the failure,
        // so this wait ends there too.
        AdapterHost.idleUntil(() -> host.calls.stream().anyMatch(c -> c.startsWith("OnNowGGInitSuccess")), 1000);
        return sdk;
    }

    /** Runs the call, lets the billing client answer and returns what the game got meanwhile. */
    private String after(Runnable call) {
        // Calls recorded before this index belong to earlier steps and are left out of the result.
        int before = host.calls.size();
        call.run();
        // The wait stops at the first new call; calls recorded after that are not in the returned
        // string.
        AdapterHost.idleUntil(() -> host.calls.size() > before, 1000);
        return String.join(" ", host.calls.subList(before, host.calls.size()));
    }

    /**
     * Products built from bare ids carry the id as both sku and title, are typed inapp and have no
     * price.
     */
    private static void assertProduct(JSONObject product, String id) throws Exception {
        assertEquals(id, product.getString("sku"));
        assertEquals(id, product.getString("title"));
        assertEquals("inapp", product.getString("type"));
        assertFalse(product.has("price"));
    }

    @Test
    public void availabilityFollowsTheBillingService() {
        // Availability turns true only once a service answering the billing bind action is
        // installed.
        assertFalse(NowggPaymentUnitySDK.checkIAPAvailablity(activity));
        UnityHost.installBillingService(activity);
        assertTrue(NowggPaymentUnitySDK.checkIAPAvailablity(activity));
    }

    @Test
    public void initializeGivesOneProductPerItemOrFailsToParse() throws Exception {
        initialized(ITEMS);
        JSONArray products = host.lastJson("OnNowGGInitSuccess");
        // Exactly one call shows that no failure was reported alongside the success.
        assertEquals(1, host.calls.size());
        assertEquals(2, products.length());
        assertProduct(products.getJSONObject(0), "coins_100");
        assertProduct(products.getJSONObject(1), "gems_5");

        host.calls.clear();
        initialized("coins_100");
        // A failed parse is followed by a success with an empty product list, in that order.
        assertEquals(Arrays.asList("OnNowGGInitFailed(Failed to parse sku items)", "OnNowGGInitSuccess([])"), host.calls);
    }

    @Test
    public void purchaseFailsUnpaidAndGoesThroughWhenPaid() throws Exception {
        NowggPaymentUnitySDK sdk = initialized(ITEMS);
        // An unpaid purchase fails with code 1, and the message repeats that code.
        assertEquals("OnNowGGPurchaseFailed(1, Purchase failed, response code 1)", after(() -> sdk.purchase("coins_100", "inapp")));

        BillingClient.paid = true;
        after(() -> sdk.purchase("gems_5", "inapp"));
        JSONArray bought = host.lastJson("OnNowGGPurchaseUpdated");
        assertEquals(1, bought.length());
        JSONObject purchase = bought.getJSONObject(0);
        assertEquals("gems_5", purchase.getString("productId"));
        assertEquals("payload", purchase.getString("developerPayload"));
        assertEquals(activity.getPackageName(), purchase.getString("packageName"));
        // originalJson is itself a JSON string, so it is parsed again to check the product inside
        // it.
        assertEquals("gems_5", new JSONObject(purchase.getString("originalJson")).getString("productId"));
    }

    @Test
    public void consumeAnswersZeroForABoughtTokenAndEightForAnUnknownOne() throws Exception {
        BillingClient.paid = true;
        NowggPaymentUnitySDK sdk = initialized(ITEMS);
        after(() -> sdk.purchase("coins_100", "inapp"));
        String token = host.lastJson("OnNowGGPurchaseUpdated").getJSONObject(0).getString("purchaseToken");
        // Worked trace: the first consume of a bought token answers 0, a second consume of the
        // same token answers 8, and a token never bought also answers 8.
        assertEquals("OnNowGGConsumeFinished(" + token + ", 0)", after(() -> sdk.consume(token)));
        assertEquals("OnNowGGConsumeFinished(" + token + ", 8)", after(() -> sdk.consume(token)));
        assertEquals("OnNowGGConsumeFinished(unknown, 8)", after(() -> sdk.consume("unknown")));
    }

    @Test
    public void pendingPurchasesGiveTheOwnedOnesOnlyAfterInitialize() throws Exception {
        NowggPaymentUnitySDK sdk = new NowggPaymentUnitySDK();
        sdk.queryPendingPurchases();
        sdk.initialize(activity, host, ITEMS, "merchant-1");
        sdk.queryPendingPurchases();
        // Nothing is recorded, even after initialize, because its answer only comes once the
        // looper runs; the two queries made so far give no answer either.
        assertEquals(Collections.emptyList(), host.calls);

        AdapterHost.idleUntil(() -> !host.calls.isEmpty(), 1000);
        // Once initialized, a query made before any purchase answers with an empty array.
        assertEquals("OnNowGGPurchaseUpdated([])", after(sdk::queryPendingPurchases));
        BillingClient.paid = true;
        after(() -> sdk.purchase("coins_100", "inapp"));
        // A paid, unconsumed purchase shows up in the pending query.
        after(sdk::queryPendingPurchases);
        assertEquals("coins_100", host.lastJson("OnNowGGPurchaseUpdated").getJSONObject(0).getString("productId"));
    }

    @Test
    public void additionalProductsAreFetchedOrFailToParse() throws Exception {
        NowggPaymentUnitySDK sdk = initialized(ITEMS);
        // Fetching after initialize builds products the same way initialize does.
        after(() -> sdk.fetchAdditionalProducts("{\"Items\":[\"bonus_pack\"]}"));
        JSONArray products = host.lastJson("OnNowGGFetchingAdditionalProductsSuccess");
        assertEquals(1, products.length());
        assertProduct(products.getJSONObject(0), "bonus_pack");

        // A bare id gives two failures: the parse failure first, then "Developer Error".
        assertEquals("OnNowGGFetchingAdditionalProductsFailed(Failed to parse sku items) "
                + "OnNowGGFetchingAdditionalProductsFailed(Developer Error)", after(() -> sdk.fetchAdditionalProducts("bonus_pack")));
    }
}
