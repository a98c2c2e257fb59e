/*
 * Connects a TTAdSdk rewarded video to a BaseReward. loadReward uses the entry's adcode as app ID
 * and its pubid as code ID. It builds the SDK config with a GDPR flag derived from Consent and
 * starts asynchronous init. On init success, loadPangleAd requests the video. A loaded ad is
 * stored, given an interaction listener that forwards show, click, close, verified reward and skip
 * to the BaseReward, and then reported through loadAd. Show plays the stored ad. Completed and
 * skipped come from separate SDK callbacks, and loadClosed follows on close independently of
 * either.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardPangle {
    private BaseReward mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    /**
     * Assigned only when a video loads and replaced by each later load. A null value makes Show do
     * nothing.
     */
    private TTRewardVideoAd mTTRewardVideoAd = null;
    private String APP_ID = null;
    private String ZONE_ID = null;

    public RewardPangle() {
    }

    public String loadReward(BaseReward rewardAD, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {
        try {
            this.mReward = rewardAD;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelEntry = mLabelEntry;

            // APP_ID goes into the init config, and ZONE_ID is read later by loadPangleAd as the
            // slot's code ID.
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();


            TTAdConfig.Builder ttAdConfig  = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);

            Consent gdprConsent = new Consent(mReward.getContext());
            // setGDPR(0) is used only when Consent reports info use and a status of UNUSE. Every
            // other case, including isInfoUse returning false, sets 1.
            if(gdprConsent.isInfoUse()) {
                if(gdprConsent.getGdprConsent() == Consent.GDPRConsentStatus.UNUSE) {
                    ttAdConfig.setGDPR(0);
                }
                else {
                    ttAdConfig.setGDPR(1);
                }
            }
            else {
                ttAdConfig.setGDPR(1);
            }

            // Init is asynchronous; the ad request starts only from success(), and fail() reports
            // the load as failed.
            TTAdSdk.init(mReward.getContext(), ttAdConfig.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Success");
                    // loadPangleAd runs from inside the init callback and checks isInitSuccess
                    // again before it requests anything.
                    loadPangleAd();
                }
                @Override
                public void fail(int code, String msg) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Fail : [" + code + "][" + msg + "]");
                    // This callback may arrive off the main thread, so the failure is posted to
                    // the UI thread.
                    mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardPangle.this.adEntry);
                        }
                    });
                }
            });
        }
        catch (Exception e){
            // Only exceptions thrown during config building or the init call itself land here and
            // are reported as TYPE_FAIL.
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardPangle.this.adEntry);
        }
        // The tag is returned before init finishes, so success or failure is reported only through
        // the BaseReward callbacks.
        return "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
    }

    /**
     * Called only from the init success callback. It requests one rewarded video for ZONE_ID and
     * reports the result as loadAd or loadFailed.
     */
    private void loadPangleAd() {

        if(TTAdSdk.isInitSuccess()) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "loadPangleAd init ok");

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // A new TTAdNative is created on every load and kept only as a local.
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mReward.getContext());

            mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                    .setCodeId(ZONE_ID)
                    .build(), new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onError : " + ZONE_ID);
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "errorMsg : " + msg);

                    // Code 20001 is reported as TYPE_NOFILL and every other code as TYPE_FAIL. The
                    // log records the zone and message but not the code.
                    if(code == 20001){
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), RewardPangle.this.adEntry);
                    }
                    else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardPangle.this.adEntry);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVideoAdLoad.");

                    mTTRewardVideoAd = ad;
                    // The interaction listener is attached before loadAd is reported, so callbacks
                    // from a later show already reach the BaseReward.
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdShow.");
                            mReward.loadOpened(RewardPangle.this.adEntry);
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdVideoBarClick.");
                            mReward.loadClicked(RewardPangle.this.adEntry);
                        }
                        @Override
                        public void onAdClose() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdClose.");
                            mReward.loadClosed(RewardPangle.this.adEntry);
                        }
                        @Override
                        public void onVideoComplete() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoComplete.");
                        }
                        @Override
                        public void onVideoError() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoError.");
                        }

                        // loadCompleted is sent only when rewardVerify is true; a false result
                        // only logs. Skips arrive separately through onSkippedVideo.
                        public void onRewardVerify(boolean rewardVerify,
                                                   int rewardAmount,
                                                   String rewardName,
                                                   int code,
                                                   String msg) {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVerify : " + rewardVerify);
                            if(rewardVerify) {
                                mReward.loadCompleted(RewardPangle.this.adEntry);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onSkippedVideo.");
                            mReward.loadSkipped(RewardPangle.this.adEntry);
                        }
                    });
                    // The success code is stored before loadAd runs, the same order the Fyber
                    // adapter uses.
                    mReward.nSuccesCode = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
                    RewardPangle.this.mReward.loadAd(RewardPangle.this.adEntry);
                }
                @Override
                public void onRewardVideoCached(){
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVideoCached.");
                }
            });
        }
        else {
            // Reached when init reported success but isInitSuccess now returns false; this is
            // treated as a generic load failure.
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "isInitSuccess failed");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardPangle.this.adEntry);
        }
    }

    public void Show(){
        // Without a loaded ad, Show neither logs nor calls the BaseReward. With one, it plays the
        // ad and then reports showAd and the label.
        if(mTTRewardVideoAd != null) {
            mTTRewardVideoAd.showRewardVideoAd(mReward.getCurrentActivity());
            mReward.showAd(RewardPangle.this.adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        }
    }
}
