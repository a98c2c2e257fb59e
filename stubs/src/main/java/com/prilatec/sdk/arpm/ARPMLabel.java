// Stand-in for the mediation SDK's label helper behind mArpmLabel: records "label" on the base.
package com.prilatec.sdk.arpm;

import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.reward.BaseReward;

public class ARPMLabel {
    public void labelInBanner(ARPMEntry entry, BaseAdView base, String code) {
        base.record("label");
    }

    public void labelInInterstitial(ARPMEntry entry, BaseInterstitial base, String code) {
        base.record("label");
    }

    public void labelInReward(ARPMEntry entry, BaseReward base, String code) {
        base.record("label");
    }
}
