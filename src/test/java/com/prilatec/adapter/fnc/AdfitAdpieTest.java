/*
 * Tests the Adfit banner and the AdPie banner and interstitial adapters through the event names
 * that their bases record. The Adfit helper passes the client id as the entry's first field, with
 * an empty second field. The AdPie helpers pass app with the slot as the second field. All three
 * helpers wait for a first event. Besides events, the tests check child view counts, the base's
 * own layout params and AdPie SDK initialisation.
 */
package com.prilatec.adapter.fnc;

import android.app.Activity;
import android.view.ViewGroup;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.adview.AdViewAdfit;
import com.prilatec.adapter.fnc.adview.AdViewAdpie;
import com.prilatec.adapter.fnc.interstitial.InterstitialAdpie;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdfitAdpieTest {
    private final Activity activity = AdapterHost.activity();
    private final AdOption option = new AdOption(false, false, "");

    /**
     * The code fills the first AdEntry field and the slot the second, and the size is fixed at
     * 320x50.
     */
    private static AdEntry entry(String code, String slot) {
        return new AdEntry(code, slot, "320", "50", "320x50");
    }

    private BaseAdView adfit(AdViewAdfit adapter, String clientId) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdview(base, entry(clientId, ""), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    private BaseAdView adpie(AdViewAdpie adapter, String slot) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdview(base, entry("app", slot), new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    private BaseInterstitial interstitial(InterstitialAdpie adapter, String slot, AdOption opt) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry("app", slot), opt, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void adfitBannerFollowsPauseResumeAndDestroy() {
        AdViewAdfit adapter = new AdViewAdfit();
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        // A pause right after the load holds back any result: after 200 idled ms nothing is
        // recorded, and the success arrives only after resume.
        adapter.loadAdview(base, entry("client", ""), new ARPMEntry());
        adapter.onPause();
        AdapterHost.idleFor(200);
        assertEquals(Collections.emptyList(), base.events);
        adapter.onResume();
        AdapterHost.idleUntil(() -> base.events.size() == 2, 1000);
        // Unlike the other banners, Adfit records label before loadSuccess.
        assertEquals(Arrays.asList("label", "loadSuccess"), base.events);
        assertEquals(1, base.getChildCount());
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void adfitFailures() {
        // Client id nofill gives NOFILL and adds no view, while an empty client id gives FAIL.
        BaseAdView noFill = adfit(new AdViewAdfit(), "nofill");
        assertEquals(Collections.singletonList("loadFailed NOFILL"), noFill.events);
        assertEquals(0, noFill.getChildCount());
        assertEquals(Collections.singletonList("loadFailed FAIL"), adfit(new AdViewAdfit(), "").events);
    }

    @Test
    public void adpieBannerKeepsTheBaseParamsAndLoads() {
        AdViewAdpie adapter = new AdViewAdpie();
        BaseAdView base = adpie(adapter, "banner-slot");
        // A first AdPie load is expected to leave the SDK initialised.
        assertTrue(AdPieSDK.getInstance().isInitialized());
        // The base's own params stay MATCH_PARENT after the ad view is added.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, base.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, base.getLayoutParams().height);
        // An AdPie banner success records loadSuccess alone, with no label.
        assertEquals(Collections.singletonList("loadSuccess"), base.events);
        assertEquals(1, base.getChildCount());
        adapter.onDestroy();
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void adpieBannerFailures() {
        assertEquals(Collections.singletonList("loadFailed NOFILL"), adpie(new AdViewAdpie(), "nofill").events);

        // This base is built with the constructor instead of AdapterHost.bannerBase and loaded
        // without waiting. It is expected to fail at once with FAIL.
        BaseAdView detached = new BaseAdView(activity, option);
        new AdViewAdpie().loadAdview(detached, entry("app", "banner-slot-2"), new ARPMEntry());
        assertEquals(Collections.singletonList("loadFailed FAIL"), detached.events);
    }

    @Test
    public void adpieInterstitialLoadsAndShows() {
        InterstitialAdpie adapter = new InterstitialAdpie();
        BaseInterstitial base = interstitial(adapter, "slot", option);
        // Show follows the helper's wait on loadAd, and three more events follow: showAd, label
        // and loadClose.
        adapter.Show();
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
    }

    @Test
    public void adpieInterstitialDirectAndNoFill() {
        // Direct mode records show, and slot nofill records NOFILL.
        assertEquals(Collections.singletonList("show"),
                interstitial(new InterstitialAdpie(), "slot-direct", new AdOption(true, false, "")).events);
        assertEquals(Collections.singletonList("loadFailed NOFILL"),
                interstitial(new InterstitialAdpie(), "nofill", option).events);
    }
}
