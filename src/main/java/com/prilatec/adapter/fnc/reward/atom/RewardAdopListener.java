package com.prilatec.adapter.fnc.reward.atom;

/**
 * What the mediation SDK hears from the in-house rewarded ad.
 */
public interface RewardAdopListener {
	void onLoadAd();

	void onShowAd();

	/** The user has earned the reward. */
	void onRewardAd();

	/** The ad's screen has closed. */
	void onCloseAd();
}
