/*
 * Adapts Unity Ads interstitials to the SDK's BaseInterstitial callbacks: it loads, checks
 * readiness and shows one placement. loadInterstitial records the entry, applies consent, then
 * either checks the placement at once (SDK already initialized) or initializes Unity Ads first and
 * registers unityAdsListener. loadUnityAdsAd turns the placement state into a success, no-fill,
 * failure or a wait that onUnityAdsReady ends. The doInit and isWaiting flags are shared between
 * the init callback, the listener and loadUnityAdsAd. Show is expected after a success and reports
 * loadClose or loadFailed back to the same BaseInterstitial.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class InterstitialUnityAds {
	/**
	 * Returned by loadInterstitial, written into nSuccesCode when the placement is READY, and
	 * passed as the tag on every log line and to the label call.
	 */
	private final static String NSUCODE = "2e88609b-d916-11e9-9e1d-02c31b446301";
	private BaseInterstitial mInterstitial;
	private Activity mActivity;
	
	/**
	 * APP_ID is taken from the entry's adcode and used only for initialization, while ZONE_ID
	 * comes from pubid and names the placement for state checks, ready matching and show.
	 */
	private String APP_ID = null;
	private String ZONE_ID = null;

	private AdEntry adEntry = null;
	private ARPMEntry mLabelInfo = null;
	private AdOption adOpt = null;
	/**
	 * True only after this adapter's own initialize call completes; it enables the WAITING branch
	 * and lets an SDK error be reported as a failure.
	 */
	private boolean doInit = false;
	/** Set while the placement is still caching after this adapter's init; onUnityAdsReady ends it. */
	private boolean isWaiting = false;
	/**
	 * Unity Ads Listener
	 */
	private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
		@Override
		public void onUnityAdsReady(String s) {
			LogUtil.write_Log(NSUCODE, "interstitial onUnityAdsReady - " + s + "(" + ZONE_ID.equals(s) + ")");
			// Only the first ready event for our placement after an init-time wait reruns the
			// check, because isWaiting is cleared first; ready events for other placements only
			// log.
			if(isWaiting && doInit && ZONE_ID.equals(s)) {
				isWaiting = false;
				loadUnityAdsAd();
			}
		}
		@Override
		public void onUnityAdsStart(String s)  {
			LogUtil.write_Log(NSUCODE,"interstitial onUnityAdsStart :" + s);
		}
		@Override
		public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
			LogUtil.write_Log(NSUCODE,"interstitial onUnityAdsFinish and Close");
		}
		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			LogUtil.write_Log(NSUCODE,"interstitial onUnityAdsError error["+error+"]:" + message);
			// Clearing doInit makes later SDK errors only log, and makes a later WAITING state
			// fail instead of waiting.
			if(doInit) {
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				doInit = false;
			}
		}
	};

	
	/**
	 *요청 초기화
	 */

	public String loadInterstitial(BaseInterstitial baseInterstitial, AdEntry entry, AdOption opt, ARPMEntry labelInfo) {
		// The success code is returned at once, while the real outcome arrives later through the
		// BaseInterstitial callbacks.
		try{
			mInterstitial = baseInterstitial;
			adOpt = opt;
			adEntry = entry;
			mLabelInfo = labelInfo;
			mActivity = baseInterstitial.getCurrentActivity();
			APP_ID = adEntry.getAdcode();
			ZONE_ID = adEntry.getPubid();

			LogUtil.write_Log(NSUCODE, "APP_ID : " + APP_ID);
			LogUtil.write_Log(NSUCODE,"ZONE_ID : " + ZONE_ID);
			LogUtil.write_Log(NSUCODE,"mActivity : " + mActivity);
			// Consent is applied before initialization or any placement check, so the SDK sees it
			// on both paths.
			ConsentUtil.setUnityAdsGdpr(baseInterstitial.getContext());
			LogUtil.write_Log(NSUCODE, "UnityAds.isInitialized() : " + UnityAds.isInitialized());
			// On this path doInit keeps its current value, so a fresh adapter treats a WAITING
			// placement as TYPE_FAIL.
			if(UnityAds.isInitialized()){
				loadUnityAdsAd();
			} else{
				//Initialize
				UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {
						LogUtil.write_Log(NSUCODE, "onInitializationComplete");
						doInit = true;
						loadUnityAdsAd();
					}

					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
						LogUtil.write_Log(NSUCODE, "onInitializationFailed : " + s);
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
					}
				});
				// Ad Listener Add
				UnityAds.addListener(unityAdsListener);
			}

		} catch(Exception e) {
			// Any exception during setup is reported as TYPE_FAIL, yet NSUCODE is still returned.
			LogUtil.write_Log(NSUCODE,"Exception loadinterstitial : " + e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
		return NSUCODE;
	}

	/**
	 * Checks the placement once. READY counts as loaded, NO_FILL becomes TYPE_NOFILL, WAITING
	 * right after this adapter's init waits for onUnityAdsReady, and every other state becomes
	 * TYPE_FAIL.
	 */
	private void loadUnityAdsAd(){
		LogUtil.write_Log(NSUCODE,"loadUnityAdsAd");
		// Check if ready
		UnityAds.PlacementState state = UnityAds.getPlacementState(ZONE_ID);
		LogUtil.write_Log(NSUCODE,"UnityAds PlacementState ["+state+"]:" );
		if (UnityAds.PlacementState.READY == state) {
			mInterstitial.nSuccesCode = NSUCODE;
			// A direct option shows the ad right away; otherwise loadAd only tells the caller the
			// ad is ready for a later Show.
			if(adOpt.isDirect()) mInterstitial.show();
			else  mInterstitial.loadAd();
		} else {
			LogUtil.write_Log(NSUCODE,"UnityAds.onUnityAdsReady Not Ready["+state+"]:" );
			// For example, a WAITING state right after our init sets isWaiting, and the next
			// onUnityAdsReady for ZONE_ID calls this method again, which can then reach READY.
			if(UnityAds.PlacementState.NO_FILL == state)  mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			else if(UnityAds.PlacementState.WAITING == state && doInit) isWaiting = true;
			else mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	}


	public void onResume() {
		LogUtil.write_Log(NSUCODE, "onResume");}

	public void onPause() {
		LogUtil.write_Log(NSUCODE, "onPause");}

	public void onDestroy() {
		LogUtil.write_Log(NSUCODE, "onDestroy");
		// Detaching the listener stops ready and error events from reaching this adapter after it
		// is destroyed.
		UnityAds.removeListener(unityAdsListener);}

	/**
	 * 전면 광고 노출 부분
	 */
	public void Show() {
		LogUtil.write_Log(NSUCODE,"interstitial Show");

		// Show does nothing unless loadInterstitial has already set mInterstitial.
		if(mInterstitial!=null){
			// A non-empty user id is committed as the player's server id before the show, so Unity
			// Ads can link the view to that user.
			if(!TextUtils.isEmpty(adOpt.getUserId())){
				PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
				playerMetaData.setServerId(adOpt.getUserId());
				playerMetaData.commit();
			}else{
				LogUtil.write_Log(NSUCODE,"Set User disabled !!! ");
				LogUtil.write_Log(NSUCODE,"Don't Use Callback-To-Callback ");
			}

			UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {
				@Override
				public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
					LogUtil.write_Log(NSUCODE,"onUnityAdsShowFailure : " +s1);
					mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				}

				@Override
				public void onUnityAdsShowStart(String s) {
					LogUtil.write_Log(NSUCODE,"onUnityAdsShowStart");
				}

				@Override
				public void onUnityAdsShowClick(String s) {
					LogUtil.write_Log(NSUCODE,"onUnityAdsShowClick");
				}

				@Override
				public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
					LogUtil.write_Log(NSUCODE,"onUnityAdsShowComplete");
					// Only completion closes the ad. A show failure reports loadFailed instead.
					mInterstitial.loadClose();
				}
			});

			// showAd and the label run right after the show request, without waiting for
			// onUnityAdsShowStart.
			mInterstitial.showAd();
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelInfo,mInterstitial, NSUCODE);
		}
	}
}
