// Stand-in for the Cauly SDK (no network): how its ads answer a request, on the main looper.
// App code "nofill" answers 200 (no fill), "silent" never answers, an empty code a generic error;
// any other code fills.
package com.fsn.cauly;

import android.os.Handler;
import android.os.Looper;

class CaulyRequest {
    interface Answer {
        void filled();

        void failed(int code, String message);
    }

    static void send(CaulyAdInfo info, final Answer answer) {
        final String appCode = info.appCode;
        if (appCode.equals("silent")) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appCode.equals("nofill")) answer.failed(200, "No fill");
                else if (appCode.isEmpty()) answer.failed(-100, "Invalid app code");
                else answer.filled();
            }
        });
    }
}
