/*
 * Loads a CaulyAdView banner for a BaseAdView host and guards the load with a 3-second timeout.
 * loadAdview sizes the banner from the entry's bSize and passes the consent and child-directed
 * flags. It adds the view to the host straight away and then calls startTimer. startTimer stores
 * the host parent's id and two flags in SPUtil, under keys prefixed by a fresh UUID. The listener
 * accepts a callback only while that id still matches and the timeout flag is false, and either
 * way it calls stopTimer. If the timer fires first, timeout reports TYPE_FAIL on the UI thread.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.SPUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AdViewCauly {
    private AdEntry 		adEntry 		= null;
    private ARPMEntry 		mLabelEntry;
    private CaulyAdView 	caulyAdView;
    private BaseAdView 		mAdview;

    /**
     * Timer state for the current load. The three key names share caulyLoadUuid as their prefix,
     * so the flags of separate loads do not collide in the "adopCaulyAD" store.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private String caulyLoadUuid;
    private String callbackResponseVarName;
    private String viewParentVarName;
    private String timeoutVarName;
    /**
     * The host's parent as captured in startTimer. Both listener callbacks compare its id with the
     * stored one.
     */
    private ViewParent mViewParent;
    private SPUtil spu;

    public View loadAdview(BaseAdView adview, AdEntry objAdData, ARPMEntry arpmEntry) {
        mAdview = adview;
        adEntry = objAdData;
        mLabelEntry = arpmEntry;

        try {
            spu = new SPUtil(adview.getContext(), "adopCaulyAD");
            CaulyAdInfoBuilder builder = new CaulyAdInfoBuilder(objAdData.getAdcode()).effect("None").banner_interval(false);

            // Any size string other than the two listed, for example "728x90", falls back to
            // 320x50. A null bSize throws here and is reported as TYPE_FAIL.
            if (objAdData.getbSize().equals("320x100")) {
                builder.setBannerSize(320, 100);
            } else if (objAdData.getbSize().equals("300x250")) {
                builder.setBannerSize(300, 250);
            } else {
                builder.setBannerSize(320, 50);
            }
            builder.gdprConsentAvailable(new Consent(mAdview.getContext()).isInfoUse());
            builder.tagForChildDirectedTreatment(mAdview.adOpt.isChildDirected());

            caulyAdView = new CaulyAdView(adview.getContext());
            caulyAdView.setAdInfo(builder.build());
            caulyAdView.setAdViewListener(adViewListener);
            // The banner is added before any ad arrives. When a free ad arrives, onReceiveAd
            // removes its children instead.
            mAdview.addView(mAdview.setPlaceCenter(caulyAdView, adEntry));

            // startTimer needs a host whose parent is a ViewGroup. A null parent or a parent of
            // another type throws there, and the catch reports TYPE_FAIL.
            startTimer();
        } catch (Exception e) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return caulyAdView;
    }

    public void onPause(){
        // Pausing cancels the timeout and resets the flags, so a load paused within 3 seconds is
        // never reported as timed out.
        stopTimer();

        if(null != caulyAdView){
            caulyAdView.pause();
        }
    }

    public void onResume(){
        if(null != caulyAdView){
            caulyAdView.resume();
        }
    }

    public void onDestroy(){
        if(null != caulyAdView){
            caulyAdView.destroy();
        }
    }

    private void startTimer(){
        FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "AD Load Timer Start");

        // A fresh UUID on each load gives new key names, so this load never reads flags written by
        // an earlier one.
        caulyLoadUuid         	= UUID.randomUUID().toString();
        viewParentVarName   	= caulyLoadUuid + "viewParent";
        callbackResponseVarName = caulyLoadUuid + "isCallbackResponse";
        timeoutVarName        	= caulyLoadUuid + "isTimeout";
        mViewParent 			= mAdview.getParent();

        // The parent's view id is stored for the callbacks' check. A parent without an id stores
        // View.NO_ID.
        spu.setData(viewParentVarName, ((ViewGroup)mViewParent).getId());
        spu.setData(callbackResponseVarName, false);
        spu.setData(timeoutVarName, false);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "AD Load Timer run : "+spu.getData(callbackResponseVarName, false));
                timeout();
            }
        };

        // A timer left from an earlier load is cancelled, so that it cannot fire against this
        // load's keys.
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        // The task runs once, after 3000 ms, on the Timer's own thread.
        mTimer.schedule(mTimerTask, 3000);
    }

    private void stopTimer(){
        FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "Call stopTimer");
        // resetCallbackControlVar at the end of this method overwrites this true with false. What
        // stops a pending timeout is the cancel below.
        spu.setData(callbackResponseVarName, true);

        if(mTimer != null){
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        resetCallbackControlVar();
    }

    private void timeout(){
        FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "AD Load Timeout : ");
        spu.setData(timeoutVarName, true);

        // Reports failure only if the response flag is not set. loadFailed is posted to the UI
        // thread because this code runs on the Timer thread.
        if(!spu.getData(callbackResponseVarName, false)){
            mAdview.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
        }

        // After this reset the stored parent id is 0 and the timeout flag is false. A late
        // callback is then rejected by the parent-id check unless the parent's id is 0. The timer
        // that fired is cancelled, so that its thread ends.
        resetCallbackControlVar();
        Timer timer = mTimer;
        if (timer != null) timer.cancel();
    }

    /**
     * Writes 0 and false, the same defaults that the getData calls use, so reset keys read as if
     * they were never set.
     */
    private void resetCallbackControlVar(){
        spu.setData(viewParentVarName, 0);
        spu.setData(callbackResponseVarName, false);
        spu.setData(timeoutVarName, false);
    }

    /**
     리스너
     */
    CaulyAdViewListener adViewListener = new CaulyAdViewListener() {
        @Override
        public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
            // Example: the parent id stored at start is 5, the parent's id is still 5 and the
            // timeout flag is false, so the callback is accepted.
            int savedParentId = spu.getData(viewParentVarName, 0);
            boolean isValid = (((ViewGroup)mViewParent).getId() == savedParentId);
            boolean isTimeout = spu.getData(timeoutVarName, false);

            if((isValid) && !isTimeout) {
                FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "vaild onReceiveAd callback.");

                // 수신한 광고가 과금광고이면 true, 무료(안드로이드 서비스) 광고이면 false
                if (!isChargeableAd) {
                    // 무료 광고를 수신한 경우, 광고를 사용자에게 보여주지 않는것을 권장합니다.
                    // 광고 영역을 안보여주거나, 다른광고를 호출하도록 합니다.
                    FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "free banner AD received.");
                    adView.removeAllViews();
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                } else {
                    FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onReceiveAd isChargeableAd : "+isChargeableAd);
                    FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "normal banner AD received.");

                    mAdview.loadSuccess(adEntry);
                }
            }

            // stopTimer runs whether or not the callback was accepted, and the banner is labelled
            // even for a rejected or free ad.
            stopTimer();
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
        }

        @Override
        public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onFailedToReceiveAd " + errorCode);
            int savedParentId = spu.getData(viewParentVarName, 0);
            boolean isValid = (((ViewGroup)mViewParent).getId() == savedParentId);
            boolean isTimeout = spu.getData(timeoutVarName, false);

            if((isValid) && !isTimeout) {
                FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "vaild onFailedToReceiveAd callback.");

                // Code 200 is reported as no-fill, and every other code as TYPE_FAIL.
                if (errorCode == 200){
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                }
                else{
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }

            stopTimer();
        }

        @Override
        public void onShowLandingScreen(CaulyAdView adView) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onShowLandingScreen");
            // Opening the landing screen is what the host is told counts as a click.
            mAdview.loadClicked(adEntry);
        }

        @Override
        public void onCloseLandingScreen(CaulyAdView adView) {
            FNCLog.write("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onCloseLandingScreen");
        }
    };
}
