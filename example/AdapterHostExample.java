/*
 * Runs one ad adapter under Robolectric the way the mediation SDK would, reaching each adapter
 * method through reflection. It resolves the adapter class from a system property and picks a base
 * object from the package segment in the class name. A static initSDK is called first, and the
 * looper runs until the base records an initSDK event. An optional currency step follows, then
 * every load method whose first parameter accepts the base is invoked. Every wait reads the base's
 * public events list; Show runs only when a loadAd or show event arrived, and the list is printed
 * last.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatec.adapter.AdapterHost;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.nativead.BaseNativeAd;
import com.prilatec.sdk.offerwall.BaseOfferwall;
import com.prilatec.sdk.reward.BaseReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Does the mediation SDK's part for one adapter: loads the class named by -Dadapter (e.g.
 * fc.adview.AdViewApplovinMax, under com.prilatec.adapter), makes the matching base, calls the
 * load method with -Dadcode, -Dpubid, -Dsize, -Dwidth, -Dheight, -Ddirect and -DuserId, waits
 * until the base hears back, calls Show() once loaded, and prints what the base recorded. A static
 * initSDK is called (and answered) first; -Dspend=N then asks an offerwall's currency and spends N.
 *
 * mvn -B test -Dtest=AdapterHostExample -Dadapter=fc.adview.AdViewApplovinMax -Dadcode=key -Dpubid=unit
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterHostExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("adapter", "fc.adview.AdViewApplovinMax");
        // A name starting with "com." is used as written; any other name is resolved under the
        // adapter package, so a short name like the default needs only its sub-package and class.
        Class<?> type = Class.forName(name.startsWith("com.") ? name : "com.prilatec.adapter." + name);
        AdEntry entry = new AdEntry(System.getProperty("adcode", ""), System.getProperty("pubid", ""),
                System.getProperty("width", "320"), System.getProperty("height", "50"),
                System.getProperty("size", "320x50"));
        // Boolean.getBoolean is true only when -Ddirect is the text "true", ignoring case; an
        // absent property gives false.
        AdOption option = new AdOption(Boolean.getBoolean("direct"), false, System.getProperty("userId", ""));

        Activity activity = AdapterHost.activity();
        Object base;
        // The segments are checked in this order and the first match wins, so a class under
        // ".reward." gets a BaseReward; a name with none of the four segments gets an offerwall
        // base.
        if (type.getName().contains(".adview.")) base = AdapterHost.bannerBase(activity, option);
        else if (type.getName().contains(".interstitial.")) base = new BaseInterstitial(activity);
        else if (type.getName().contains(".reward.")) base = new BaseReward(activity);
        else if (type.getName().contains(".nativead.")) base = new BaseNativeAd(activity, option);
        else base = new BaseOfferwall(activity);

        // The adapter needs a no-argument constructor reachable from here, or newInstance throws.
        Object adapter = type.getDeclaredConstructor().newInstance();
        @SuppressWarnings("unchecked")
        final List<String> events = (List<String>) base.getClass().getField("events").get(base);
        for (Method method : type.getMethods()) {
            // invoke gets a null receiver, so initSDK must be static; each overload with that name
            // is called and waited for in turn, up to -Dwait milliseconds (default 8000).
            if (method.getName().equals("initSDK")) {
                method.invoke(null, args(method, base, entry, option, activity));
                AdapterHost.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("initSDK")), Long.getLong("wait", 8000));
            }
        }
        // getCurrency and spendCurrency must be static and take exactly the base's runtime class;
        // -Dspend must parse as an integer, and the wait stops at two events starting with
        // "currency" or after 2000 ms.
        if (System.getProperty("spend") != null) {
            type.getMethod("getCurrency", base.getClass()).invoke(null, base);
            type.getMethod("spendCurrency", base.getClass(), int.class).invoke(null, base, Integer.getInteger("spend"));
            AdapterHost.idleUntil(() -> events.stream().filter(e -> e.startsWith("currency")).count() == 2, 2000);
        }
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // Only methods whose first parameter accepts this base count as its load calls, so a
            // load for another ad type is skipped; every match is invoked on the adapter instance.
            if (method.getName().startsWith("load") && params.length > 0 && params[0].isInstance(base)) {
                method.invoke(adapter, args(method, base, entry, option, activity));
            }
        }
        // Stops at the first outcome: loadAd or show for a ready ad, loadSuccess for a banner, or
        // any event starting with loadFailed.
        AdapterHost.idleUntil(() -> events.contains("loadAd") || events.contains("show")
                || events.contains("loadSuccess") || events.stream().anyMatch(e -> e.startsWith("loadFailed")),
                Long.getLong("wait", 8000));
        // A banner's loadSuccess or any failure skips Show; only loadAd or show leads to it.
        if (events.contains("loadAd") || events.contains("show")) {
            type.getMethod("Show").invoke(adapter);
        }
        // Gives callbacks triggered by Show a second of looper time before the list is printed.
        AdapterHost.idleFor(1000);
        System.out.println("events: " + events);
    }

    /** Hands each parameter what the host would: the base, the entry, the option, a label, views. */
    private static Object[] args(Method method, Object base, AdEntry entry, AdOption option, Activity activity) {
        // Each parameter takes the first matching kind of value, and any other type stays null;
        // the base is tested first, so a parameter typed Object also gets the base.
        Class<?>[] params = method.getParameterTypes();
        Object[] args = new Object[params.length];
        // A new layout on each call: a ViewGroup parameter receives it, and new TextView and
        // ImageView parameters are added to it so that they have a parent.
        LinearLayout layout = new LinearLayout(activity);
        for (int i = 0; i < params.length; i++) {
            if (params[i].isInstance(base)) args[i] = base;
            else if (params[i] == AdEntry.class) args[i] = entry;
            else if (params[i] == AdOption.class) args[i] = option;
            else if (params[i] == ARPMEntry.class) args[i] = new ARPMEntry();
            else if (params[i] == ViewGroup.class) args[i] = layout;
            else if (params[i] == TextView.class) layout.addView((View) (args[i] = new TextView(activity)));
            else if (params[i] == ImageView.class) layout.addView((View) (args[i] = new ImageView(activity)));
        }
        return args;
    }
}
