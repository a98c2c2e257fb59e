/*
 * Tests RewardedVideoAdop, which parses its ad code as JSON, reports to a RewardAdopListener and
 * sends tracking requests to a local TrackingServer. The listener in the helpers appends each
 * callback's name to a list, and the server keeps each request's query string, so tests compare
 * both in order. Showing starts RewardAdopActivity with the parsed RewardAdopEntry, and a click on
 * its card rewards, closes and sends a "close" tracking request.
 */
package com.prilatec.adapter.fnc.reward.atom;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.sdk.AdEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdopTest {
    /**
     * Its constructor throws IOException, which is why the test class constructor below must
     * declare a checked exception.
     */
    private final TrackingServer server = new TrackingServer();
    private final Activity host = AdapterHost.activity();
    private final List<String> calls = new ArrayList<>();

    /**
     * Exists only to declare the exception: a field initializer that throws a checked exception
     * needs every constructor to declare it.
     */
    public RewardedVideoAdopTest() throws Exception {
    }

    @After
    public void stopServer() {
        // Stopping frees the port and clears the system property, so the next test's server sets
        // its own address.
        server.stop();
    }

    private RewardedVideoAdop ad(String adcode) throws Exception {
        return ad(adcode, calls);
    }

    /**
     * The list parameter lets a second ad record into its own list, so its calls can be told apart
     * from the first's.
     */
    private RewardedVideoAdop ad(String adcode, List<String> calls) throws Exception {
        RewardedVideoAdop ad = new RewardedVideoAdop(host, new AdEntry(adcode, "", "", "", ""));
        ad.setRewardAdopListener(new RewardAdopListener() {
            @Override public void onLoadAd() { calls.add("onLoadAd"); }
            @Override public void onShowAd() { calls.add("onShowAd"); }
            @Override public void onRewardAd() { calls.add("onRewardAd"); }
            @Override public void onCloseAd() { calls.add("onCloseAd"); }
        });
        return ad;
    }

    @Test
    public void loadTracksTheImpressionWithTheEntrysValues() throws Exception {
        // JSON keys ui, gi, area_idx and tr become the query's u, g, ar and rg; the number 7 is
        // sent as "7", and every absent key is sent as the text "null".
        ad("{\"ui\":\"u1\",\"gi\":7,\"area_idx\":\"a3\",\"tr\":\"kr\"}").loadAd();
        // "onLoadAd" is recorded at once, while the tracking request arrives later and needs the
        // wait below.
        assertEquals(Arrays.asList("onLoadAd"), calls);
        assertTrue(AdapterHost.idleUntil(() -> server.queries.size() == 1, 5000));
        assertEquals("u=u1&g=7&c=null&cm=null&ta=null&i=null&ig=null&ar=a3&tp=null&pa=null&pf=null&pp=null&rg=kr&ty=imp",
                server.queries.get(0));
    }

    @Test
    public void anAdCodeThatIsNotJsonThrowsTheParsersMessage() {
        try {
            ad("not json");
            fail();
        } catch (Exception e) {
            // The constructor lets the JSON parser's error escape, so its message names the
            // expected object start.
            assertTrue(e.getMessage(), e.getMessage().contains("Expected BEGIN_OBJECT"));
        }
    }

    @Test
    public void showOpensTheScreenAndCloseTracksRewardsAndFinishes() throws Exception {
        RewardedVideoAdop ad = ad("{\"ui\":\"u2\"}");
        ad.show();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardAdopActivity.class.getName(), started.getComponent().getClassName());
        // The whole parsed entry travels to the screen as a Serializable extra under "adcode".
        assertEquals("u2", ((RewardAdopEntry) started.getSerializableExtra("adcode")).getUi());

        // The screen is built from the captured intent so it receives the same entry.
        Activity screen = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
        // Pause and resume must not add any listener calls; the list below holds only the three
        // from the click.
        ad.onPause();
        ad.onResume();
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(card instanceof RewardAdopCard);
        // Clicking the card's first child rewards, closes, finishes the screen and sends one
        // "close" request; no "imp" request is sent, since loadAd was never called.
        card.getChildAt(0).performClick();

        assertEquals(Arrays.asList("onShowAd", "onRewardAd", "onCloseAd"), calls);
        assertTrue(screen.isFinishing());
        assertTrue(AdapterHost.idleUntil(() -> server.queries.size() == 1, 5000));
        assertTrue(server.queries.get(0), server.queries.get(0).startsWith("u=u2&") && server.queries.get(0).endsWith("&ty=close"));
    }

    @Test
    public void theFirstOfTwoAdsShowsTracksAndRewardsItsOwn() throws Exception {
        RewardedVideoAdop first = ad("{\"ui\":\"u1\"}");
        List<String> secondCalls = new ArrayList<>();
        // Created but never loaded or shown; its list must stay empty.
        ad("{\"ui\":\"u2\"}", secondCalls);
        first.loadAd();
        first.show();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("u1", ((RewardAdopEntry) started.getSerializableExtra("adcode")).getUi());
        Activity screen = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();

        assertEquals(Arrays.asList("onLoadAd", "onShowAd", "onRewardAd", "onCloseAd"), calls);
        assertEquals(Collections.emptyList(), secondCalls);
        // Two requests, the "imp" from loadAd and the "close" from the click, and both carry the
        // first ad's u value.
        assertTrue(AdapterHost.idleUntil(() -> server.queries.size() == 2, 5000));
        for (String query : server.queries) assertTrue(query, query.startsWith("u=u1&"));
    }
}
