/*
 * Robolectric tests for NowggLoginUnitySDK.login and addAccount, with accounts added through the
 * shadow AccountManager and the GET_ACCOUNTS permission granted or answered through UnityHost.
 * UnityHost records each message sent to the host as a string, so results are checked as exact
 * texts such as the login success with its token. Per the assertions, login without an account
 * fails at once, a missing permission starts a permission screen first, and addAccount opens the
 * sign-in app and logs in once when a matching account appears.
 */
package gg.ralvolin.sdk;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.prilatec.adapter.AdapterHost;

import gg.ralvolin.accounts.ShadowSignInApp;
import gg.ralvolin.sdk.login.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignInApp.class)
public class LoginTest {
    /**
     * Exact text the host records when no account of the SDK's type exists.
     */
    private static final String NO_ACCOUNT = "OnNowGGLoginFailed(1, No nowgg account present)";
    private final Activity activity = AdapterHost.activity();
    private final UnityHost host = new UnityHost(false);

    private void addAccount(String name, String type) {
        // Accounts added here are what the login sees; only ACCOUNT_TYPE accounts count.
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, type));
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    private static String success(String clientId, String name) {
        // For client "c" and account "a" the expected text is OnNowGGLoginSuccess(a, id_token:c:a,
        // ...): the token joins the client id and account name.
        return "OnNowGGLoginSuccess(" + name + ", id_token:" + clientId + ":" + name + ", https://ralvolin.gg)";
    }

    @Test
    public void loginWithPermissionGetsTheTokenOrFailsWithoutAccount() {
        grant();
        new NowggLoginUnitySDK().login(activity, host, "client-1");
        // Checked without idling, so the no-account failure is reported synchronously.
        assertEquals(Collections.singletonList(NO_ACCOUNT), host.calls);

        addAccount("other@example.com", "com.other");
        // The account of another type is added first and ignored; login picks the ACCOUNT_TYPE
        // one.
        addAccount("player@example.com", NowggLoginUnitySDK.ACCOUNT_TYPE);
        new NowggLoginUnitySDK().login(activity, host, "client-1");
        AdapterHost.idleUntil(() -> host.calls.size() == 2, 1000);
        assertEquals(Arrays.asList(NO_ACCOUNT, success("client-1", "player@example.com")), host.calls);
        // With the permission already granted, login starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithoutPermissionAsksForItThenFailsOrGoesOn() {
        addAccount("player@example.com", NowggLoginUnitySDK.ACCOUNT_TYPE);
        NowggLoginUnitySDK login = new NowggLoginUnitySDK();
        login.login(activity, host, "client-2");
        // Denying makes the permission screen request GET_ACCOUNTS with code 1223, finish, show a
        // toast and report an init failure rather than a login failure.
        PermissionActivity denied = UnityHost.answerPermission(activity, false);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(1223, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        assertTrue(denied.isFinishing());
        assertEquals("GET_ACCOUNTS permissions needed to use nowgg sdk.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("OnNowGGInitFailed(necessary permissions not provided for the sdk to work)"),
                host.calls);

        // Same SDK object tried again; granting in the screen lets the login go on to succeed.
        login.login(activity, host, "client-2");
        assertTrue(UnityHost.answerPermission(activity, true).isFinishing());
        AdapterHost.idleUntil(() -> host.calls.size() == 2, 1000);
        assertEquals(success("client-2", "player@example.com"), host.calls.get(1));
    }

    @Test
    public void addAccountStartsTheSignInAppAndLogsInWhenTheAccountAppears() {
        grant();
        NowggLoginUnitySDK login = new NowggLoginUnitySDK();
        login.login(activity, host, "client-3");
        // The login above already failed with NO_ACCOUNT; addAccount then starts the sign-in app's
        // authenticator with action IAP_ADD_ACCOUNT.
        login.addAccount();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("gg.ralvolin.accounts", "gg.ralvolin.accounts.AuthenticatorActivity"),
                started.getComponent());
        assertEquals("IAP_ADD_ACCOUNT", started.getAction());

        // An account of another type must not trigger a login; only the ACCOUNT_TYPE one that
        // follows does.
        addAccount("other@example.com", "com.other");
        addAccount("new@example.com", NowggLoginUnitySDK.ACCOUNT_TYPE);
        AdapterHost.idleUntil(() -> host.calls.size() == 2, 1000);
        assertEquals(Arrays.asList(NO_ACCOUNT, success("client-3", "new@example.com")), host.calls);
    }

    @Test
    public void addAccountAgainLogsInOnceAndTheNextAccountChangeNotAtAll() {
        grant();
        NowggLoginUnitySDK login = new NowggLoginUnitySDK();
        login.login(activity, host, "client-4");
        login.addAccount();
        // A second addAccount before any account appears must not lead to a second login.
        login.addAccount();
        addAccount("new@example.com", NowggLoginUnitySDK.ACCOUNT_TYPE);
        addAccount("second@example.com", NowggLoginUnitySDK.ACCOUNT_TYPE);
        // Waits for a third call that must never come, so this idles the full 1000 ms and the
        // assert proves the later account change logged in no more.
        AdapterHost.idleUntil(() -> host.calls.size() > 2, 1000);
        assertEquals(Arrays.asList(NO_ACCOUNT, success("client-4", "new@example.com")), host.calls);
    }
}
