// Stand-in for the mediation SDK's native base: a FrameLayout that records what the adapter
// reports in `events`, with an inner container the adapter places in its layout.
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseNativeAd extends FrameLayout {
    public final List<String> events = new ArrayList<>();
    public AdOption adOpt;
    private final FrameLayout innerContainer;

    public BaseNativeAd(Activity activity, AdOption adOpt) {
        super(activity);
        this.adOpt = adOpt;
        innerContainer = new FrameLayout(activity);
    }

    public View getNativeAdInnerContainer() { return innerContainer; }
    public void onClicked(String network) { record("onClicked"); }
    public void loadSuccess() { record("loadSuccess"); }
    public void loadFailed(String reason) { record("loadFailed " + reason); }

    private void record(String event) {
        events.add(event);
        LogUtil.write_Log("BaseNativeAd", event);
    }
}
