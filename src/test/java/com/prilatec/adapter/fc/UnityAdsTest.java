/*
 * Tests the Unity Ads banner, interstitial and rewarded adapters by comparing the event names that
 * their bases record. The first test by name checks that loads made before the SDK is ready get no
 * event until idling, and that all of them then get loadAd. It also checks that later loads answer
 * synchronously. The interstitial and rewarded helpers return straight after the load, while the
 * banner helper waits for a first event. Show tests check which events Show records at once and
 * which arrive only after idling.
 */
package com.prilatec.adapter.fc;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fc.adview.AdViewUnityAds;
import com.prilatec.adapter.fc.interstitial.InterstitialUnityAds;
import com.prilatec.adapter.fc.reward.RewardUnityAds;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.reward.BaseReward;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The SDK stays initialised for the whole class, so the tests run by name: aFreshSdk... first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityAdsTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    /**
     * The size is always 320x50, so only the app id and placement vary.
     */
    private static AdEntry entry(String appId, String placement) {
        return new AdEntry(appId, placement, "320", "50", "320x50");
    }

    private BaseInterstitial interstitial(InterstitialUnityAds adapter, String appId, String placement, AdOption opt) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry(appId, placement), opt, new ARPMEntry());
        return base;
    }

    private BaseReward reward(RewardUnityAds adapter, String appId, String placement) {
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry(appId, placement), option, new ARPMEntry());
        return base;
    }

    /**
     * Every banner uses app id game and a new adapter, so callers choose only the placement.
     */
    private BaseAdView banner(String placement) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        new AdViewUnityAds().loadAdView(base, entry("game", placement), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void aFreshSdkInitialisesOnTheFirstLoadOnly() {
        // Empty app ids fail with FAIL for both formats. The wait is on the reward alone, and the
        // interstitial's FAIL is checked after it.
        BaseInterstitial emptyInterstitial = interstitial(new InterstitialUnityAds(), "", "inter", option);
        BaseReward emptyReward = reward(new RewardUnityAds(), "", "reward");
        AdapterHost.idleUntil(() -> !emptyReward.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadFailed FAIL"), emptyInterstitial.events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), emptyReward.events);

        // Four loads run before any idling. The first interstitial has no event yet, and all four
        // are expected to get loadAd once idled.
        BaseInterstitial first = interstitial(new InterstitialUnityAds(), "game", "inter", option);
        BaseReward firstReward = reward(new RewardUnityAds(), "game", "reward");
        BaseInterstitial lateInterstitial = interstitial(new InterstitialUnityAds(), "game", "late", option);
        BaseReward lateReward = reward(new RewardUnityAds(), "game", "late");
        assertEquals(Collections.emptyList(), first.events);
        AdapterHost.idleUntil(() -> !firstReward.events.isEmpty() && !lateReward.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadAd"), first.events);
        assertEquals(Collections.singletonList("loadAd"), firstReward.events);
        assertEquals(Collections.singletonList("loadAd"), lateInterstitial.events);
        assertEquals(Collections.singletonList("loadAd"), lateReward.events);

        // After that, a load reports loadAd with no idling before the assertion.
        assertEquals(Collections.singletonList("loadAd"), interstitial(new InterstitialUnityAds(), "game", "inter", option).events);
        assertEquals(Collections.singletonList("loadAd"), reward(new RewardUnityAds(), "game", "reward").events);
    }

    @Test
    public void bannerIsAddedCentred() {
        BaseAdView base = banner("banner");
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        assertEquals(1, base.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) base.getChildAt(0).getLayoutParams();
        // Centred means the child's params carry the CENTER_IN_PARENT rule set to
        // RelativeLayout.TRUE.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void bannerFailures() {
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner("nofill").events);
        // An empty placement fails with FAIL rather than NOFILL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner("").events);
    }

    @Test
    public void interstitialShowsWithAndWithoutUserIdAndClosesOnCompletion() {
        // Runs the same show flow twice, once with an empty user id and once with player-1 as the
        // option's third argument. Both runs must give the same four events.
        for (String userId : Arrays.asList("", "player-1")) {
            InterstitialUnityAds adapter = new InterstitialUnityAds();
            BaseInterstitial base = interstitial(adapter, "game", "inter-show", new AdOption(false, false, userId));
            AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
            // Show records showAd and label synchronously, and loadClose arrives only after
            // idling.
            adapter.Show();
            assertEquals(Arrays.asList("loadAd", "showAd", "label"), base.events);
            AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
            assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
        }
    }

    @Test
    public void interstitialNoFillAndDirect() {
        // Both loads run before idling. The wait is on the direct one alone, and the no-fill
        // result is asserted after it.
        BaseInterstitial nofill = interstitial(new InterstitialUnityAds(), "game", "nofill", option);
        BaseInterstitial direct = interstitial(new InterstitialUnityAds(), "game", "inter-direct", new AdOption(true, false, ""));
        AdapterHost.idleUntil(() -> !direct.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
        assertEquals(Collections.singletonList("show"), direct.events);
    }

    @Test
    public void rewardedPlaysThroughAndNoFill() {
        RewardUnityAds adapter = new RewardUnityAds();
        BaseReward base = reward(adapter, "game", "reward-show");
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        adapter.Show();
        // The wait is on loadClosed rather than on a count, since it is the last of the six
        // events.
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);

        BaseReward nofill = reward(new RewardUnityAds(), "game", "nofill");
        AdapterHost.idleUntil(() -> !nofill.events.isEmpty(), 1000);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
    }

    @Test
    public void showFailuresAreReported() {
        // Show is called without idling after each load. Each list is expected to read loadAd,
        // showAd, label and then FAIL.
        RewardUnityAds rewardAdapter = new RewardUnityAds();
        BaseReward reward = reward(rewardAdapter, "game", "showfail");
        rewardAdapter.Show();
        InterstitialUnityAds interstitialAdapter = new InterstitialUnityAds();
        BaseInterstitial interstitial = interstitial(interstitialAdapter, "game", "showfail", option);
        interstitialAdapter.Show();
        AdapterHost.idleUntil(() -> reward.events.size() == 4 && interstitial.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadFailed FAIL"), reward.events);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadFailed FAIL"), interstitial.events);
    }
}
