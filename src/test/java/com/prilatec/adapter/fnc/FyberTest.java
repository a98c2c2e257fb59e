/*
 * Robolectric tests for the AdViewFyber, InterstitialFyber and RewardFyber adapters; each entry
 * carries an app id and a spot. Per the assertions, the spot "nofill" gives NOFILL, and an empty
 * spot or an empty app id gives FAIL. InneractiveAdManager holds one app id for the whole process,
 * and a load for a different app id replaces it. Interstitial and rewarded tests load, wait for
 * the first event, call Show and then wait for the closing event before comparing the full ordered
 * list.
 */
package com.prilatec.adapter.fnc;

import android.app.Activity;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.adview.AdViewFyber;
import com.prilatec.adapter.fnc.interstitial.InterstitialFyber;
import com.prilatec.adapter.fnc.reward.RewardFyber;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.reward.BaseReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FyberTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    /**
     * The app id goes in the first entry field and the spot in the second; the size is fixed at
     * 320 by 50.
     */
    private static AdEntry entry(String appId, String spot) {
        return new AdEntry(appId, spot, "320", "50", "320x50");
    }

    private BaseAdView banner(AdViewFyber adapter, String appId, String spot) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        // This adapter spells the method loadAdView, with a capital V, unlike the Cauly banner
        // adapter's loadAdview.
        adapter.loadAdView(base, entry(appId, spot), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void bannerIsBoundReinitialisesForAnotherAppAndIsDestroyed() {
        AdViewFyber adapter = new AdViewFyber();
        BaseAdView base = banner(adapter, "fyber-app-1", "spot");
        assertEquals(Collections.singletonList("loadSuccess"), base.events);
        assertEquals(1, base.getChildCount());

        // A second adapter with a new app id must still load, which requires the manager to be set
        // up again for that id.
        BaseAdView other = banner(new AdViewFyber(), "fyber-app-2", "spot");
        // The static app id now reports the later load's id, not the first one's.
        assertEquals("fyber-app-2", InneractiveAdManager.getAppId());
        assertEquals(Collections.singletonList("loadSuccess"), other.events);

        // Destroying the first adapter must take its view back out of its own base.
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void bannerFailures() {
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner(new AdViewFyber(), "fyber-app-3", "nofill").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewFyber(), "fyber-app-3", "").events);
        // An empty app id fails the same way as an empty spot, as FAIL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewFyber(), "", "spot").events);
    }

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialFyber adapter = new InterstitialFyber();
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("fyber-app-4", "spot"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        // Loading alone records only "loadAd"; the show events come from Show.
        assertEquals(Collections.singletonList("loadAd"), base.events);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClose"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
    }

    @Test
    public void interstitialDirectShows() {
        BaseInterstitial base = new BaseInterstitial(activity);
        // First option flag true: the load records only "show" instead of "loadAd".
        new InterstitialFyber().loadInterstitial(base, entry("fyber-app-4", "spot"), new AdOption(true, false, ""), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("show"), base.events);
    }

    @Test
    public void interstitialNoFillThenShowRecordsNoShow() {
        InterstitialFyber adapter = new InterstitialFyber();
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("fyber-app-5", "nofill"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        // Show after a no-fill load must record nothing; the 300 ms idle gives any posted callback
        // time to land before the check.
        adapter.Show();
        AdapterHost.idleFor(300);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), base.events);
    }

    @Test
    public void rewardedPlaysThroughAndNoFillFails() {
        RewardFyber adapter = new RewardFyber();
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry("fyber-app-6", "spot"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        // A rewarded ad adds "loadOpened", "loadCompleted" and "loadClosed" after the same
        // "loadAd", "showAd", "label" start as an interstitial.
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);

        BaseReward nofill = new BaseReward(activity);
        RewardFyber empty = new RewardFyber();
        empty.loadReward(nofill, entry("fyber-app-6", "nofill"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !nofill.events.isEmpty(), 1000);
        empty.Show();
        AdapterHost.idleFor(300);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
    }

    @Test
    public void rewardedAdWithoutRewardAfterARewardedOneIsSkipped() {
        RewardFyber adapter = new RewardFyber();
        // One adapter is reused for both spots, in this order: first an ad that grants the reward,
        // then one that does not.
        for (String spot : Arrays.asList("spot", "skip")) {
            BaseReward base = new BaseReward(activity);
            adapter.loadReward(base, entry("fyber-app-7", spot), option, new ARPMEntry());
            AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
            adapter.Show();
            AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
            // Index 4 follows "loadAd", "showAd", "label", "loadOpened": for "spot" it must be
            // "loadCompleted", for "skip" "loadSkipped"; the spot is the failure message.
            assertEquals(spot, spot.equals("spot") ? "loadCompleted" : "loadSkipped", base.events.get(4));
        }
    }
}
