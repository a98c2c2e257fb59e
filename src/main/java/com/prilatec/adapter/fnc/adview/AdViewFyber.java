/*
 * Requests a banner through an InneractiveAdSpot and binds it into the BaseAdView host itself.
 * loadAdView initialises InneractiveAdManager when it is uninitialised or holds a different app
 * id. It then destroys any previous spot, creates a new spot with an
 * InneractiveAdViewUnitController and requests an ad for the entry's pubid. The shared listener
 * checks that a success belongs to the current spot, then attaches an events listener and binds
 * the controller to the host. Success is reported on an impression with data, not when the request
 * succeeds. onDestroy destroys and clears the spot.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class AdViewFyber {
    /**
     * The current spot. It is replaced on each load, and success callbacks are compared against
     * it.
     */
    private 	InneractiveAdSpot mBannerSpot;
    private 	BaseAdView        mAdView;
    private 	ARPMEntry         mLabelEntry;
    private 	AdEntry           adEntry;

    public View loadAdView(BaseAdView adview, AdEntry objAdData, ARPMEntry arpmEntry) {

        mAdView      = adview;
        mLabelEntry  = arpmEntry;
        adEntry      = objAdData;

        try {
            // Example: if the manager was initialised with a different app id than this entry's ad
            // code, it is destroyed and initialised again with the new code.
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())) {
                if (InneractiveAdManager.wasInitialized()) {
                    InneractiveAdManager.destroy();
                }

                // The init status is only logged. The request below is sent without waiting for
                // this callback.
                InneractiveAdManager.initialize(mAdView.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(final FyberInitStatus fyberInitStatus) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Initialise status: " + fyberInitStatus.toString());
                    }
                });
            }

            // destroy old spot
            if (null != mBannerSpot) {
                mBannerSpot.destroy();
            }

            //Create a new spot and add a unit controller to the spot
            mBannerSpot = InneractiveAdSpotManager.get().createSpot();
            InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
            mBannerSpot.addUnitController(controller);

            //Build a request and set the listener
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());
            // Every request of this instance shares the same listener object, which is why a
            // success checks which spot it came from.
            mBannerSpot.setRequestListener(listener);
            mBannerSpot.requestAd(request);
        } catch (Exception e) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Exception loadAdView : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // Returns the host itself, because on success the ad is bound into it rather than returned
        // as a separate view.
        return mAdView;
    }

    public void onDestroy() {
        if (null != mBannerSpot) {
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
    }

    /**
     * Created together with the instance. It reads mBannerSpot, mAdView and adEntry at callback
     * time, so it acts on the values of the latest loadAdView call.
     */
    InneractiveAdSpot.RequestListener listener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // A success from a spot that has since been replaced, for example by a second
            // loadAdView before the first answered, is reported as TYPE_FAIL and not bound.
            if (inneractiveAdSpot != mBannerSpot) {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Wrong Banner Spot : Recevied - " + inneractiveAdSpot + ", Actual -" + mBannerSpot);
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                return;
            }

            // The cast matches the only kind of unit controller that loadAdView adds to the spot.
            InneractiveAdViewUnitController adViewUnitController = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
            InneractiveAdViewEventsListenerWithImpressionData adEventListener = new InneractiveAdViewEventsListenerWithImpressionData() {
                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpressionWithImpressionData");
                    // Success is reported only from this overload. The plain onAdImpression below
                    // only logs.
                    mAdView.loadSuccess(adEntry);
                }

                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpression");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdClicked");
                    mAdView.loadClicked(adEntry);
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillCloseInternalBrowser");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillOpenExternalApp");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdEnteredErrorState");
                }

                @Override
                public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdExpanded");
                }

                @Override
                public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdResized");
                }

                @Override
                public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdCollapsed");
                }
            };

            adViewUnitController.setEventsListener(adEventListener);
            // The ad is bound into the host, the same view that loadAdView returned.
            adViewUnitController.bindView(mAdView);
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onInneractiveFailedAdRequest error : " + inneractiveErrorCode);
            // NO_FILL maps to TYPE_NOFILL, and any other error code to TYPE_FAIL.
            if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };
}
