package com.prilatec.adapter.fnc.reward.atom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The in-house rewarded ad's screen: shows a RewardAdopCard.
 */
public class RewardAdopActivity extends Activity {
	/** The shown screen, so that RewardedVideoAdop can pass on onPause and onResume. */
	public static Context mContext;
	private static RewardAdopListener mRewardAdopListener;

	public static void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
		mRewardAdopListener = rewardAdopListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(new RewardAdopCard(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
