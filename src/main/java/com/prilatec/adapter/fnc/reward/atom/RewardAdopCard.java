package com.prilatec.adapter.fnc.reward.atom;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.prilatec.adapter.fnc.FNCLog;

/**
 * The in-house rewarded ad's view: a placeholder for the creative and a Close button. Closing
 * tracks the close, reports the reward and the close, and finishes the screen.
 */
public class RewardAdopCard extends FrameLayout {
	private static RewardAdopListener mRewardAdopListener;

	public static void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
		mRewardAdopListener = rewardAdopListener;
	}

	public RewardAdopCard(final Activity activity) {
		super(activity);
		setBackgroundColor(Color.DKGRAY);

		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Atom Reward close");
				RewardedVideoAdop.requestAtomVideoLog((RewardAdopEntry) activity.getIntent().getSerializableExtra("adcode"), "close");
				mRewardAdopListener.onRewardAd();
				mRewardAdopListener.onCloseAd();
				activity.finish();
			}
		});
		addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}
}
