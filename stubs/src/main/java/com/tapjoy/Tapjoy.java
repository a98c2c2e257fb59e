// Stand-in for the Tapjoy SDK (no network): connect, placements, activity lifecycle and an in-memory
// currency (100 "coins" to start), answering on the main looper. An empty SDK key fails to connect.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class Tapjoy {
    private static boolean connected;
    private static int balance = 100;

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        post(() -> {
            connected = !sdkKey.isEmpty();
            if (connected) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * In this stub the activity is ignored, unlike the Tapjoy SDK, which keeps it as the activity
     * it shows placement content from.
     */
    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity activity) {
        Log.d("Tapjoy", "onActivityStart " + activity.getLocalClassName());
    }

    public static void onActivityStop(Activity activity) {
        Log.d("Tapjoy", "onActivityStop " + activity.getLocalClassName());
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponse("coins", balance));
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        post(() -> {
            if (amount > balance) {
                listener.onSpendCurrencyResponseFailure("Balance too low to spend " + amount);
            } else {
                balance -= amount;
                listener.onSpendCurrencyResponse("coins", balance);
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Posts the answer 5.5 seconds from now in real time, as the adapters' timers count. */
    static void postLate(final Runnable answer) {
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                post(answer);
            }
        }, 5500);
    }
}
