package gg.ralvolin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import gg.ralvolin.sdk.common.UnityCallBack;
import gg.ralvolin.sdk.login.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Unity game and its user do around the SDK in the tests and the example: a UnityCallBack
 * that records each call (and prints it when asked), and the user's answer to the permission
 * request.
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
}
