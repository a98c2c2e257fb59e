/*
 * Signs a user in through the Android AccountManager and reports the outcome to a UnityCallBack.
 * login stores the activity, callback and client id. If GET_ACCOUNTS is already granted it goes
 * straight to signIn; otherwise it opens PermissionActivity, and onPermissionResult picks the flow
 * back up. signIn requests an ID_TOKEN auth token for the first account of ACCOUNT_TYPE, and
 * OnTokenAcquired turns the result into a success call or a failure with code 2 or 3. addAccount
 * opens an external account screen and waits for account changes before it requests a token the
 * same way.
 */
package gg.ralvolin.sdk;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import gg.ralvolin.sdk.common.UnityCallBack;
import gg.ralvolin.sdk.login.PermissionActivity;
import gg.ralvolin.sdk.login.interfaces.PermissionCallback;

import java.io.IOException;

/**
 * @exclude
 */

public class NowggLoginUnitySDK implements PermissionCallback {

    public static final String TAG = NowggLoginUnitySDK.class.getSimpleName();
    public static final String ACCOUNT_TYPE = "ralvolin.gg";
    public static final String ID_TOKEN = "id_token";
    public static final String HOST_URL = "hostUrl";
    public static final String AUTH_ACCOUNT = "authAccount";
    /**
     * Static so that the static OnTokenAcquired can reach it; each login call replaces it, so a
     * pending token result goes to the callback of the latest login.
     */
    static UnityCallBack mUnityCallBack;
    /**
     * Sent as the "client_id" option with every token request; it stays null until login runs.
     */
    String mClientId;
    /**
     * Set only by login, so addAccount and every AccountManager lookup need login to have run
     * first.
     */
    Activity mActivity;
    OnAccountsUpdateListener mAccountsUpdateListener;

    public void login(Activity activity, UnityCallBack unityCallBack, String clientId) {
        Log.d(TAG, "login called");
        mActivity = activity;
        mUnityCallBack = unityCallBack;
        mClientId = clientId;
        if (mActivity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(mActivity, PermissionActivity.class);
            // The callback is set before the activity starts so that its permission result can
            // reach this instance through onPermissionResult.
            PermissionActivity.setCallback(this);
            mActivity.startActivity(intent);
        } else {
            Log.d(TAG, "onCreate: Already has permission, proceed with signin");
            signIn();
        }
    }

    public void addAccount(){
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("gg.ralvolin.accounts", "gg.ralvolin.accounts.AuthenticatorActivity"));
            intent.setAction("IAP_ADD_ACCOUNT");
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is registered even when the activity could not start, in place of the one
        // an earlier call left. With updateImmediately false it fires only on later account
        // changes. It then requests a token for every now.gg account it sees, and removes itself.
        AccountManager accountManager = AccountManager.get(mActivity);
        if (mAccountsUpdateListener != null) {
            accountManager.removeOnAccountsUpdatedListener(mAccountsUpdateListener);
        }
        mAccountsUpdateListener = new AccountsUpdateListener();
        accountManager.addOnAccountsUpdatedListener(mAccountsUpdateListener, null, false);
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored. Only the first grant result is checked,
        // and an empty array counts as a denial.
        if (requestCode == PermissionActivity.REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signIn();
            } else {
                Toast.makeText(mActivity, "GET_ACCOUNTS permissions needed to use nowgg sdk.", Toast.LENGTH_LONG).show();
                mUnityCallBack.OnNowGGInitFailed("necessary permissions not provided for the sdk to work");
            }
        }
    }

    /**
     * When several accounts of this type exist, the first one in the order AccountManager returns
     * them is used; null means there is none.
     */
    private Account getNowggAccount() {
        AccountManager accountManager = AccountManager.get(mActivity);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            Log.d(TAG, "getNowggAccount: account found");
            return accounts[0];
        }
        return null;
    }

    private void getAuthToken(Account account) {
        Bundle options = new Bundle();
        options.putString("client_id", mClientId);
        AccountManager accountManager = AccountManager.get(mActivity);
        // Passing the activity lets AccountManager show any authenticator screen itself; with a
        // null handler the callback runs on the main thread.
        accountManager.getAuthToken(account, ID_TOKEN,
                options, mActivity, new OnTokenAcquired(), null);
    }

    private void signIn() {
        Account account = getNowggAccount();
        if (account != null) {
            getAuthToken(account);
        } else {
            // Failure code 1 means no account was found; codes 2 and 3 come from OnTokenAcquired.
            mUnityCallBack.OnNowGGLoginFailed(1, "No nowgg account present");
        }
    }

    private class AccountsUpdateListener implements OnAccountsUpdateListener {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            for(Account a : accounts){
                if(a.type.equals(ACCOUNT_TYPE)){
                    AccountManager.get(mActivity).removeOnAccountsUpdatedListener(this);
                    getAuthToken(a);
                }
            }
        }
    }

    private static class OnTokenAcquired implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Bundle bundle = result.getResult();
                // A bundle without this key counts as a failure, because the default is false.
                boolean success = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
                if (success) {
                    String idToken = bundle.getString(ID_TOKEN);
                    String hostUrl = bundle.getString(HOST_URL);
                    Log.d(TAG, "hostUrl " + hostUrl);
                    // The email is read from the authAccount key of the same result bundle.
                    String email = bundle.getString(AUTH_ACCOUNT);
                    mUnityCallBack.OnNowGGLoginSuccess(email, idToken, hostUrl);
                } else {
                    Log.d(TAG, "run: get token failed " + bundle);
                    mUnityCallBack.OnNowGGLoginFailed(2, "get token failed");
                }
            } catch (AuthenticatorException | IOException | OperationCanceledException e) {
                mUnityCallBack.OnNowGGLoginFailed(3, "some exception occured");
                e.printStackTrace();
            }
        }
    }
}
