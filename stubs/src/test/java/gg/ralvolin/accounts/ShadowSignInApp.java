// Stand-in for the account sign-in app (no network): answers getAuthToken as its authenticator would.
package gg.ralvolin.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.TimeUnit;

/**
 * The answer is a signed-in result for the account: its name, an id token issued for the token
 * type, the options' client_id and the account, and the host URL. The callback runs on the main
 * looper.
 */
@Implements(AccountManager.class)
public class ShadowSignInApp extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, final AccountManagerCallback<Bundle> callback, Handler handler) {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString("id_token", authTokenType + ":" + options.getString("client_id") + ":" + account.name);
        result.putString("hostUrl", "https://ralvolin.gg");
        final AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Bundle getResult() {
                return result;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit) {
                return result;
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.run(future);
            }
        });
        return future;
    }
}
