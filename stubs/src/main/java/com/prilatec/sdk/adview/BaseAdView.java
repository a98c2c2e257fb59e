// Stand-in for the mediation SDK's banner base: a RelativeLayout that records what the adapter
// reports in `events`.
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;

import java.util.ArrayList;
import java.util.List;

public class BaseAdView extends RelativeLayout {
    public final List<String> events = new ArrayList<>();
    public AdOption adOpt;
    public ARPMLabel mArpmLabel = new ARPMLabel();
    private final Activity activity;

    public BaseAdView(Activity activity, AdOption adOpt) {
        super(activity);
        this.activity = activity;
        this.adOpt = adOpt;
    }

    public Activity getCurrentActivity() { return activity; }
    public void loadSuccess(AdEntry entry) { record("loadSuccess"); }
    public void loadFailed(String reason, AdEntry entry) { record("loadFailed " + reason); }
    public void loadClicked(AdEntry entry) { record("loadClicked"); }

    public View setPlaceCenter(View view, AdEntry entry) {
        ViewGroup.LayoutParams size = view.getLayoutParams();
        RelativeLayout.LayoutParams params = size == null
                ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new RelativeLayout.LayoutParams(size.width, size.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    public void record(String event) {
        events.add(event);
        LogUtil.write_Log("BaseAdView", event);
    }
}
