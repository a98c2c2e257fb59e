package gg.ralvolin.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import gg.ralvolin.sdk.common.UnityCallBack;
import gg.ralvolin.sdk.login.PermissionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Unity game and its user do around the SDK in the tests and the example: a UnityCallBack
 * that records each call (and prints it when asked), the user's answer to the permission
 * request, and a device with the billing service installed.
 */
public class UnityHost implements UnityCallBack {
    public final List<String> calls = new ArrayList<>();
    private final boolean print;

    public UnityHost(boolean print) {
        this.print = print;
    }

    private void record(String call) {
        calls.add(call);
        if (print) System.out.println(call);
    }

    @Override
    public void OnNowGGLoginSuccess(String email, String idToken, String hostUrl) {
        record("OnNowGGLoginSuccess(" + email + ", " + idToken + ", " + hostUrl + ")");
    }

    @Override
    public void OnNowGGLoginFailed(int errorCode, String errorMessage) {
        record("OnNowGGLoginFailed(" + errorCode + ", " + errorMessage + ")");
    }

    @Override
    public void OnNowGGInitFailed(String errorMessage) {
        record("OnNowGGInitFailed(" + errorMessage + ")");
    }

    @Override
    public void OnNowGGInitSuccess(String skuDetailsJson) {
        record("OnNowGGInitSuccess(" + skuDetailsJson + ")");
    }

    @Override
    public void OnNowGGPurchaseUpdated(String purchasesJson) {
        record("OnNowGGPurchaseUpdated(" + purchasesJson + ")");
    }

    @Override
    public void OnNowGGPurchaseFailed(int errorCode, String errorMessage) {
        record("OnNowGGPurchaseFailed(" + errorCode + ", " + errorMessage + ")");
    }

    @Override
    public void OnNowGGConsumeFinished(String purchaseToken, int responseCode) {
        record("OnNowGGConsumeFinished(" + purchaseToken + ", " + responseCode + ")");
    }

    @Override
    public void OnNowGGFetchingAdditionalProductsSuccess(String skuDetailsJson) {
        record("OnNowGGFetchingAdditionalProductsSuccess(" + skuDetailsJson + ")");
    }

    @Override
    public void OnNowGGFetchingAdditionalProductsFailed(String errorMessage) {
        record("OnNowGGFetchingAdditionalProductsFailed(" + errorMessage + ")");
    }

    /**
     * Starts the activity that the game's activity started last (the login's PermissionActivity)
     * and answers its permission request as the user would; returns that activity.
     */
    public static PermissionActivity answerPermission(Activity game, boolean allow) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    /** The JSON array that the latest call named so handed to the game, or null. */
    public JSONArray lastJson(String name) throws JSONException {
        for (int i = calls.size() - 1; i >= 0; i--) {
            String call = calls.get(i);
            if (call.startsWith(name + "(")) return new JSONArray(call.substring(name.length() + 1, call.length() - 1));
        }
        return null;
    }

    /** Installs a service in the billing service's package that answers its bind action. */
    public static void installBillingService(Context context) {
        ComponentName service = new ComponentName("gg.ralvolin.billing.service2", "gg.ralvolin.billing.service2.BillingService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("gg.ralvolin.vending.billing.InAppBillingService.BIND"));
    }
}
