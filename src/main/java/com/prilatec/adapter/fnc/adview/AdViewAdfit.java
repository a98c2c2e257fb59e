/*
 * Wraps a BannerAdView banner for a BaseAdView host. loadAdview stores the host, ad entry and
 * label entry in fields, creates the banner with the entry's ad code as client id, attaches a
 * listener and starts the load. The listener reports to the host through loadSuccess, loadFailed
 * or loadClicked, and adds the banner to the host only once it has loaded. onResume, onPause and
 * onDestroy forward to the banner and do nothing while it is still null.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdViewAdfit {

    /**
     * These fields are set by loadAdview and read later by the listener callbacks through the
     * enclosing instance.
     */
    private AdEntry			adEntry			= null;
    private ARPMEntry 		mLabelEntry;
    private BaseAdView 		mAdview;
    private BannerAdView 	adfitAdView 		= null;

    /**
     * Returns the banner at once, before any ad has loaded. If the constructor threw, it returns
     * null, or the banner of an earlier call, and the catch block has already reported TYPE_FAIL.
     */
    public View loadAdview(BaseAdView adview, AdEntry objAdData, ARPMEntry arpmEntry) {
        this.mAdview = adview;
        this.adEntry = objAdData;
        this.mLabelEntry = arpmEntry;

        try {
            adfitAdView = new BannerAdView(adview.getCurrentActivity());
            adfitAdView.setClientId(objAdData.getAdcode());

            AdListener adListener = new AdListener() {

                @Override
                public void onAdLoaded() {
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner AD loaded.");

                    // Only on this path is the banner added to the host, so a failed load leaves
                    // the host's children as they were.
                    mAdview.addView(mAdview.setPlaceCenter(adfitAdView, adEntry));
                    mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "5e0ce4ec-57ec-4dbd-9703-dc330d027c40");
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailed(int errorCode) {
                    // The failed banner is destroyed before the failure is logged and reported.
                    adfitAdView.destroy();
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner onAdFailed : " + getErrorMessage(errorCode));

                    // 302: no ad available
                    if (errorCode == 302){
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    }
                    else{
                        // Every code other than 302, including codes that getErrorMessage does not
                        // know, is reported as TYPE_FAIL.
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdClicked() {
                    FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "banner AD clicked.");
                    mAdview.loadClicked(adEntry);
                }
            };

            // The listener is attached before loadAd is called, so it is in place for this load's
            // callbacks.
            adfitAdView.setAdListener(adListener);
            adfitAdView.loadAd();
        } catch (Exception e) {
            FNCLog.write("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return adfitAdView;
    }

    public void onResume(){
        if(null != adfitAdView){
            adfitAdView.resume();
        }
    }

    public void onPause(){
        if(null != adfitAdView){
            adfitAdView.pause();
        }
    }

    public void onDestroy(){
        if(null != adfitAdView){
            adfitAdView.destroy();
        }
    }

    /**
     * Maps a listener error code to text used only in the log. For example, 302 gives "No Ad". An
     * unknown code gives an empty string, so that log line ends right after the colon.
     */
    private String getErrorMessage(int errorCode) {
        String message = "";
        switch (errorCode){
            case 202:
                message = "Ad request failed";
                break;
            case 501:
                message = "Failed to load ad";
                break;
            case 302:
                message = "No Ad";
                break;
            case 301:
                message = "Invalid ad response received";
                break;
            case 601:
                message = "Error inside SDK";
                break;
            default:
                break;
        }
        return message;
    }
}
