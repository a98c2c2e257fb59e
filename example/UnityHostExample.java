import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.prilatec.adapter.AdapterHost;

import gg.ralvolin.accounts.ShadowSignInApp;
import gg.ralvolin.sdk.NowggLoginUnitySDK;
import gg.ralvolin.sdk.NowggPaymentUnitySDK;
import gg.ralvolin.sdk.UnityHost;
import gg.ralvolin.sdk.login.PermissionActivity;

import org.json.JSONArray;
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
 * - available: checkIAPAvailablity; -Dservice=true installs the billing service first.
 * - initialize: with -Dskus (default {"Items":["coins_100","gems_5"]}) and -DmerchantId.
 * - purchase: the in-app product -Dsku (default coins_100). The user never pays: it is cancelled.
 * - consume: -Dtoken, by default the token of the latest purchase the game got.
 * - pending: queryPendingPurchases.
 * - fetch: fetchAdditionalProducts with -Dproducts (default {"Items":["bonus_pack"]}).
 *
 * mvn -B test -Dtest=UnityHostExample -Dcall=login -DclientId=game-client
 * mvn -B test -Dtest=UnityHostExample -Dcall=initialize,purchase,consume
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignInApp.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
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
        NowggPaymentUnitySDK payment = new NowggPaymentUnitySDK();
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
            } else if (call.equals("available")) {
                if (Boolean.getBoolean("service")) UnityHost.installBillingService(activity);
                System.out.println("checkIAPAvailablity: " + NowggPaymentUnitySDK.checkIAPAvailablity(activity));
            } else if (call.equals("initialize")) {
                payment.initialize(activity, host, System.getProperty("skus", "{\"Items\":[\"coins_100\",\"gems_5\"]}"),
                        System.getProperty("merchantId", "merchant-1"));
            } else if (call.equals("purchase")) {
                payment.purchase(System.getProperty("sku", "coins_100"), "inapp");
            } else if (call.equals("consume")) {
                JSONArray bought = host.lastJson("OnNowGGPurchaseUpdated");
                String token = System.getProperty("token", bought != null && bought.length() > 0
                        ? bought.getJSONObject(0).getString("purchaseToken") : "unknown-token");
                System.out.println("consume " + token);
                payment.consume(token);
            } else if (call.equals("pending")) {
                payment.queryPendingPurchases();
            } else if (call.equals("fetch")) {
                payment.fetchAdditionalProducts(System.getProperty("products", "{\"Items\":[\"bonus_pack\"]}"));
            } else {
                throw new IllegalArgumentException("unknown call " + call);
            }
            AdapterHost.idleUntil(() -> host.calls.size() > before, 1000);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("calls: " + host.calls);
    }
}
