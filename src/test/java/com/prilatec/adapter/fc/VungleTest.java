/*
 * Exercises the Vungle banner, interstitial and rewarded adapters, comparing the ordered event
 * names that each base records. Banner loads go through a helper that waits for the first event,
 * while interstitial and reward loads are written inline with their own waits. Besides the success
 * paths, the tests check four further cases: a second render of a banner adds no events, and a
 * second Show with nothing loaded fails. A rewarded no-fill is reported as FAIL rather than
 * NOFILL, and a banner that loads but cannot play fails.
 */
package com.prilatec.adapter.fc;

import android.app.Activity;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fc.adview.AdViewVungle;
import com.prilatec.adapter.fc.interstitial.InterstitialVungle;
import com.prilatec.adapter.fc.reward.RewardVungle;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.reward.BaseReward;
import com.vungle.warren.VungleBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    /**
     * The size is fixed at 320x50, and the app id and placement pick the case.
     */
    private static AdEntry entry(String appId, String placement) {
        return new AdEntry(appId, placement, "320", "50", "320x50");
    }

    private BaseAdView banner(AdViewVungle adapter, String appId, String placement) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdView(base, entry(appId, placement), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void bannerIsRenderedAddedAndReportedOnce() {
        AdViewVungle adapter = new AdViewVungle();
        BaseAdView base = banner(adapter, "app", "banner");
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        assertEquals(1, base.getChildCount());
        ((VungleBanner) base.getChildAt(0)).renderAd();
        AdapterHost.idleFor(200);
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        // Destroy is expected to remove the banner view.
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void bannerFailures() {
        // Placement nofill gives NOFILL, while an empty app id or an empty placement gives FAIL.
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner(new AdViewVungle(), "app", "nofill").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewVungle(), "", "banner-2").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewVungle(), "app", "").events);
    }

    @Test
    public void interstitialLoadsShowsAndFailsWithNothingToPlay() {
        InterstitialVungle adapter = new InterstitialVungle();
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("app", "inter"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClose"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
        // A second Show after the close, with no new load in between, records FAIL at once,
        // without idling.
        adapter.Show();
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose", "loadFailed FAIL"), base.events);
    }

    @Test
    public void directModeShows() {
        BaseInterstitial interstitial = new BaseInterstitial(activity);
        new InterstitialVungle().loadInterstitial(interstitial, entry("app", "inter-direct"), new AdOption(true, false, ""), new ARPMEntry());
        BaseReward reward = new BaseReward(activity);
        new RewardVungle().loadReward(reward, entry("app", "reward-direct"), new AdOption(true, false, ""), new ARPMEntry());
        // The wait covers both lists, since both loads were made before any idling.
        AdapterHost.idleUntil(() -> !interstitial.events.isEmpty() && !reward.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("show"), interstitial.events);
        assertEquals(Collections.singletonList("show"), reward.events);
    }

    @Test
    public void rewardedPlaysThroughAndNoFillIsAFailure() {
        RewardVungle adapter = new RewardVungle();
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry("app", "reward"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);

        BaseReward nofill = new BaseReward(activity);
        new RewardVungle().loadReward(nofill, entry("app", "nofill"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !nofill.events.isEmpty(), 1000);
        // Unlike the banner, a rewarded no-fill is recorded as FAIL, not NOFILL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), nofill.events);
    }

    @Test
    public void bannerThatLoadsButCannotPlayFails() {
        // Placement showfail is expected to record a single FAIL and no success events.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewVungle(), "app", "showfail").events);
    }
}
