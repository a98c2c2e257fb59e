/*
 * Robolectric tests for the InterstitialTapjoy, RewardTapjoy and OfferwallTapjoy adapters, whose
 * entries hold a key and a placement. Per the assertions, a no-content placement gives FAIL,
 * interstitial and rewarded loads that get no answer fail once after five seconds, and only one
 * rewarded ad may be loaded until it is dismissed. The offerwall must first be set up through the
 * static initSDK, which records a success or failure event; the static currency calls then report
 * the balance or a failure into the same base.
 */
package com.prilatec.adapter.fnc;

import android.app.Activity;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.interstitial.InterstitialTapjoy;
import com.prilatec.adapter.fnc.offerwall.OfferwallTapjoy;
import com.prilatec.adapter.fnc.reward.RewardTapjoy;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.offerwall.BaseOfferwall;
import com.prilatec.sdk.reward.BaseReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    /**
     * Key first, placement second, fixed size 320 by 50.
     */
    private static AdEntry entry(String key, String placement) {
        return new AdEntry(key, placement, "320", "50", "320x50");
    }

    private BaseInterstitial interstitial(InterstitialTapjoy adapter, String key, String placement) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry(key, placement), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    private BaseReward reward(RewardTapjoy adapter, String placement) {
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry("key", placement), option, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    /**
     * Runs the static initSDK on a fresh base and waits for its first event; with an empty key
     * that event is "initSDKFail", so the name does not promise success.
     */
    private BaseOfferwall connectedOfferwall(String key) {
        BaseOfferwall base = new BaseOfferwall(activity);
        OfferwallTapjoy.initSDK(base, entry(key, ""));
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void interstitialLoadsShowsAndPassesTheLifecycle() {
        InterstitialTapjoy adapter = new InterstitialTapjoy();
        BaseInterstitial base = interstitial(adapter, "key", "inter-place");
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClose"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);

        adapter.onStart();
        adapter.onStop();
        // Only the first word of each "Tapjoy" log message is compared, so the lifecycle calls
        // must log in start, stop order with any text after it.
        assertEquals(Arrays.asList("onActivityStart", "onActivityStop"), ShadowLog.getLogsForTag("Tapjoy").stream()
                .map(log -> log.msg.split(" ")[0]).collect(Collectors.toList()));
    }

    @Test
    public void interstitialNoContentAndEmptyKeyFail() {
        // Unlike the other networks, no content here maps to FAIL, not NOFILL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), interstitial(new InterstitialTapjoy(), "key", "nofill").events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), interstitial(new InterstitialTapjoy(), "", "inter-place").events);
    }

    @Test
    public void interstitialAndRewardedTimeOutOnceAfterFiveSecondsAndDropALateAnswer() {
        // Each helper idles its full 1000 ms with no event, so by the check below the first load
        // has waited about four seconds.
        BaseInterstitial inter = interstitial(new InterstitialTapjoy(), "key", "silent");
        BaseReward rewarded = reward(new RewardTapjoy(), "silent");
        // "late" covers an answer that arrives after the timeout has already failed the load.
        BaseInterstitial lateInter = interstitial(new InterstitialTapjoy(), "key", "late");
        BaseReward lateRewarded = reward(new RewardTapjoy(), "late");
        assertEquals(Collections.emptyList(), inter.events);
        assertEquals(Collections.emptyList(), rewarded.events);
        // 6000 ms takes every load past five seconds; each must then hold exactly one FAIL and
        // nothing from a late answer.
        AdapterHost.idleFor(6000);
        assertEquals(Collections.singletonList("loadFailed FAIL"), inter.events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), rewarded.events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), lateInter.events);
        assertEquals(Collections.singletonList("loadFailed FAIL"), lateRewarded.events);
    }

    @Test
    public void rewardedPlaysThroughAndRefusesASecondLoadUntilDismissed() {
        RewardTapjoy first = new RewardTapjoy();
        BaseReward base = reward(first, "reward-place");
        // A second rewarded load while the first is still loaded is refused with FAIL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), reward(new RewardTapjoy(), "reward-place").events);

        first.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClosed"), 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);
        // Once the first ad has closed, a new rewarded load succeeds again.
        assertEquals(Collections.singletonList("loadAd"), reward(new RewardTapjoy(), "reward-place").events);
    }

    @Test
    public void offerwallInitsLoadsAndShows() {
        assertEquals(Collections.singletonList("initSDKFail Network SDK Init Fail"), connectedOfferwall("").events);

        BaseOfferwall base = connectedOfferwall("key");
        OfferwallTapjoy adapter = new OfferwallTapjoy();
        adapter.loadOfferwall(base, entry("key", "wall"), option, new ARPMEntry());
        // Waits for "loadAd" rather than any event, since the base already holds "initSDKSuccess".
        AdapterHost.idleUntil(() -> base.events.contains("loadAd"), 1000);
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.contains("loadClose"), 1000);
        assertEquals(Arrays.asList("initSDKSuccess", "loadAd", "showAd", "loadClose"), base.events);

        BaseOfferwall empty = connectedOfferwall("key");
        new OfferwallTapjoy().loadOfferwall(empty, entry("key", "nofill"), option, new ARPMEntry());
        // Two events: the one from init plus the load's failure.
        AdapterHost.idleUntil(() -> empty.events.size() == 2, 1000);
        assertEquals(Arrays.asList("initSDKSuccess", "loadFailed FAIL"), empty.events);
    }

    @Test
    public void currencyAnswersTheBalanceAndSpends() {
        BaseOfferwall unconnected = connectedOfferwall("");
        // No idle follows these calls, so both failures must be recorded synchronously when setup
        // has failed.
        OfferwallTapjoy.getCurrency(unconnected);
        OfferwallTapjoy.spendCurrency(unconnected, 30);
        assertEquals(Arrays.asList("initSDKFail Network SDK Init Fail",
                "currencyFail Offerwall SDK has not been initialized",
                "currencyFail Offerwall SDK has not been initialized"), unconnected.events);

        BaseOfferwall base = connectedOfferwall("key");
        OfferwallTapjoy.getCurrency(base);
        OfferwallTapjoy.spendCurrency(base, 30);
        OfferwallTapjoy.spendCurrency(base, 500);
        // Per the assertions the balance starts at 100; spending 30 answers 70, and 500 exceeds
        // that 70, so it fails with the amount in the message.
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("initSDKSuccess", "currency coins 100", "currency coins 70",
                "currencyFail Balance too low to spend 500"), base.events);
    }
}
