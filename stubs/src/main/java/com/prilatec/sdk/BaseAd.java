// Stand-in for what the mediation SDK's plain bases (interstitial, reward, offerwall) share: it
// records each report an adapter makes in `events` and logs it. Loaded from loadAd() or show()
// until a close or failure.
package com.prilatec.sdk;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.arpm.ARPMLabel;

import java.util.ArrayList;
import java.util.List;

public class BaseAd {
    public final List<String> events = new ArrayList<>();
    public String nSuccesCode;
    public ARPMLabel mArpmLabel = new ARPMLabel();
    private final Activity activity;
    private boolean loaded;

    public BaseAd(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void record(String event) {
        events.add(event);
        LogUtil.write_Log(getClass().getSimpleName(), event);
        if (event.equals("loadAd") || event.equals("show")) loaded = true;
        else if (event.startsWith("loadFailed") || event.startsWith("loadClose")) loaded = false;
    }
}
