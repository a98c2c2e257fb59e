/*
 * Checks the banner, interstitial and rewarded adapters under Robolectric, calling their load
 * methods as the mediation SDK would and comparing the events list each base records. The unit
 * string decides the outcome: "nofill" yields loadFailed NOFILL, "silent" gets no answer until the
 * timeout, and "showfail" fails at display. Waits run the main looper in real time, so the timing
 * checks rest on wall-clock time.
 */
package com.prilatec.adapter.fc;

import android.app.Activity;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fc.adview.AdViewApplovinMax;
import com.prilatec.adapter.fc.interstitial.InterstitialApplovinMax;
import com.prilatec.adapter.fc.reward.RewardApplovinMax;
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
public class ApplovinMaxTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own activity.
     */
    private final Activity activity = AdapterHost.activity();
    /**
     * Not direct: the interstitial then reports loadAd and waits for Show, while the direct test
     * below shows at once.
     */
    private final AdOption option = new AdOption(false, false, "");

    /**
     * Width 320, height 50 and size "320x50" are fixed; only the app id and the unit vary between
     * tests.
     */
    private static AdEntry entry(String appId, String unit) {
        return new AdEntry(appId, unit, "320", "50", "320x50");
    }

    /**
     * Waits up to 1000 ms for the first event and returns the base even if it is still empty,
     * which the timeout test relies on.
     */
    private BaseAdView banner(AdViewApplovinMax adapter, String appId, String unit) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdView(base, entry(appId, unit), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void bannerIsAddedAndDestroyed() {
        AdViewApplovinMax adapter = new AdViewApplovinMax();
        BaseAdView base = banner(adapter, "key", "unit");
        // Success records loadSuccess then label and makes the banner the base's only child;
        // onDestroy removes it.
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        assertEquals(1, base.getChildCount());
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void bannerFailures() {
        // An empty app id fails with FAIL, and the unit "nofill" fails with NOFILL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewApplovinMax(), "", "unit").events);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner(new AdViewApplovinMax(), "key", "nofill").events);
    }

    @Test
    public void bannerTimesOutOnceAfterFiveSeconds() {
        // Nothing arrives within the first 1000 ms; after 6000 ms more exactly one loadFailed FAIL
        // is recorded, so the timeout fires once, within five seconds.
        BaseAdView base = banner(new AdViewApplovinMax(), "key", "silent");
        assertEquals(Collections.emptyList(), base.events);
        AdapterHost.idleFor(6000);
        assertEquals(Collections.singletonList("loadFailed FAIL"), base.events);
    }

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialApplovinMax adapter = new InterstitialApplovinMax();
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("key", "unit"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        // Show adds showAd, label and loadClose after loadAd, four events in all.
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
    }

    @Test
    public void interstitialDirectShowsAndEmptyAppIdFails() {
        BaseInterstitial direct = new BaseInterstitial(activity);
        // A direct option gives a single show event and no loadAd.
        new InterstitialApplovinMax().loadInterstitial(direct, entry("key", "unit"), new AdOption(true, false, ""), new ARPMEntry());
        AdapterHost.idleUntil(() -> !direct.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("show"), direct.events);

        BaseInterstitial empty = new BaseInterstitial(activity);
        // An empty app id fails at once: loadInterstitial returns "" and the event is already
        // recorded before any looper run.
        assertEquals("", new InterstitialApplovinMax().loadInterstitial(empty, entry("", "unit"), option, new ARPMEntry()));
        assertEquals(Collections.singletonList("loadFailed FAIL"), empty.events);
    }

    @Test
    public void rewardedPlaysThroughAndRefusesASecondLoadUntilClosed() {
        RewardApplovinMax first = new RewardApplovinMax();
        BaseReward base = new BaseReward(activity);
        first.loadReward(base, entry("key", "reward-unit"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);

        // A second adapter loading the same unit while the first is loaded but unclosed is refused
        // at once, without a looper run.
        BaseReward refused = new BaseReward(activity);
        new RewardApplovinMax().loadReward(refused, entry("key", "reward-unit"), option, new ARPMEntry());
        assertEquals(Collections.singletonList("loadFailed FAIL"), refused.events);

        first.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        // After the full sequence ends in loadClosed, the unit is free again, so the third load
        // below gets loadAd.
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);

        BaseReward again = new BaseReward(activity);
        new RewardApplovinMax().loadReward(again, entry("key", "reward-unit"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !again.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadAd"), again.events);
    }

    @Test
    public void rewardedDestroyedUnshownFreesItsZone() {
        RewardApplovinMax first = new RewardApplovinMax();
        BaseReward base = new BaseReward(activity);
        first.loadReward(base, entry("key", "reward-destroyed"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        // Destroying the adapter before Show also frees the unit, so the next load on it succeeds.
        first.onDestroy();

        BaseReward again = new BaseReward(activity);
        new RewardApplovinMax().loadReward(again, entry("key", "reward-destroyed"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !again.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadAd"), again.events);
    }

    @Test
    public void rewardedDisplayFailureIsReported() {
        RewardApplovinMax adapter = new RewardApplovinMax();
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry("key", "showfail"), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        // On "showfail", Show records showAd and label, then loadFailed FAIL instead of
        // loadOpened, loadCompleted and loadClosed.
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadFailed FAIL"), base.events);
    }
}
