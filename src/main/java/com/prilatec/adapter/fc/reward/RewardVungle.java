/*
 * Adapts the Vungle SDK to the BaseReward flow. loadReward stores the entry, option and label and
 * calls Vungle.init on each load. Init success leads to rewardLoad, which requests the placement
 * with loadAdCallback; a loaded ad is either shown at once or handed to BaseReward.loadAd,
 * depending on the direct option. Show plays the placement with vunglePlayAdCallback, which maps
 * play events to opened, clicked, completed, skipped, closed and failed. Init, load and play
 * failures are reported through mReward.loadFailed.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class RewardVungle {

	private BaseReward mReward;
	private Activity mActivity;

	private AdEntry adEntry = null;
	private ARPMEntry mLabelEntry = null;
	private AdOption adOpt = null;

	/**
	 * APP_ID comes from the entry's adcode, and ZONE_ID, the placement id, from its pubid.
	 */
	private String APP_ID = null;
	private String ZONE_ID = null;

	public String loadReward(BaseReward mBaseReward, AdEntry aEntry, AdOption aOption, ARPMEntry aLabel) {
		mReward = mBaseReward;
		adEntry = aEntry;
		adOpt = aOption;
		mLabelEntry = aLabel;
		APP_ID = adEntry.getAdcode();
		ZONE_ID = adEntry.getPubid();
		mActivity = mReward.getCurrentActivity();
		// No load is requested until init reports onSuccess.
		Vungle.init(APP_ID, mActivity.getApplicationContext(), new InitCallback() {
			@Override
			public void onSuccess() {
				FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onSuccess");
				rewardLoad();
			}

			@Override
			public void onError(VungleException exception) {
				FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onError : " + exception.getLocalizedMessage());
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
			}

			// Auto-cached placements are only logged; loading is driven by rewardLoad.
			@Override
			public void onAutoCacheAdAvailable(String placementId) {
				FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onAutoCacheAdAvailable : " + placementId);

			}
		});

		// Returns before init finishes; results reach BaseReward only through the callbacks.
		return "1e1947d2-eff2-11e9-9e1d-02c31b446301";
	}

	private void rewardLoad() {
		try {
			// An uninitialized SDK and a thrown exception both report TYPE_FAIL, so a load never
			// ends silently here.
			if (Vungle.isInitialized()) {
				Vungle.loadAd(ZONE_ID, loadAdCallback);
			} else {
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
			}
		} catch (Exception e) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "exception load fail : " + e.getMessage());
			mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}
	}

	/**
	 * A single final instance serves every load request of this adapter and reads the fields
	 * current when it fires.
	 */
	private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
		@Override
		public void onAdLoad(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdLoad : " + id);
			mReward.nSuccesCode = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
			//Load 된 상태
			if (adOpt.isDirect()) {
				mReward.show();
			} else {
				mReward.loadAd(adEntry);
			}
		}

		@Override
		public void onError(String id, VungleException e) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onError : "+ id + " / VungleException : " + e.getLocalizedMessage());
			//Load 실패
			mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}
	};

	public void Show() {
		// If the placement cannot play, no play is attempted and TYPE_FAIL is reported.
		if (Vungle.canPlayAd(ZONE_ID)) {
			AdConfig adConfig = new AdConfig();
			adConfig.setAdOrientation(2);
			adConfig.setBackButtonImmediatelyEnabled(false);

			Vungle.setIncentivizedFields("user_id", "Are your sure close Ad?", "you will be lost reward", "replay", "close");
			//Send callbacks to vunglePlayAdCallback
			Vungle.playAd(ZONE_ID, adConfig, vunglePlayAdCallback);

			// showAd and the label are reported right after playAd is called, before any play
			// callback arrives.
			mReward.showAd(adEntry);
			mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "1e1947d2-eff2-11e9-9e1d-02c31b446301");

		} else {
			mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}
	}

	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void creativeId(String creativeId) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "creativeId : " + creativeId);
			// The creative id callback is what signals opened; onAdStart only logs.
			mReward.loadOpened(adEntry);
		}

		@Override
		public void onAdStart(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdStart : " + id);
		}

		@Override
		public void onAdViewed(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdViewed : " + id);
		}

		@Override
		public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdEnd : "+ id + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
			// A false completed flag reports skipped before closed; the reward itself comes from
			// onAdRewarded, not from this flag.
			if (!completed) {
				//사용자가 close
				mReward.loadSkipped(adEntry);
			}
			mReward.loadClosed(adEntry);
		}

		@Override
		public void onAdEnd(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdEnd : " + id);
		}

		@Override
		public void onAdClick(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdClick : " + id);
			mReward.loadClicked(adEntry);
		}

		@Override
		public void onAdRewarded(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdRewarded : " + id);
			mReward.loadCompleted(adEntry);
		}

		@Override
		public void onAdLeftApplication(String id) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdLeftApplication : " + id);
		}

		@Override
		public void onError(String id, VungleException exception) {
			FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onError : " + id + " / VungleException : " + exception.getLocalizedMessage());
			// Exception code 1 is reported as TYPE_NOFILL and any other code as TYPE_FAIL, unlike
			// the load onError, which reports TYPE_FAIL for every code.
			if (exception.getExceptionCode() == 1) {
				mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
			} else {
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
			}
		}
	};
}
