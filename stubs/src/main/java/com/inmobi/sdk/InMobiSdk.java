// Stand-in for the InMobi SDK (no network): init answers on the main looper, null for a non-empty
// account id and an Error for an empty one.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {
    public static void init(Context context, final String accountId, JSONObject consent,
                            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(accountId == null || accountId.isEmpty()
                        ? new Error("Account id is empty") : null);
            }
        });
    }
}
