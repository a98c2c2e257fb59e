/*
 * Adapts the Unity Ads SDK to the BaseReward flow. loadReward stores the entry, option and label
 * and applies consent. If the SDK is already initialized, it checks the placement at once;
 * otherwise it initializes the SDK and checks after onInitializationComplete. The placement check
 * reports READY to BaseReward as a show or a loadAd, and anything else as a failure or, after this
 * adapter's own init, a wait that the shared IUnityAdsListener ends. Show sets the user id as
 * server id, plays the placement and maps the show callbacks to opened, completed, skipped and
 * closed. The listener is added only on the init path and removed in onDestroy.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class RewardUnityAds {

	private BaseReward mReward;
	private Activity mActivity;

	/**
	 * APP_ID comes from the entry's adcode, and ZONE_ID from its pubid; ZONE_ID is the placement
	 * id used for the state check, for show and for matching ready events.
	 */
	private String APP_ID = null;
	private String ZONE_ID = null;

	private AdEntry adEntry = null;
	private ARPMEntry mLabelInfo = null;

	private AdOption adOpt = null;

	/**
	 * Set only when this adapter's own initialize call completes; it lets WAITING count as a wait
	 * instead of a failure, and it gates the listener's ready and error handling.
	 */
	private boolean doInit = false;
	/** Set while the placement is still caching after this adapter's init; onUnityAdsReady ends it. */
	private boolean isWaiting = false;

	public String loadReward(BaseReward mBaseReward, AdEntry aEntry, AdOption aOption, ARPMEntry aLabel) {

		try {

			mReward = mBaseReward;
			adOpt = aOption;
			adEntry = aEntry;
			mLabelInfo = aLabel;
			mActivity = mReward.getCurrentActivity();

			APP_ID = adEntry.getAdcode();
			ZONE_ID = adEntry.getPubid();

			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "APP_ID : " + APP_ID);
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "ZONE_ID : " + ZONE_ID);

			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "mActivity : " + mActivity);

			// Consent is set before the SDK is initialized or queried.
			ConsentUtil.setUnityAdsGdpr(mBaseReward.getContext());

			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds.isInitialized() : " + UnityAds.isInitialized());
			// When the SDK was initialized elsewhere, doInit stays false and no listener is added
			// here, so a WAITING placement takes the TYPE_FAIL branch.
			if(UnityAds.isInitialized()){
				loadUnityAdsAd();
			}else{

				UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {
						LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationComplete");
						doInit = true;
						loadUnityAdsAd();
					}

					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
						LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationFailed : "+s);
						mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);

					}
				});

				// The listener is added right after initialize is requested; it is what turns a
				// later onUnityAdsReady into a second placement check.
				UnityAds.addListener(unityAdsListener);

			}
		}catch (Exception e){
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Exception loadReward : " +e.getMessage());
			mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}

		// The same code is returned whether the load started, failed or threw; the real outcome
		// reaches BaseReward only through its callbacks.
		return "2e88609b-d916-11e9-9e1d-02c31b446301";
	}

	/**
	 * Reads the current placement state instead of requesting a load. Only READY counts as
	 * success; NO_FILL maps to TYPE_NOFILL; WAITING right after this adapter's init waits for
	 * onUnityAdsReady; every other state maps to TYPE_FAIL.
	 */
	private void loadUnityAdsAd(){
		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "loadUnityAdsAd");

		UnityAds.PlacementState state = UnityAds.getPlacementState(ZONE_ID);

		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds PlacementState ["+state+"]:");

		// Example: READY with a direct option calls mReward.show at once; without it, loadAd hands
		// the entry back so BaseReward decides when to show.
		if(UnityAds.PlacementState.READY==state){
			mReward.nSuccesCode = "2e88609b-d916-11e9-9e1d-02c31b446301";
			if(adOpt.isDirect()){
				mReward.show();
			}else {
				mReward.loadAd(adEntry);
			}
		}else{
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds.onUnityAdsReady Not Ready["+state+"]:");

			if(UnityAds.PlacementState.NO_FILL==state){
				mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
			}else if(UnityAds.PlacementState.WAITING==state && doInit){
				isWaiting = true;
			}else{
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
			}
		}

	}

	public void onResume() {
		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onResume");
	}
	public void onPause() {
		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onPause");
	}
	public void onDestroy() {
		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onDestroy");
		// Removing the listener keeps later SDK ready and error events from reaching this
		// adapter's mReward.
		UnityAds.removeListener(unityAdsListener);
	}

	public void Show() {
		LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward Show");
		// Relies on loadReward having run, since adOpt, mActivity and ZONE_ID are set there.
		if ( mReward != null ) {
			//현재 사용자의 ID 를 서버 ID 로 설정 한다.
			if(!TextUtils.isEmpty(adOpt.getUserId())){
				PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
				playerMetaData.setServerId(adOpt.getUserId());
				playerMetaData.commit();
			}else{
				LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Set User disabled !!! ");
				LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Don't Use Callback-To-Callback ");
			}

			// The show listener is passed with each call, so its events are separate from
			// unityAdsListener.
			UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {
				@Override
				public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
					LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowFailure : "+message);
					mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				}

				@Override
				public void onUnityAdsShowStart(String placementId) {
					LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowStart");
					mReward.loadOpened(adEntry);
				}

				@Override
				public void onUnityAdsShowClick(String placementId) {
					LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowClick");
				}

				@Override
				public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
					LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete");

					if(UnityAds.UnityAdsShowCompletionState.COMPLETED==state){
						LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete COMPLETED ");
						mReward.loadCompleted(adEntry);

					}else if(UnityAds.UnityAdsShowCompletionState.SKIPPED==state){
						LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete SKIPPED ");
						mReward.loadSkipped(adEntry);
					}
					// loadClosed follows every completion state: after loadCompleted for
					// COMPLETED, after loadSkipped for SKIPPED, and alone for any other state.
					mReward.loadClosed(adEntry);
				}
			});

			// showAd and the label are reported right after UnityAds.show returns, not from
			// onUnityAdsShowStart.
			mReward.showAd(adEntry);
			mReward.mArpmLabel.labelInReward(mLabelInfo,mReward,"2e88609b-d916-11e9-9e1d-02c31b446301");
		}
	}


	//Rewarded video callbacks
	private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
		@Override
		public void onUnityAdsReady(String zoneId) {
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward onUnityAdsReady - "+zoneId+"("+ZONE_ID.equals(zoneId)+")");
			// Only a ready event for this placement, while waiting after this adapter's own init,
			// triggers the recheck; clearing isWaiting first means a repeated ready event does not
			// check again.
			if(isWaiting && doInit && ZONE_ID.equals(zoneId)){
				isWaiting = false;
				loadUnityAdsAd();
			}
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward onUnityAdsStart :"+zoneId);
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward onUnityAdsFinish and Close");

		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
			LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward onUnityAdsError error["+unityAdsError+"]:"+s);

			// Errors count only after this adapter's own init; clearing doInit means a later error
			// reports nothing more and a ready event no longer rechecks.
			if(doInit){
				//Init 하고 --------------Fail --------------.
				mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
				doInit = false;
			}
		}
	};
}
