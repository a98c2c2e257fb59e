/*
 * Connects an Inneractive fullscreen rewarded ad spot to a BaseReward, turning SDK events into its
 * load, show and result callbacks. loadReward makes sure the SDK runs with the entry's adcode as
 * app ID and replaces any earlier spot. It then attaches a fullscreen unit controller and requests
 * an ad for the entry's pubid. Request results become loadAd or loadFailed, and the rewarded
 * callback sets isRewarded. Show works only after a successful load: it attaches the events
 * listener and a video content controller and plays the ad on the current activity. On dismissal,
 * isRewarded decides between completed and skipped. onDestroy releases the spot.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.fyber.inneractive.sdk.external.VideoContentListener;

public class RewardFyber {
    private BaseReward mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private Context mContext;
    /**
     * Set only by the rewarded listener and cleared at each load. onAdDismissed reads it to report
     * completed or skipped.
     */
    private boolean isRewarded = false;

    private InneractiveAdSpot mRewardSpot;
    /**
     * True from a successful request until the next loadReward. Show uses it to tell an expired ad
     * from one that never loaded.
     */
    private boolean mRewardAdLoaded = false;

    public RewardFyber() {
    }

    public String loadReward(BaseReward rewardAD, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {
        try {
            this.mReward = rewardAD;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelEntry = mLabelEntry;

            mContext = mReward.getContext();

            // The SDK is left as it is only when it is already initialized with this entry's
            // adcode as app ID. Any other app ID is destroyed and the SDK is initialized again.
            if(InneractiveAdManager.wasInitialized() && InneractiveAdManager.getAppId().equals(adEntry.getAdcode())){
            }
            else {
                if(InneractiveAdManager.wasInitialized()){
                    InneractiveAdManager.destroy();
                }
                // This listener only logs the init status, and the ad request further down is made
                // without waiting for it.
                OnFyberMarketplaceInitializedListener initializeListener = new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus status) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Initialise status: " + status.toString());
                    }
                };
                InneractiveAdManager.initialize(mReward.getContext(), adEntry.getAdcode(), initializeListener);
            }

            // Only one spot is held at a time, so calling loadReward again throws away an ad that
            // was loaded earlier but never shown.
            if(mRewardSpot != null) {
                mRewardSpot.destroy();
                mRewardSpot = null;
            }

            mRewardSpot = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
            // isRewarded is set by this callback alone. A dismissal without it counts as a skip.
            controller.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
                @Override
                public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdRewarded!");
                    isRewarded = true;
                }
            });
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());
            // Show casts getSelectedUnitController back to InneractiveFullscreenUnitController,
            // which depends on this fullscreen controller being the one added here.
            mRewardSpot.addUnitController(controller);
            // Cleared before the request so Show can tell an ad that loaded and then stopped being
            // ready from one that never loaded, and so an earlier ad's reward does not count for
            // this one.
            mRewardAdLoaded = false;
            isRewarded = false;
            mRewardSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Reward loaded successfully!");
                    mRewardAdLoaded = true;
                    // The success code is stored on the BaseReward before loadAd runs, so it is
                    // already in place when that call runs.
                    mReward.nSuccesCode = "b0745bea-6069-11eb-8e02-021baddf8c08";
                    mReward.loadAd(RewardFyber.this.adEntry);
                }

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Failed loading Reward with error: " + inneractiveErrorCode);
                    // Only NO_FILL is reported as TYPE_NOFILL; every other error code is reported
                    // as TYPE_FAIL.
                    if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL){
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), RewardFyber.this.adEntry);
                    }
                    else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardFyber.this.adEntry);
                    }
                }
            });
            mRewardSpot.requestAd(request);
        }
        catch (Exception e){
            // Any exception while initializing, creating the spot or requesting goes to loadFailed
            // as TYPE_FAIL, the same as a failed request.
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardFyber.this.adEntry);
        }
        // The same tag is returned whether the load started, failed or threw; the actual outcome
        // arrives only through the callbacks above.
        return "b0745bea-6069-11eb-8e02-021baddf8c08";
    }
    /**
     * Show expects loadReward to have finished successfully. When the spot is missing or not
     * ready, it only logs and calls nothing on the BaseReward.
     */
    public void Show() {

        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Reward isReady : " + (mRewardSpot != null && mRewardSpot.isReady()));

        if (mRewardSpot != null && mRewardSpot.isReady()) {
            InneractiveFullscreenUnitController unitController =
                    (InneractiveFullscreenUnitController) mRewardSpot.getSelectedUnitController();
            // The shared listener field turns impression, click and dismissal events into
            // BaseReward callbacks for whichever ad is currently being shown.
            unitController.setEventsListener(listener);

            InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
            videoContentController.setEventsListener(new VideoContentListener() {
                @Override
                public void onProgress(int totalDuration, int currentPosition) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content progress: total time = " + totalDuration + " position = " + currentPosition);
                }

                @Override
                public void onCompleted() {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content completed event");
                }

                @Override
                public void onPlayerError() {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content player error event");
                }
            });
            videoContentController.setOverlayOutside(false);
            unitController.addContentController(videoContentController);
            // showAd and the label are reported right after the show call returns, while
            // loadOpened comes later from the impression callback.
            unitController.show(mReward.getCurrentActivity());
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "b0745bea-6069-11eb-8e02-021baddf8c08");
        } else {
            // If the load had succeeded but the spot is no longer ready, the ad is logged as
            // expired. A missing spot or a load that never succeeded is logged as not ready.
            if (mRewardSpot != null && mRewardAdLoaded) {
                if(!mRewardSpot.isReady()) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Reward ad has expired.");
                }
            } else {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Reward ad is not ready.");
            }
        }
    }

    /**
     * After this the spot is null, so Show logs not ready until loadReward runs again.
     */
    public void onDestroy() {
        if(mRewardSpot != null) {
            mRewardSpot.destroy();
            mRewardSpot = null;
        }
    }

    /**
     * Each dismissal produces two calls: loadCompleted or loadSkipped first, then loadClosed. For
     * example, an ad rewarded and then closed gives loadCompleted followed by loadClosed.
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener =
            new InneractiveFullscreenAdEventsListenerWithImpressionData() {
                @Override
                public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpressionWithImpressionData - " + impressionData);
                    mReward.loadOpened(RewardFyber.this.adEntry);
                }

                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpression");
                }

                @Override
                public void onAdDismissed(InneractiveAdSpot adSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdDismissed");
                    if(isRewarded) {
                        mReward.loadCompleted(RewardFyber.this.adEntry);
                    }
                    else {
                        mReward.loadSkipped(RewardFyber.this.adEntry);
                    }
                    mReward.loadClosed(RewardFyber.this.adEntry);
                }

                @Override
                public void onAdClicked(InneractiveAdSpot adSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdClicked");
                    mReward.loadClicked(RewardFyber.this.adEntry);
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillOpenExternalApp");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError displayError) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdEnteredErrorState");
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillCloseInternalBrowser");
                }
    };

}
