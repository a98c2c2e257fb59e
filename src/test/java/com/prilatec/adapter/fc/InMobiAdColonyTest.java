/*
 * Drives the InMobi banner adapter and the AdColony interstitial adapter under Robolectric, then
 * compares the ordered event names that each base records in its events list. The helpers build an
 * AdEntry and call the adapter's load method. They then idle until the base holds at least one
 * event, so an assertion made right after a helper sees the first outcome. Banner tests also read
 * the pixel sizes in the child view's layout params. AdColony tests call onResume and Show in set
 * orders to check when an extra load request follows.
 */
package com.prilatec.adapter.fc;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fc.adview.AdViewInMobi;
import com.prilatec.adapter.fc.interstitial.InterstitialAdColony;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdColonyTest {
    /**
     * One activity from the host helper is the context for every base built in this class.
     */
    private final Activity activity = AdapterHost.activity();
    /**
     * The first flag is false here. Tests that pass true instead expect the single event "show"
     * where this option gives "loadAd".
     */
    private final AdOption option = new AdOption(false, false, "");

    /**
     * The AdEntry width and height stay 320 and 50, so between cases only the account, placement
     * and size string vary.
     */
    private BaseAdView banner(AdViewInMobi adapter, String accountId, String placement, String size) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdView(base, new AdEntry(accountId, placement, "320", "50", size), new ARPMEntry());
        // The helper waits on the first recorded event, so callers can assert on the outcome
        // straight away.
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    private BaseInterstitial interstitial(InterstitialAdColony adapter, String zone, AdOption opt) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, new AdEntry("app", zone, "320", "50", "320x50"), opt, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void inMobiBannerIsSizedAddedAndDestroyed() {
        // Layout params hold pixels, so the expected sizes are dp times density. For example, 300
        // dp at density 1.5 gives Math.round(450.0) = 450.
        float density = activity.getResources().getDisplayMetrics().density;
        AdViewInMobi adapter = new AdViewInMobi();
        BaseAdView base = banner(adapter, "account", "1001", "300x250");
        // A success records loadSuccess before label.
        assertEquals(Arrays.asList("loadSuccess", "label"), base.events);
        View view = base.getChildAt(0);
        assertEquals(Math.round(300 * density), view.getLayoutParams().width);
        assertEquals(Math.round(250 * density), view.getLayoutParams().height);
        // Destroy is expected to remove the ad view from the base.
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());

        // A 728x90 request is expected to come back at 320x50. At density 2, for example, the
        // params read 640 by 100.
        View small = banner(new AdViewInMobi(), "account", "1002", "728x90").getChildAt(0);
        assertEquals(Math.round(320 * density), small.getLayoutParams().width);
        assertEquals(Math.round(50 * density), small.getLayoutParams().height);
    }

    @Test
    public void inMobiFailures() {
        // The placement "unit" is not numeric, and the test expects a single FAIL and no child
        // view.
        BaseAdView notANumber = banner(new AdViewInMobi(), "account", "unit", "320x50");
        assertEquals(Collections.singletonList("loadFailed FAIL"), notANumber.events);
        assertEquals(0, notANumber.getChildCount());
        // An empty account id with a numeric placement also ends in a single FAIL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewInMobi(), "", "1003", "320x50").events);
    }

    @Test
    public void adColonyLoadsShowsAndReloadsOnResume() {
        InterstitialAdColony adapter = new InterstitialAdColony();
        // A resume right after a successful load must not request another ad: after 200 idled ms
        // the list still holds only loadAd.
        BaseInterstitial base = interstitial(adapter, "zone", option);
        adapter.onResume();
        AdapterHost.idleFor(200);
        assertEquals(Collections.singletonList("loadAd"), base.events);
        // Show is expected to add showAd, label and loadClose, in that order.
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
        // After that close, a resume starts a new load, which is recorded as a fifth event,
        // loadAd.
        adapter.onResume();
        AdapterHost.idleUntil(() -> base.events.size() == 5, 1000);
        assertEquals("loadAd", base.events.get(4));
    }

    @Test
    public void adColonyDirectAndNoFill() {
        // With the first AdOption flag set to true, a successful load records show instead of
        // loadAd.
        assertEquals(Collections.singletonList("show"),
                interstitial(new InterstitialAdColony(), "zone-direct", new AdOption(true, false, "")).events);

        InterstitialAdColony adapter = new InterstitialAdColony();
        BaseInterstitial base = interstitial(adapter, "nofill", option);
        assertEquals(Collections.singletonList("loadFailed NOFILL"), base.events);
        // After a no-fill, a resume retries the load, which fails the same way and adds a second
        // NOFILL.
        adapter.onResume();
        AdapterHost.idleUntil(() -> base.events.size() == 2, 1000);
        assertEquals(Arrays.asList("loadFailed NOFILL", "loadFailed NOFILL"), base.events);
    }

    @Test
    public void adColonyResumeBeforeALoadOrWhileItsRequestIsPendingRequestsNothing() {
        // Resume is called on an adapter that never loaded, and the test only needs that call to
        // complete without an exception.
        new InterstitialAdColony().onResume();
        InterstitialAdColony adapter = new InterstitialAdColony();
        BaseInterstitial base = new BaseInterstitial(activity);
        // The load runs without the helper's wait, so the resume that follows runs before any
        // idling. The list must still end with the one loadAd.
        adapter.loadInterstitial(base, new AdEntry("app", "zone", "320", "50", "320x50"), option, new ARPMEntry());
        adapter.onResume();
        AdapterHost.idleFor(200);
        assertEquals(Collections.singletonList("loadAd"), base.events);
    }
}
