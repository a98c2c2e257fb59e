package com.prilatec.adapter;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.adview.BaseAdView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the mediation SDK does around an adapter in the tests and the example: a started activity,
 * a banner base inside its content view, and a main looper run in real time.
 */
public final class AdapterHost {
    private AdapterHost() {
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A banner base sitting in a parent layout that is the activity's content view. */
    public static BaseAdView bannerBase(Activity activity, AdOption option) {
        FrameLayout root = new FrameLayout(activity);
        BaseAdView base = new BaseAdView(activity, option);
        root.addView(base);
        activity.setContentView(root);
        return base;
    }

    /** Runs the main looper until done holds or the time is up; returns whether done holds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static void idleFor(long millis) {
        idleUntil(() -> false, millis);
    }
}
