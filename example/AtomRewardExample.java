import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopActivity;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopListener;
import com.prilatec.adapter.fnc.reward.atom.RewardedVideoAdop;
import com.prilatec.adapter.fnc.reward.atom.TrackingServer;
import com.prilatec.sdk.AdEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the mediation SDK's part for the in-house rewarded video: makes it from the ad code
 * -Dadcode (JSON), loads and shows it, presses Close on its screen, and prints the listener's
 * calls and the tracking requests that a server on this machine received.
 *
 * mvn -B test -Dtest=AtomRewardExample -Dadcode='{"ui":"u1","gi":"g1","ci":"c1","tr":"kr"}'
 */
@RunWith(RobolectricTestRunner.class)
public class AtomRewardExample {

    @Test
    public void run() throws Exception {
        TrackingServer server = new TrackingServer();
        Activity host = AdapterHost.activity();
        RewardedVideoAdop ad = new RewardedVideoAdop(host, new AdEntry(System.getProperty("adcode", "{}"), "", "", "", ""));
        ad.setRewardAdopListener(new RewardAdopListener() {
            @Override public void onLoadAd() { System.out.println("onLoadAd"); }
            @Override public void onShowAd() { System.out.println("onShowAd"); }
            @Override public void onRewardAd() { System.out.println("onRewardAd"); }
            @Override public void onCloseAd() { System.out.println("onCloseAd"); }
        });
        ad.loadAd();
        ad.show();
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        card.getChildAt(0).performClick();
        AdapterHost.idleUntil(() -> server.queries.size() == 2, 5000);
        System.out.println("finishing: " + screen.isFinishing());
        for (String query : server.queries) System.out.println("tracked: " + query);
        server.stop();
    }
}
