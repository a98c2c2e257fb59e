/*
 * Adapts Vungle interstitials to the SDK's BaseInterstitial callbacks. loadInterstitial stores the
 * entry and starts Vungle.init; a successful init calls interstitialLoad, which loads the
 * placement with loadAdCallback. A loaded ad is either shown at once (direct option) or reported
 * as loaded so that Show can play it later with vunglePlayAdCallback. Failures at init, load or
 * play are reported through loadFailed, and the end of playback through loadClose.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class InterstitialVungle {
	private BaseInterstitial mInterstitial;
	private ARPMEntry mLabelEntry;
	private AdEntry adEntry = null;
	private AdOption adOpt = null;
	/**
	 * Returned by loadInterstitial and written into nSuccesCode once the placement loads.
	 */
	private final static String NSUCODE = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
	private String APP_ID = null;
	private String ZONE_ID = null;
	private Context mContext;
	private Activity mActivity;

	/**
	 * Vungle Ad Listener
	 */
	private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
		@Override
		public void onAdLoad(String placementId) {
			FCLog.write(NSUCODE,"onAdLoad : " + placementId);
			mInterstitial.nSuccesCode = NSUCODE;

			if(adOpt.isDirect()) mInterstitial.show();
			else mInterstitial.loadAd();
		}

		@Override
		public void onError(String placementId, VungleException exception) {
			FCLog.write(NSUCODE,"onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	};
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void creativeId(String creativeId) {
			FCLog.write(NSUCODE,"creativeId : " + creativeId);
		}

		@Override
		public void onAdStart(String placementId) {
			FCLog.write(NSUCODE,"onAdStart : " + placementId);

		}

		@Override
		public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			FCLog.write(NSUCODE,"onAdEnd : " + placementId + " / complete : " + wasSuccessfulView + " / isCTAClicked : " + wasCallToActionClicked);
			// Only this three-argument end event closes the interstitial; the one-argument
			// overload below only logs.
			mInterstitial.loadClose();
		}

		@Override
		public void onAdEnd(String placementId) {
			FCLog.write(NSUCODE,"onAdEnd : " + placementId);
		}

		@Override
		public void onAdClick(String placementId) {
			FCLog.write(NSUCODE,"onAdClick : " + placementId);
		}

		@Override
		public void onAdRewarded(String placementId) {
			FCLog.write(NSUCODE,"onAdRewarded : " + placementId);
		}

		@Override
		public void onAdLeftApplication(String placementId) {
			FCLog.write(NSUCODE,"onAdLeftApplication : " + placementId);
		}

		@Override
		public void onError(String placementId, VungleException exception) {
			FCLog.write(NSUCODE, "onError : " + placementId + " / VungleException : " + exception.getLocalizedMessage());
			// An exception code of 1 during playback is reported as TYPE_NOFILL, and every other
			// code as TYPE_FAIL.
			if (exception.getExceptionCode() == 1)
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
			else
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}

		@Override
		public void onAdViewed(String placementId) {
			FCLog.write(NSUCODE, "onAdViewed : " + placementId);
		}
	};

	/**
	 *요청 초기화
	 */

	public String loadInterstitial(BaseInterstitial theInterstitial, AdEntry entry, AdOption opt,ARPMEntry labelInfo) {
		// Vungle.init is started on every call, and NSUCODE is returned before any init or load
		// result arrives.
		mInterstitial = theInterstitial;
		adEntry = entry;
		adOpt = opt;
		mLabelEntry = labelInfo;
		APP_ID = entry.getAdcode();
		ZONE_ID = entry.getPubid();

		mActivity = mInterstitial.getCurrentActivity();
		mContext = mInterstitial.getContext();

		// Call init
		Vungle.init(APP_ID, mContext, new InitCallback() {
			@Override
			public void onSuccess() {
				FCLog.write(NSUCODE, "Vungle init onSuccess");
				// Loading starts only from a successful init, so ZONE_ID and the callbacks are
				// always set before Vungle.loadAd runs.
				interstitialLoad();
			}

			@Override
			public void onError(VungleException exception) {
				FCLog.write(NSUCODE, "Vungle init onError : " + exception.getLocalizedMessage());
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}

			@Override
			public void onAutoCacheAdAvailable(String placementId) {
				FCLog.write(NSUCODE, "Vungle init onAutoCacheAdAvailable : " + placementId);
			}
		});

		return NSUCODE;
	}

	private void interstitialLoad() {
		try {
			// The extra initialization check and the catch both turn a load that cannot start into
			// TYPE_FAIL, not a thrown exception.
			if(Vungle.isInitialized()) Vungle.loadAd(ZONE_ID, loadAdCallback);
			else mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}catch(Exception e) {
			FCLog.write(NSUCODE,"exception load fail : " + e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	}

	/**
	 * 전면 광고 노출 부분
	 */
	public void Show() {
		// A placement that is not playable is reported as TYPE_FAIL instead of playing.
		if (Vungle.canPlayAd(ZONE_ID)) {
			AdConfig adConfig = new AdConfig();
			adConfig.setAdOrientation(2);
			Vungle.playAd(ZONE_ID, adConfig, vunglePlayAdCallback);
			// showAd and the label run right after playAd, without waiting for onAdStart.
			mInterstitial.showAd();
			mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry,mInterstitial, NSUCODE);
		} else {
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	}
}
