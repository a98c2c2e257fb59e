/*
 * Loads an AdView banner for a BaseAdView host. loadAdview initialises the shared AdPieSDK
 * instance with the entry's ad code when it is not yet initialised. It then builds a full-width,
 * wrap-height banner, attaches a listener and loads it with the entry's pubid as slot id. The
 * listener adds the banner to the host and reports success, failure or click back to it. onDestroy
 * destroys the banner and clears the field, so a second call does nothing.
 */
package com.prilatec.adapter.fnc.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;

public class AdViewAdpie {
    private AdEntry adEntry = null;
    private Context mContext = null;
    private ARPMEntry 	mLabelEntry;
    private BaseAdView mAdview;
    private AdView adView;
    private RelativeLayout relativeLayout = null;

    public View loadAdview(BaseAdView adview, AdEntry objAdData, ARPMEntry arpmEntry){
        try {
            mAdview = adview;
            adEntry = objAdData;
            mContext = mAdview.getContext();
            mLabelEntry = arpmEntry;

            // Only the first load in the process initialises the SDK. A later entry with a
            // different ad code does not re-initialise it.
            if(!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mAdview.getContext(), adEntry.getAdcode());
            }

            adView = new AdView(mAdview.getContext());
            // A copy of the host's LayoutParams, so the host keeps its own size. Null params throw
            // here and are reported as TYPE_FAIL.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(adview.getLayoutParams());
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adView.setLayoutParams(param);
            adView.setAdListener(new AdView.AdListener() {
                @Override
                public void onAdLoaded() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdLoaded");
                    mAdview.addView(mAdview.setPlaceCenter(adView, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onAdFailedToLoad : " + errorCode);
                    // Code 100 is reported as no-fill, and every other code as TYPE_FAIL.
                    if (errorCode == 100){
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    }
                    else{
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdClicked() {
                    mAdview.loadClicked(adEntry);
                }
            });

            // The slot id is the entry's pubid, not the ad code used for SDK initialisation.
            adView.setSlotId(adEntry.getPubid());
            adView.load();
        }catch (Exception e){
            FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // Returns before the load finishes, because the banner is only added to the host in
        // onAdLoaded. If an exception came before the banner was created, this is null or the
        // banner of an earlier call.
        return this.adView;
    }

    public void onDestroy(){
        if(adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
