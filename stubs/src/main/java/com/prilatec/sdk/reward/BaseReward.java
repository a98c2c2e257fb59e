// Stand-in for the mediation SDK's rewarded base: records what the adapter reports.
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BaseAd;

public class BaseReward extends BaseAd {
    public BaseReward(Activity activity) {
        super(activity);
    }

    public void loadAd(AdEntry entry) { record("loadAd"); }
    public void show() { record("show"); }
    public void showAd(AdEntry entry) { record("showAd"); }
    public void loadOpened(AdEntry entry) { record("loadOpened"); }
    public void loadCompleted(AdEntry entry) { record("loadCompleted"); }
    public void loadSkipped(AdEntry entry) { record("loadSkipped"); }
    public void loadClosed(AdEntry entry) { record("loadClosed"); }
    public void loadClicked(AdEntry entry) { record("loadClicked"); }
    public void loadFailed(String reason, AdEntry entry) { record("loadFailed " + reason); }
}
