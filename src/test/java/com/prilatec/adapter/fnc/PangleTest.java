/*
 * Robolectric tests for the AdViewPangle, InterstitialPangle and RewardPangle adapters with 300 by
 * 250 entries holding an app id and a slot. Per the assertions, the slot "nofill" gives NOFILL,
 * while an empty slot, an empty app id or the slot "renderfail" give FAIL. The banner test also
 * checks that the added view is sized from the entry's width and height in density-independent
 * pixels.
 */
package com.prilatec.adapter.fnc;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.adview.AdViewPangle;
import com.prilatec.adapter.fnc.interstitial.InterstitialPangle;
import com.prilatec.adapter.fnc.reward.RewardPangle;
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
public class PangleTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    private static AdEntry entry(String appId, String slot) {
        return new AdEntry(appId, slot, "300", "250", "300x250");
    }

    /**
     * A fresh adapter per call, so no banner test shares adapter state.
     */
    private BaseAdView banner(String appId, String slot) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        new AdViewPangle().loadAdview(base, entry(appId, slot), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void bannerRendersAtTheEntrySize() {
        BaseAdView base = banner("pangle-app", "slot");
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        assertEquals(1, base.getChildCount());
        View ad = base.getChildAt(0);
        // Expected pixels are the entry's dp values times the density, rounded: at density 1.5,
        // 300 by 250 becomes 450 by 375.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), ad.getMinimumWidth());
        assertEquals(Math.round(250 * density), ad.getMinimumHeight());
    }

    @Test
    public void bannerFailures() {
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner("pangle-app", "nofill").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner("pangle-app", "").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner("", "slot").events);
        // "renderfail" covers a load that succeeds but whose rendering fails; that too must end as
        // FAIL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner("pangle-app", "renderfail").events);
    }

    @Test
    public void interstitialLoadsShowsAndNoFillFails() {
        InterstitialPangle adapter = new InterstitialPangle();
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("pangle-app", "slot"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadAd"), base.events);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClose"), 1000);
        // Same four events in the same order as the other networks' interstitials.
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);

        BaseInterstitial nofill = new BaseInterstitial(activity);
        new InterstitialPangle().loadInterstitial(nofill, entry("pangle-app", "nofill"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !nofill.events.isEmpty(), 1000);
        // A no-fill interstitial records only the failure, with no "loadAd".
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
    }

    @Test
    public void rewardedPlaysThroughAndNoFillFails() {
        RewardPangle adapter = new RewardPangle();
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry("pangle-app", "slot"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);

        BaseReward nofill = new BaseReward(activity);
        new RewardPangle().loadReward(nofill, entry("pangle-app", "nofill"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !nofill.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
    }

    @Test
    public void rewardedInitFailureFails() {
        BaseReward base = new BaseReward(activity);
        // An empty app id makes setup fail, which the rewarded adapter reports as FAIL rather than
        // NOFILL.
        new RewardPangle().loadReward(base, entry("", "slot"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadFailed FAIL"), base.events);
    }
}
