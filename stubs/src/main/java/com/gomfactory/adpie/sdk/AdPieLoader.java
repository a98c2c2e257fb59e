// Stand-in for the Adpie SDK (no network): how its ads answer a load, on the main looper. Slot
// "nofill" answers 100 (no ad), "silent" never answers, an empty slot or an uninitialised SDK
// answers a generic error; any other slot fills.
package com.gomfactory.adpie.sdk;

import android.os.Handler;
import android.os.Looper;

class AdPieLoader {
    interface Answer {
        void loaded();
        void failed(int errorCode);
    }

    static void load(final String slotId, final Answer answer) {
        if ("silent".equals(slotId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AdPieSDK.getInstance().isInitialized() || slotId == null || slotId.isEmpty()) {
                    answer.failed(-1);
                } else if (slotId.equals("nofill")) {
                    answer.failed(100);
                } else {
                    answer.loaded();
                }
            }
        });
    }
}
