/*
 * Checks the IronSource banner, interstitial and rewarded adapters through the ordered event names
 * that their bases record. Banner loads wait for a first event. The interstitial and rewarded
 * helpers return right after the load, so a test can watch what a second load does while the first
 * is pending, showing or closed. Several tests expect a later load with the same app key to be
 * refused with FAIL until the earlier ad closes or fails to show. Because of this, the order of
 * loads and Show calls inside each test matters. The last test changes the screen qualifiers and
 * sets portrait again before it ends.
 */
package com.prilatec.adapter.fc;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fc.adview.AdViewIronSource;
import com.prilatec.adapter.fc.interstitial.InterstitialIronSource;
import com.prilatec.adapter.fc.reward.RewardIronSource;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.reward.BaseReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");
    /**
     * Direct option: with the first flag true, a successful load reports show instead of loadAd.
     */
    private final AdOption direct = new AdOption(true, false, "");

    /**
     * Width and height are fixed at 320 and 50, so only the app key, placement and size string
     * change between cases.
     */
    private static AdEntry entry(String appKey, String placement, String size) {
        return new AdEntry(appKey, placement, "320", "50", size);
    }

    /**
     * The wait checks for at least size events rather than exactly that many, so the exact-list
     * assertion after it still catches any extra events.
     */
    private static void idle(List<String> events, int size) {
        AdapterHost.idleUntil(() -> events.size() >= size, 1000);
    }

    private BaseAdView banner(AdViewIronSource adapter, String placement, String size) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdView(base, entry("key", placement, size), new ARPMEntry());
        idle(base.events, 1);
        return base;
    }

    /**
     * Measures with UNSPECIFIED specs and formats the result as width x height. The result is
     * compared with the requested size string.
     */
    private static String measured(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void bannerIsAddedInItsSizeAndFollowsTheLifecycle() {
        AdViewIronSource adapter = new AdViewIronSource();
        BaseAdView base = banner(adapter, "placement", "300x250");
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        // The child is expected to measure 300x250, the size that was requested.
        assertEquals("300x250", measured(base.getChildAt(0)));
        // Resume and pause are called between the load and destroy. Destroy is then expected to
        // remove the banner view.
        adapter.onResume();
        adapter.onPause();
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());

        // A 728x90 request is expected to measure 320x50.
        assertEquals("320x50", measured(banner(new AdViewIronSource(), "placement", "728x90").getChildAt(0)));
    }

    @Test
    public void bannerFailures() {
        // This base is built and loaded without waiting, because an empty placement is expected to
        // fail at once inside loadAdView.
        BaseAdView empty = AdapterHost.bannerBase(activity, option);
        new AdViewIronSource().loadAdView(empty, entry("key", "", "320x50"), new ARPMEntry());
        assertEquals(Collections.singletonList("loadFailed FAIL"), empty.events);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner(new AdViewIronSource(), "nofill", "320x50").events);
    }

    @Test
    public void bannerTimesOutOnceAfterFiveSeconds() {
        // With placement silent, the helper's wait ends with no event recorded. Only after 6000
        // idled ms is one FAIL recorded, and no more than one.
        BaseAdView base = banner(new AdViewIronSource(), "silent", "320x50");
        assertEquals(Collections.emptyList(), base.events);
        AdapterHost.idleFor(6000);
        assertEquals(Collections.singletonList("loadFailed FAIL"), base.events);
    }

    private BaseInterstitial interstitial(InterstitialIronSource adapter, String appKey, String placement, AdOption opt) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry(appKey, placement, "320x50"), opt, new ARPMEntry());
        return base;
    }

    @Test
    public void interstitialShowsAndRefusesLoadsUntilClosed() {
        InterstitialIronSource adapter = new InterstitialIronSource();
        // This first load leaves the adapter holding a loaded ad for is-key.
        BaseInterstitial base = interstitial(adapter, "is-key", "placement", option);
        idle(base.events, 1);
        assertEquals(Collections.singletonList("loadAd"), base.events);
        // A second adapter with the same app key is refused with FAIL while the first ad is loaded
        // but not yet shown.
        BaseInterstitial refused = interstitial(new InterstitialIronSource(), "is-key", "placement", option);
        assertEquals(Collections.singletonList("loadFailed FAIL"), refused.events);

        // Show records showAd and label at once, before any idling.
        adapter.Show();
        assertEquals(Arrays.asList("loadAd", "showAd", "label"), base.events);
        // Loads with the same key are still refused while the ad is showing.
        BaseInterstitial whileShowing = interstitial(new InterstitialIronSource(), "is-key", "placement", option);
        assertEquals(Collections.singletonList("loadFailed FAIL"), whileShowing.events);
        // loadClose is recorded only after idling.
        idle(base.events, 4);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);

        // Once the ad has closed, a new adapter with the same key can load again. In direct mode
        // it records show, and its Show adds the same three events as a normal show.
        InterstitialIronSource next = new InterstitialIronSource();
        BaseInterstitial again = interstitial(next, "is-key", "placement", direct);
        idle(again.events, 1);
        assertEquals(Collections.singletonList("show"), again.events);
        next.Show();
        idle(again.events, 4);
        assertEquals(Arrays.asList("show", "showAd", "label", "loadClose"), again.events);
    }

    @Test
    public void interstitialNoFillEmptyPlacementThenALoadIsAccepted() {
        // App key nofill is expected to end in NOFILL after idling. An empty placement then fails
        // at once with FAIL.
        BaseInterstitial nofill = interstitial(new InterstitialIronSource(), "nofill", "placement", option);
        idle(nofill.events, 1);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
        BaseInterstitial empty = interstitial(new InterstitialIronSource(), "is-key2", "", option);
        assertEquals(Collections.singletonList("loadFailed FAIL"), empty.events);

        // A load with is-key2 right after the empty-placement failure is accepted and plays
        // through to loadClose.
        InterstitialIronSource adapter = new InterstitialIronSource();
        BaseInterstitial base = interstitial(adapter, "is-key2", "placement", option);
        idle(base.events, 1);
        adapter.Show();
        idle(base.events, 4);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
    }

    private BaseReward reward(RewardIronSource adapter, String appKey, String placement, AdOption opt) {
        BaseReward base = new BaseReward(activity);
        adapter.loadReward(base, entry(appKey, placement, "320x50"), opt, new ARPMEntry());
        return base;
    }

    @Test
    public void rewardedPlaysThroughAndRefusesASecondPendingLoad() {
        RewardIronSource adapter = new RewardIronSource();
        BaseReward base = reward(adapter, "rw-key", "placement", option);
        // This load runs before the first one has been idled, so it is refused with FAIL while the
        // first is still pending, and the refusal is recorded at once.
        BaseReward refused = reward(new RewardIronSource(), "rw-key", "placement", option);
        assertEquals(Collections.singletonList("loadFailed FAIL"), refused.events);
        idle(base.events, 1);
        assertEquals(Collections.singletonList("loadAd"), base.events);
        // Resume and pause between the load and Show are expected to leave the loaded ad ready to
        // show.
        adapter.onResume();
        adapter.onPause();

        adapter.Show();
        // A rewarded ad that plays through adds five events after loadAd: showAd, label,
        // loadOpened, loadCompleted and loadClosed.
        idle(base.events, 6);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);
    }

    @Test
    public void rewardedNoFillEmptyPlacementAndDirect() {
        // These are the same no-fill and empty-placement cases as for the interstitial, followed
        // by a direct load whose show sequence starts from show.
        BaseReward nofill = reward(new RewardIronSource(), "nofill", "placement", option);
        idle(nofill.events, 1);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), nofill.events);
        BaseReward empty = reward(new RewardIronSource(), "rw-key2", "", option);
        assertEquals(Collections.singletonList("loadFailed FAIL"), empty.events);

        RewardIronSource adapter = new RewardIronSource();
        BaseReward base = reward(adapter, "rw-key2", "placement", direct);
        idle(base.events, 1);
        adapter.Show();
        idle(base.events, 6);
        assertEquals(Arrays.asList("show", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);
    }

    @Test
    public void bannerAnsweringAfterTheTimeoutReportsOnlyTheTimeout() {
        // Placement late: after 6500 idled ms the test expects only the timeout's FAIL and no
        // child view, whatever arrives after the timeout.
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        new AdViewIronSource().loadAdView(base, entry("key", "late", "320x50"), new ARPMEntry());
        AdapterHost.idleFor(6500);
        assertEquals(Collections.singletonList("loadFailed FAIL"), base.events);
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void interstitialShowFailureIsReportedAndAcceptsTheNextLoad() {
        InterstitialIronSource adapter = new InterstitialIronSource();
        // Placement showfail loads normally, but its show ends in FAIL where a normal show ends in
        // loadClose.
        BaseInterstitial base = interstitial(adapter, "is-key3", "showfail", option);
        idle(base.events, 1);
        adapter.Show();
        idle(base.events, 4);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadFailed FAIL"), base.events);

        // After that show failure, a new adapter is accepted again for the same key.
        InterstitialIronSource next = new InterstitialIronSource();
        BaseInterstitial again = interstitial(next, "is-key3", "placement", option);
        idle(again.events, 1);
        next.Show();
        idle(again.events, 4);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), again.events);
    }

    @Test
    public void rewardedSecondLoadOfTheSameListenerKeepsItsLoadedAd() {
        RewardIronSource adapter = new RewardIronSource();
        BaseReward base = reward(adapter, "rw-key3", "placement", option);
        idle(base.events, 1);
        // A second load on the same adapter and base is refused with FAIL, yet the ad that was
        // already loaded still shows. That gives seven events, with the FAIL in second place.
        adapter.loadReward(base, entry("rw-key3", "placement", "320x50"), option, new ARPMEntry());
        adapter.Show();
        idle(base.events, 7);
        assertEquals(Arrays.asList("loadAd", "loadFailed FAIL", "showAd", "label", "loadOpened", "loadCompleted", "loadClosed"), base.events);
    }

    @Test
    public void rewardedLoadAfterARotationWhileAnAdShowsDropsThatAdWithoutACrash() {
        RewardIronSource adapter = new RewardIronSource();
        BaseReward first = reward(adapter, "rw-key4", "placement", option);
        idle(first.events, 1);
        // The screen turns to landscape between the load and Show. The second adapter's load
        // during the show is accepted, and the first base never gets a close or failure event.
        RuntimeEnvironment.setQualifiers("+land");
        adapter.Show();
        BaseReward second = reward(new RewardIronSource(), "rw-key4", "placement", option);
        idle(second.events, 1);
        assertEquals(Arrays.asList("loadAd", "showAd", "label"), first.events);
        assertEquals(Collections.singletonList("loadAd"), second.events);

        // Back to portrait, and three portrait loads so the next tests see no rotation.
        RuntimeEnvironment.setQualifiers("+port");
        // Each of these loads has an empty placement, so none of them waits for a result.
        for (int i = 0; i < 3; i++) reward(new RewardIronSource(), "rw-key4", "", option);
    }
}
