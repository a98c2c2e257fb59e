package com.prilatec.adapter.fnc.reward.atom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The in-house rewarded ad's screen: shows the entry handed in as the "adcode" extra on a
 * RewardAdopCard.
 */
public class RewardAdopActivity extends Activity {
	/** The shown screen, so that RewardedVideoAdop can pass on onPause and onResume. */
	public static Context mContext;
	private static RewardAdopListener mRewardAdopListener;
	private RewardAdopEntry mEntry;

	public static void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
		mRewardAdopListener = rewardAdopListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mEntry = (RewardAdopEntry) getIntent().getSerializableExtra("adcode");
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
