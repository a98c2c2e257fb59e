/*
 * Robolectric tests that drive the AdViewCauly, InterstitialCauly and NativeCauly adapters through
 * their load calls into fresh base objects, then compare the ordered event strings each base
 * recorded. Per the assertions, the app code in the entry picks the outcome: "nofill" and "noads"
 * give a NOFILL failure, an empty code gives FAIL, and "silent" gives no answer at all. Each
 * helper loads and then idles through AdapterHost until the first event appears or 1000 ms pass,
 * so callbacks posted later are seen before the asserts run.
 */
package com.prilatec.adapter.fnc;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.adview.AdViewCauly;
import com.prilatec.adapter.fnc.interstitial.InterstitialCauly;
import com.prilatec.adapter.fnc.nativead.NativeCauly;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.nativead.BaseNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaulyTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own activity and
     * option.
     */
    private final Activity activity = AdapterHost.activity();
    /**
     * Both flags false; interstitialDirectShowsAndNoFillMaps sets the first flag true, which turns
     * the recorded "loadAd" into a single "show".
     */
    private final AdOption option = new AdOption(false, false, "");

    /**
     * Only the app code varies; every entry asks for the same 320 by 50 size.
     */
    private static AdEntry entry(String appCode) {
        return new AdEntry(appCode, "", "320", "50", "320x50");
    }

    private BaseAdView banner(AdViewCauly adapter, String appCode) {
        BaseAdView base = AdapterHost.bannerBase(activity, option);
        adapter.loadAdview(base, entry(appCode), new ARPMEntry());
        // Checked before any idling, so the adapter must attach its view during loadAdview itself,
        // even for codes that later fail.
        assertEquals(1, base.getChildCount());
        // For "silent" no event comes, so this call simply idles the whole 1000 ms limit and
        // returns an empty list.
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    private BaseInterstitial interstitial(InterstitialCauly adapter, String appCode, AdOption opt) {
        BaseInterstitial base = new BaseInterstitial(activity);
        adapter.loadInterstitial(base, entry(appCode), opt, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void bannerIsAddedAtOnceAndReportsTheAd() {
        // A filled banner records exactly two events, "loadSuccess" and then "label", in that
        // order.
        assertEquals(Arrays.asList("loadSuccess", "label"), banner(new AdViewCauly(), "banner-app").events);
    }

    @Test
    public void bannerFailures() {
        assertEquals(Collections.singletonList("loadFailed NOFILL"), banner(new AdViewCauly(), "nofill").events);
        // An empty app code maps to FAIL, not NOFILL.
        assertEquals(Collections.singletonList("loadFailed FAIL"), banner(new AdViewCauly(), "").events);
    }

    @Test
    public void bannerTimesOutAfterThreeSecondsUnlessPaused() {
        AdViewCauly paused = new AdViewCauly();
        // This adapter has already idled about 1000 ms inside banner() when it is paused, well
        // short of the three-second timeout.
        BaseAdView pausedBase = banner(paused, "silent");
        paused.onPause();
        // Unpaused twin; after its own 1000 ms wait it still has no event, since the timeout has
        // not yet run out.
        BaseAdView base = banner(new AdViewCauly(), "silent");
        assertEquals(Collections.emptyList(), base.events);
        // 3500 ms more puts both loads past three seconds: only the unpaused one reports FAIL, so
        // onPause must stop the pending timeout.
        AdapterHost.idleFor(3500);
        assertEquals(Collections.singletonList("loadFailed FAIL"), base.events);
        assertEquals(Collections.emptyList(), pausedBase.events);
    }

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialCauly adapter = new InterstitialCauly();
        BaseInterstitial base = interstitial(adapter, "interstitial-app", option);
        // Show is only called after load reported; the same adapter keeps the loaded ad between
        // the two calls.
        adapter.Show();
        // Waits for all four events because showing, the label and closing arrive after Show
        // returns.
        AdapterHost.idleUntil(() -> base.events.size() == 4, 1000);
        assertEquals(Arrays.asList("loadAd", "showAd", "label", "loadClose"), base.events);
    }

    @Test
    public void interstitialDirectShowsAndNoFillMaps() {
        assertEquals(Collections.singletonList("show"),
                interstitial(new InterstitialCauly(), "direct-app", new AdOption(true, false, "")).events);
        assertEquals(Collections.singletonList("loadFailed NOFILL"),
                interstitial(new InterstitialCauly(), "nofill", option).events);
    }

    /**
     * The helper takes title and body before the images, while loadNativeAd expects icon, title,
     * body, image; the call below reorders them.
     */
    private BaseNativeAd loadNative(NativeCauly adapter, String appCode, LinearLayout layout,
                                    TextView title, TextView body, ImageView icon, ImageView image) {
        BaseNativeAd base = new BaseNativeAd(activity, option);
        adapter.loadNativeAd(base, entry(appCode), layout, icon, title, body, image, new ARPMEntry());
        AdapterHost.idleUntil(() -> !base.events.isEmpty(), 1000);
        return base;
    }

    @Test
    public void nativeFillsTheLayoutAndOpensTheLinkOnClick() {
        NativeCauly adapter = new NativeCauly();
        LinearLayout layout = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView body = new TextView(activity);
        ImageView icon = new ImageView(activity);
        ImageView image = new ImageView(activity);
        BaseNativeAd base = loadNative(adapter, "native-app", layout, title, body, icon, image);
        assertEquals(Collections.singletonList("loadSuccess"), base.events);
        assertEquals("Stand-in title", title.getText().toString());
        assertEquals("Stand-in description", body.getText().toString());
        assertNotNull(icon.getDrawable());
        assertNotNull(image.getDrawable());
        // On success the adapter puts the base's inner container into the caller's layout as its
        // first child.
        assertEquals(base.getNativeAdInnerContainer(), layout.getChildAt(0));

        // A click on the layout must start an ACTION_VIEW intent for the landing link and add
        // "onClicked" after "loadSuccess".
        layout.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/landing", opened.getDataString());
        assertEquals(Arrays.asList("loadSuccess", "onClicked"), base.events);
        // Released at the end so the loaded ad does not outlive the test.
        adapter.nativeOnDestroy();
    }

    @Test
    public void nativeFailures() {
        LinearLayout layout = new LinearLayout(activity);
        TextView text = new TextView(activity);
        ImageView view = new ImageView(activity);
        assertEquals(Collections.singletonList("loadFailed NOFILL"),
                loadNative(new NativeCauly(), "nofill", layout, text, text, view, view).events);
        assertEquals(Collections.singletonList("loadFailed FAIL"),
                loadNative(new NativeCauly(), "", layout, text, text, view, view).events);
        assertEquals(Collections.singletonList("loadFailed NOFILL"),
                loadNative(new NativeCauly(), "noads", layout, text, text, view, view).events);
        // None of the three failed loads adds anything to the layout.
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void nativeLoadsAgainIntoTheSameViews() {
        NativeCauly adapter = new NativeCauly();
        BaseNativeAd base = new BaseNativeAd(activity, option);
        LinearLayout layout = new LinearLayout(activity);
        TextView text = new TextView(activity);
        ImageView view = new ImageView(activity);
        for (int i = 1; i <= 2; i++) {
            // Copy of i that the lambda can capture; waiting for exactly i events keeps the second
            // load from being judged by the first one's "loadSuccess".
            int loads = i;
            // Reusing one adapter, base and set of views checks that a second load into already
            // filled views succeeds again.
            adapter.loadNativeAd(base, entry("native-app"), layout, view, text, text, view, new ARPMEntry());
            AdapterHost.idleUntil(() -> base.events.size() == loads, 1000);
        }
        assertEquals(Arrays.asList("loadSuccess", "loadSuccess"), base.events);
    }
}
