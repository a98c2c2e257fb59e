import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.prilatec.adapter.AdapterHost;

import gg.ralvolin.accounts.ShadowSignInApp;
import gg.ralvolin.sdk.NowggLoginUnitySDK;
import gg.ralvolin.sdk.UnityHost;
import gg.ralvolin.sdk.login.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Unity game's part: calls the SDK as -Dcall says (one call, or several separated by
 * commas, in order on one SDK instance) and prints every UnityCallBack call it gets.
 * - login: with -DclientId. The sign-in app holds the account -Daccount unless -Dsignedin=false.
 *   -Dpermission=granted (default) has GET_ACCOUNTS granted already; allow or deny is the user's
 *   answer when the login asks for it.
 * - addAccount: after a login; the user then adds the account -Daccount in the sign-in app.
 *
 * mvn -B test -Dtest=UnityHostExample -Dcall=login -DclientId=game-client
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignInApp.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity activity = AdapterHost.activity();
        UnityHost host = new UnityHost(true);
        String permission = System.getProperty("permission", "granted");
        if (permission.equals("granted")) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        }
        Account account = new Account(System.getProperty("account", "player@example.com"), NowggLoginUnitySDK.ACCOUNT_TYPE);
        if (!System.getProperty("signedin", "true").equals("false")) {
            shadowOf(AccountManager.get(activity)).addAccount(account);
        }
        NowggLoginUnitySDK login = new NowggLoginUnitySDK();
        for (String call : System.getProperty("call", "login").split(",")) {
            System.out.println("call: " + call);
            int before = host.calls.size();
            if (call.equals("login")) {
                login.login(activity, host, System.getProperty("clientId", ""));
                if (shadowOf(activity).peekNextStartedActivity() != null) {
                    PermissionActivity asked = UnityHost.answerPermission(activity, permission.equals("allow"));
                    System.out.println("PermissionActivity asked for GET_ACCOUNTS, the user answered " + permission
                            + ", finishing: " + asked.isFinishing());
                }
            } else if (call.equals("addAccount")) {
                login.addAccount();
                System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
                System.out.println("the user adds " + account.name + " in the sign-in app");
                shadowOf(AccountManager.get(activity)).addAccount(account);
            } else {
                throw new IllegalArgumentException("unknown call " + call);
            }
            AdapterHost.idleUntil(() -> host.calls.size() > before, 2000);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("calls: " + host.calls);
    }
}
