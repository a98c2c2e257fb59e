/*
 * Loads and shows IronSource rewarded videos for BaseReward callers, keeping all state in static
 * fields because one SDK listener reports every event without naming a request. Each request is
 * stored in mappingReward under its listener's hashCode string. prepareHashCode names the request
 * awaiting a load answer and usingHashCode names the loaded or showing one, and every callback
 * finds its caller through one of the two. A new load is refused while either key is set, so at
 * most one ad is pending or held. onAdReady moves the pending key to the held key, while close,
 * show failure and load failure clear them, as does checkConfiguration when recent orientations
 * differ.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RewardIronSource {

    /**
     * Key of the request waiting for the SDK load answer, or null when none is waiting.
     */
    private static String prepareHashCode;
    /**
     * Key of the request whose ad is loaded or showing. It is cleared on close, on show failure
     * and by checkConfiguration.
     */
    private static String usingHashCode;
    /**
     * Maps String.valueOf(listener.hashCode()) to that request's data, so each key field resolves
     * to its caller.
     */
    private static HashMap<String, IronSourceData> mappingReward = new HashMap<>();
    /**
     * The system orientation as "L" or "P", recorded once per loadReward call and trimmed to the
     * last three values.
     */
    static ArrayList<String> rotationList = new ArrayList<>();

    /**
     * Returns the same fixed string on every path. The outcome reaches the caller only through its
     * callbacks.
     */
    public String loadReward(BaseReward adapterListener, AdEntry adInfo, AdOption option, ARPMEntry labelEntry) {
        checkConfiguration();
        // The same listener's loaded ad is refused here, before its entry could be overwritten.
        if (prepareHashCode != null || String.valueOf(adapterListener.hashCode()).equals(usingHashCode)) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "already prepared ad failed : " + prepareHashCode);
            adapterListener.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adInfo);
            return "defa83bc-d2e0-11ea-8e02-021baddf8c08";
        }

        // The entry is stored under the key before init, so onRewardedVideoAdReady or
        // onRewardedVideoAdLoadFailed can find it.
        prepareHashCode = String.valueOf(adapterListener.hashCode());

        IronSourceData data = new IronSourceData(adapterListener, adInfo, option, labelEntry,
                adapterListener.getCurrentActivity(), adInfo.getAdcode(), adInfo.getPubid(), false);

        mappingReward.put(prepareHashCode, data);

        try {
            // When a different listener's ad is still held, the new request passes the first
            // check, is stored and is then failed and removed in the else branch. usingHashCode is
            // left untouched.
            if (usingHashCode == null) {
                if (!data.getZONE_ID().equals("")) {
                    String userId = IronSource.getAdvertiserId(data.getmActivity());
                    // Client-side callbacks and the user id, taken from the advertiser id, are set
                    // before init.
                    SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

                    IronSource.setUserId(userId);

                    // The manual-load listener must be registered before init, because the ad is
                    // requested explicitly by loadRewardedVideo afterwards.
                    IronSource.setManualLoadRewardedVideo(manualRewardListener);

                    // The child-directed option is passed as the metadata string "true" or
                    // "false", before init so that it applies to the session.
                    if (data.getAdOpt().isChildDirected()) {
                        IronSource.setMetaData("is_child_directed", "true");
                    } else {
                        IronSource.setMetaData("is_child_directed", "false");
                    }
                    // init runs again on every accepted load, followed at once by the load
                    // request.
                    IronSource.init(data.getmActivity(), data.getAPP_ID());

                    IronSource.loadRewardedVideo();

                } else {
                    FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "ironSource prepared loadFailed ");

                    data.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());

                    mappingReward.remove(prepareHashCode);
                    prepareHashCode = null;
                }
            } else {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "ironSource prepared loadFailed ");

                data.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());

                mappingReward.remove(prepareHashCode);
                prepareHashCode = null;
            }

        } catch (Exception e) {
            // An exception during SDK setup gets the same cleanup as the other failures, so a
            // stale prepareHashCode does not refuse the next load.
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "loadFailed load preprare Exception e : " + e.getMessage());
            data.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
            mappingReward.remove(prepareHashCode);
            prepareHashCode = null;
        }

        return "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    }

    /**
     * Reads the system configuration's orientation. Worked cases for the three-entry window: P,P,L
     * gives cnt 1 of 3 and is mixed, so both keys and their entries are dropped. L,L,L (cnt 3
     * equal to the size) and P,P,P (cnt 0) are kept.
     */
    private void checkConfiguration() {
        String screen;
        int ori = Resources.getSystem().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screen = "L";
        } else {
            screen = "P";
        }

        rotationList.add(screen);

        if (rotationList.size() > 3) {
            rotationList.remove(0);
        }

        int cnt = 0;
        for (String key : rotationList) {
            if (key.equals("L")) {
                cnt++;
            }
        }

        // Orientation changed within the recent history: drop pending state, entries with their
        // keys. Later SDK callbacks for a dropped ad find no entry and are ignored.
        if (cnt < rotationList.size() && cnt > 0) {
            mappingReward.remove(prepareHashCode);
            mappingReward.remove(usingHashCode);
            prepareHashCode = null;
            usingHashCode = null;
        }
    }

    /**
     * Shows only the held ad, and only when the SDK reports a video available. The request's zone
     * id is passed as the placement name.
     */
    public void Show() {
        FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource Show() hashCode : " + usingHashCode);
        if (usingHashCode != null) {
            if (IronSource.isRewardedVideoAvailable()) {
                IronSourceData data = mappingReward.get(usingHashCode);

                BaseReward base = data.getmReward();
                IronSource.showRewardedVideo(data.getZONE_ID());
                base.showAd(data.getAdEntry());
                base.mArpmLabel.labelInReward(data.getmLabelEntry(), base, "defa83bc-d2e0-11ea-8e02-021baddf8c08");
            }
        }
    }

    /**
     * The listener reads only the static keys, so its callbacks reach the current request
     * whichever instance registered it.
     */
    private RewardedVideoManualListener manualRewardListener = new RewardedVideoManualListener() {
        @Override
        public void onRewardedVideoAdReady() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdReady");
            // Readiness counts only when the SDK also reports availability. The entry then changes
            // from pending to held under the same key.
            if (IronSource.isRewardedVideoAvailable()) {
                usingHashCode = prepareHashCode;
                prepareHashCode = null;

                IronSourceData data = mappingReward.get(usingHashCode);

                BaseReward base = data.getmReward();
                base.nSuccesCode = "defa83bc-d2e0-11ea-8e02-021baddf8c08";

                if (data.getAdOpt().isDirect()) {
                    base.show();
                } else {
                    FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onRewardedVideoAdReady loadAd : " + data.getAdEntry() + " / BaseReward hashCode : " + base.hashCode());
                    base.loadAd(data.getAdEntry());
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdLoadFailed ironSourceError : " + ironSourceError.getErrorCode() + "/ m : " + ironSourceError.getErrorMessage());

            // A load failure is attributed to the pending request, and error code 1058 is reported
            // as no-fill. Clearing prepareHashCode afterwards allows the next load.
            IronSourceData data = mappingReward.get(prepareHashCode);
            BaseReward base = data.getmReward();

            if (ironSourceError.getErrorCode() == 1058) {
                base.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
            } else {
                base.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
            }

            mappingReward.remove(prepareHashCode);
            prepareHashCode = null;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdOpened hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            // An entry dropped by checkConfiguration or already closed yields null, and the event
            // is ignored.
            if (data == null) return;
            BaseReward base = data.getmReward();
            base.loadOpened(data.getAdEntry());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdClosed hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward base = data.getmReward();

            // The complete flag comes from onRewardedVideoAdRewarded. Without it, a skip is
            // reported before the close.
            if (!data.getComplete()) {
                base.loadSkipped(data.getAdEntry());
            }

            base.loadClosed(data.getAdEntry());

            // Clearing the held key lets the next loadReward pass.
            mappingReward.remove(usingHashCode);
            usingHashCode = null;
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAvailabilityChanged : " + b);
        }

        @Override
        public void onRewardedVideoAdStarted() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdRewarded hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward base = data.getmReward();

            // Marks the request complete so the later close does not report a skip.
            data.setComplete(true);

            base.loadCompleted(data.getAdEntry());
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdShowFailed ironSourceError : " + ironSourceError.getErrorMessage() + " / hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward base = data.getmReward();

            // Uses the same 1058-to-no-fill mapping as load failure, then frees the held key.
            if (ironSourceError.getErrorCode() == 1058) {
                base.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
            } else {
                base.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
            }

            mappingReward.remove(usingHashCode);
            usingHashCode = null;
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource onRewardedVideoAdClicked placement : " + placement + " / hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward base = data.getmReward();
            base.loadClicked(data.getAdEntry());
        }
    };

    /**
     * Calls IronSource.onResume once per stored entry with that entry's activity. With both a
     * pending and a held entry, the SDK gets two calls.
     */
    public void onResume() {
        if (mappingReward != null) {
            Set<String> keySet = mappingReward.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                IronSource.onResume(mappingReward.get(key).getmActivity());
            }
        }
    }

    /**
     * Mirrors onResume, calling IronSource.onPause once per stored entry.
     */
    public void onPause() {
        if (mappingReward != null) {
            Set<String> keySet = mappingReward.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                IronSource.onPause(mappingReward.get(key).getmActivity());
            }
        }
    }

    /**
     * One request's caller, entry, option, label, activity and ids. Only the complete flag changes
     * after construction.
     */
    private class IronSourceData {

        private BaseReward mReward;
        private AdEntry adEntry = null;
        private AdOption adOpt = null;
        private ARPMEntry mLabelEntry;
        private Activity mActivity;
        private String APP_ID = null;
        private String ZONE_ID = null;
        private boolean isComplete = false;

        /**
         * loadReward passes the entry's Adcode as the app id and its Pubid as the zone id, with
         * complete set to false.
         */
        public IronSourceData(BaseReward adapterListener, AdEntry adInfo, AdOption option, ARPMEntry labelEntry,
                              Activity activity, String appId, String zoneId, boolean isComplete) {
            mReward = adapterListener;
            adEntry = adInfo;
            adOpt = option;
            mLabelEntry = labelEntry;
            mActivity = activity;
            APP_ID = appId;
            ZONE_ID = zoneId;
            this.isComplete = isComplete;
        }

        public BaseReward getmReward() {
            return mReward;
        }

        public AdEntry getAdEntry() {
            return adEntry;
        }

        public AdOption getAdOpt() {
            return adOpt;
        }

        public ARPMEntry getmLabelEntry() {
            return mLabelEntry;
        }

        public Activity getmActivity() {
            return mActivity;
        }

        public String getAPP_ID() {
            return APP_ID;
        }

        public String getZONE_ID() {
            return ZONE_ID;
        }

        public boolean getComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }
    }
}
