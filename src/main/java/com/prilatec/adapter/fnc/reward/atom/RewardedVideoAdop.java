/*
 * Wraps an ad described by a JSON string. The constructor parses the entry's adcode with Gson,
 * loadAd sends an impression tracking request and tells the listener the ad is loaded, and show
 * opens RewardAdopActivity with the parsed entry as an extra. The listener is kept on this object
 * and also set statically on RewardAdopActivity and RewardAdopCard, so setRewardAdopListener must
 * run before loadAd or show. Tracking goes through AtomRewardTask, which builds a query from the
 * entry's fields, calls it on an I/O thread and logs the result on the main thread.
 */
package com.prilatec.adapter.fnc.reward.atom;

import android.content.Context;
import android.content.Intent;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RewardedVideoAdop {
	private AdEntry mAdinfo;
	private Context mContext;
	private RewardAdopListener mRewardAdopListener = null;
	/**
	 * This ad's own entry: its impression is tracked with it, and show hands it to the screen,
	 * whose close is tracked with it.
	 */
	private RewardAdopEntry rewardAdopEntry;

	/**
	 * Throws when the adcode cannot be parsed, so no instance exists without a parsed entry.
	 */
	public RewardedVideoAdop(Context context, AdEntry adInfo) throws Exception {
		this.mContext = context;
		this.mAdinfo = adInfo;
		try {
			rewardAdopEntry = adopRewardInfoJsonToObject(adInfo.getAdcode());
		} catch (Exception e) {
			e.printStackTrace();

			if (adInfo != null) {
				FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", adInfo.toString());
			}

			// When parsing fails, this field is still unset, so only the ad info is logged.
			if (rewardAdopEntry != null) {
				FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", rewardAdopEntry.toString());
			}

			// Only the message is carried over; the original exception type is not.
			throw new Exception(e.getMessage());
		}
	}

	public void loadAd() {
		requestAtomVideoLog(rewardAdopEntry, "imp");
		// Called right after the tracking task starts, without waiting for its result.
		mRewardAdopListener.onLoadAd();
	}

	public void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
		mRewardAdopListener = rewardAdopListener;

		// These setters are static, so the listener set most recently applies to every instance's
		// screen and card.
		RewardAdopActivity.setRewardAdopListener(rewardAdopListener);
		RewardAdopCard.setRewardAdopListener(rewardAdopListener);
	}

	public void show() {
		Intent intent = new Intent(mContext, RewardAdopActivity.class);
		intent.putExtra("adcode", rewardAdopEntry);
		// The screen's close reports to this ad's listener, not to that of an ad made later.
		RewardAdopCard.setRewardAdopListener(mRewardAdopListener);
		mContext.startActivity(intent);
		// Reported right after the activity is requested, before the screen appears.
		mRewardAdopListener.onShowAd();
	}

	/**
	 * Pause and resume are forwarded to the activity instance held in RewardAdopActivity's static
	 * mContext.
	 */
	public void onPause() {
		((RewardAdopActivity)RewardAdopActivity.mContext).onPause();
	}

	public void onResume() {
		((RewardAdopActivity)RewardAdopActivity.mContext).onResume();
	}

	private RewardAdopEntry adopRewardInfoJsonToObject(String json) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(json, RewardAdopEntry.class);
	}

	public static void requestAtomVideoLog(RewardAdopEntry entry, String type) {
		// Fire-and-forget: each call creates a new task for the given entry.
		new AtomRewardTask(entry, type).execute();
	}

	public static class AtomRewardTask {
		Disposable backgroundTask;
		private RewardAdopEntry entry;
		private String type;

		public AtomRewardTask(RewardAdopEntry entry, String type) {
			this.entry = entry;
			this.type = type;
		}

		protected void execute() {
            // The callable never throws. Any exception while building or calling the URL is logged
            // and turned into the result "400", so that value reaches the success handler.
            backgroundTask = Observable.fromCallable(() -> {
                String callUrl = "";
                try {
                    // For "imp", both branches build the same query. Any other type is appended as
                    // the final parameter, so "close" ends the query with ty=close.
                    switch (type) {
                        case "imp":
                            callUrl = String.format("https://atomvideolog.adop.cc/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=imp"
                                    , entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(), entry.getIgi(), entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(),entry.getTr());
                            break;

                        default:
                            callUrl = String.format("https://atomvideolog.adop.cc/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s"
                                    , entry.getUi(), entry.getGi(), entry.getCi(), entry.getCmi(), entry.getTi(), entry.getIi(), entry.getIgi(), entry.getArea_idx(), entry.getTp(), entry.getTar_price_agency(), entry.getTar_price_fee(), entry.getTar_price_adop(), entry.getTr(),type);

                            break;
                    }

                    return ConnectionUtil.callApi(callUrl);
                } catch (Exception ex) {
                    FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "ADOP Atom Reward Tracking url encode error : " + ex.toString());

                    return "400";
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "ADOP Atom Reward Tracking result : " + type + " : " + s);

                        // The subscription is disposed once its single result has been logged.
                        backgroundTask.dispose();
                    }, e -> {
                        FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "ADOP Atom Reward subscribe onError : " + e.toString());
                    })
            ;
		}
	}
}
