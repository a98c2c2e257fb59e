/*
 * Loads and shows a rewarded Tapjoy ad for a BaseReward, and reports Tapjoy's connect, placement
 * and video callbacks to it as load, open, click, complete, skip and close events. loadReward
 * stores the inputs and refuses a zone already held in the static map shared by all instances. It
 * then connects, and on success arms a 5000 ms timeout and requests placement content. Whichever
 * ends first, the timeout or a request callback, stops the timer, and the later one is ignored.
 * Show plays content only when it is ready, and dismissal releases the zone for a new load.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class RewardTapjoy {
    private BaseReward mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private TJPlacement rewardPlacement;
    /**
     * Shared by every instance and keyed by zone id; only the key's presence is checked. A zone is
     * added when its content is available and removed on dismiss, so while one instance holds a
     * loaded ad for a zone, each other load for that zone fails at once.
     */
    private static HashMap<String, String> loadedZoneIdMap = new HashMap<String, String>();
    /**
     * Cleared on each load and set by onVideoComplete. If it is still false at dismiss, the ad is
     * reported as skipped before it is reported as closed.
     */
    private boolean isRewarded = false;
    private String APP_ID = "";
    private String ZONE_ID = "";
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Returns the same fixed string on every path, including both failures, so the result reaches
     * the caller only through mReward callbacks. onStart and onStop also rely on the reward stored
     * here.
     */
    public String loadReward(BaseReward reward, final AdEntry adInfo, AdOption opt, ARPMEntry labelEntry) {
        mReward = reward;
        adOpt = opt;
        adEntry = adInfo;
        mLabelEntry = labelEntry;

        // The adcode is the app id given to connect, and the pubid is the placement name requested
        // and used as the key in the shared map.
        APP_ID = adInfo.getAdcode();
        ZONE_ID = adInfo.getPubid();

        FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "loadedZoneIdMap = "+(loadedZoneIdMap.get(ZONE_ID) != null));
        // Example: two instances with the same pubid. The first gets content and adds the zone, so
        // the second reports loadFailed without connecting, until the first ad is dismissed.
        if (loadedZoneIdMap.get(ZONE_ID) != null){
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Tapjoy ad was loaded with the same ZoneID.");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);

            return "6c470ac8-6069-11eb-8e02-021baddf8c08";
        }

        isRewarded = false;

        // for debugging purposes - put a value of "true" here to turn on Tapjoy debugging
        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.connect(mReward.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onConnectSuccess");
                // The timer must exist before content is requested, because both request callbacks
                // return early while mTimer is null and would drop the result.
                startTimer();
                rewardLoad();
            }

            @Override
            public void onConnectFailure() {
                FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onConnectFailure");
                // No timer was started on this path, so the failure is reported directly.
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        });

        return "6c470ac8-6069-11eb-8e02-021baddf8c08";
    }

    /**
     * Runs only after a connect success. On every failure path it stops the timer first, so the
     * timeout cannot report a second loadFailed.
     */
    private void rewardLoad() {
        try {
            // Tapjoy.connect() has properly initialized
            if (Tapjoy.isConnected()) {
                //GDPR 설정
                ConsentUtil.setTapjoyGdpr(mReward.getContext());

                // This only ever sets the flag to true; it is never reset to false here.
                if (adOpt.isChildDirected()) {
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
                }

                Tapjoy.setActivity(mReward.getCurrentActivity());
                // Create a Tapjoy Placement object, and save it as a class-level variable.
                rewardPlacement = Tapjoy.getPlacement(ZONE_ID, iListener);
                rewardPlacement.setVideoListener(vListener);
                rewardPlacement.requestContent();
            } else {
                stopTimer();
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        } catch (Exception e) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Exception loadReward : " + e.getMessage());
            stopTimer();
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    /**
     * Does nothing when no placement exists or its content is not ready. Otherwise it shows the
     * content and reports showAd and the label at once. loadOpened follows later from
     * onContentShow.
     */
    public void Show() {
        FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Show : " + (rewardPlacement != null && rewardPlacement.isContentReady()));

        if (rewardPlacement != null && rewardPlacement.isContentReady()){
            rewardPlacement.showContent();
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "6c470ac8-6069-11eb-8e02-021baddf8c08");
        }
    }

    // Logic for setting and clearing timer.
    private void startTimer() {
        // After 5000 ms this reports loadFailed on the UI thread, unless stopTimer cancels it
        // first. Both request callbacks call stopTimer, and this stops the timer itself, so a
        // request result that comes after it is dropped.
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The timer thread can fire just before a request callback stops the
                        // timer. This check runs on the UI thread, so it sees that stop and skips
                        // the duplicate failure.
                        if (mTimer == null) return;
                        stopTimer();
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
        };

        mTimer = new Timer();
        //지연시간 뒤쪽 숫자
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Safe to call repeatedly. Setting mTimer to null is the signal that the timeout runnable and
     * the request callbacks test to tell that the load has been settled.
     */
    private void stopTimer() {
        FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "Call stopTimer");

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

    }

    TJPlacementListener iListener = new TJPlacementListener() {

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "onRequestSuccess placemnet name : " + placement.getName());
            // A result after the timeout has reported loadFailed is dropped. Otherwise the timeout
            // is cancelled before content is checked, so a success without content fails only
            // once, through the else branch.
            if (mTimer == null) return;
            stopTimer();

            if (placement.isContentAvailable()) {
                FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "ContentAvailable");

                // The success code and the zone entry are set before loadAd is posted, so a second
                // load of this zone is refused from this point on.
                mReward.nSuccesCode = "6c470ac8-6069-11eb-8e02-021baddf8c08";
                loadedZoneIdMap.put(ZONE_ID, ZONE_ID);

                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReward.loadAd(adEntry);
                    }
                });
            } else {
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError tjError) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onRequestFailure : " + tjError.code + " / msg : " + tjError.message);
            if (mTimer == null) return;
            stopTimer();
            // Unlike the success path, this reports on the callback's thread, not through
            // runOnUiThread.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentReady");
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentShow");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onContentDismiss");
            // Skip is reported before close, and only when no onVideoComplete came since the last
            // load. Removing the zone lets a new load for it proceed.
            if(!isRewarded) mReward.loadSkipped(adEntry);
            mReward.loadClosed(adEntry);
            loadedZoneIdMap.remove(ZONE_ID);
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onPurchaseRequest RequestId : " + tjActionRequest.getRequestId() + " / s : " + s);
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s, int i) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onRewardRequest RequestId:" + tjActionRequest.getRequestId() + " / s " + s + "/ i : " + i);
        }

        @Override
        public void onClick(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementListener onClick");
            mReward.loadClicked(adEntry);
        }
    };

    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoStart");
        }

        @Override
        public void onVideoError(TJPlacement placement, String s) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoError : " + s);
            // A playback error is reported through the same loadFailed callback as a load failure.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onVideoComplete(TJPlacement placement) {
            FNCLog.write("6c470ac8-6069-11eb-8e02-021baddf8c08", "TJPlacementVideoListener onVideoComplete");
            // Set before loadCompleted, so the dismiss that follows reports close without a skip.
            isRewarded = true;
            mReward.loadCompleted(adEntry);
        }
    };

    /**
     * Forwards the activity's start and stop to Tapjoy, using the activity of the reward stored by
     * loadReward.
     */
    public void onStart() {
        Tapjoy.onActivityStart(mReward.getCurrentActivity());
    }

    public void onStop() {
        Tapjoy.onActivityStop(mReward.getCurrentActivity());
    }
}
