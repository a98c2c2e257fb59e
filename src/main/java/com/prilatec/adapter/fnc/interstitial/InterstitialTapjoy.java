package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.userinfo.consent.ConsentUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter that connects to Tapjoy and requests content for the ZONE_ID placement under a 5-second
 * timeout, then shows it on request. onStart and onStop pass the host Activity lifecycle to
 * Tapjoy.
 */
public class InterstitialTapjoy {
    // core VARIABLE
    private AdEntry adEntry = null;                     // core의 adEntry
    private AdOption adOpt = null;                      // adOpt 설정객체
    private BaseInterstitial mInterstitial;             // Core 인터셔널 객체
    private ARPMEntry mLabelEntry;                      // ARPM Entry Tapjoy

    // Timer
    private Timer mTimer;
    private TimerTask mTimerTask;

    // ADNW VARIABLE
    private TJPlacement interstitialPlacement;           // 광고 객체
    private boolean mInterstitialAdLoaded = false;

    private String APP_ID = "";
    private String ZONE_ID = ""; // etc. PlacementName in Tapjoy
    private final String TAG = "6c470ac8-6069-11eb-8e02-021baddf8c08";

    /* ****************************************************
     * 'loadInterstitial' 인터페이스
     * (Fullscreen ads.)
     ******************************************************/
    public String loadInterstitial(final BaseInterstitial inter, AdEntry entry, AdOption opt, ARPMEntry labelEntry) {
        mInterstitial = inter;
        adOpt = opt;
        adEntry = entry;
        mLabelEntry = labelEntry;

        // Tapjoy Application ID
        APP_ID = adEntry.getAdcode();
        // Tapjoy Placement 이름
        ZONE_ID = adEntry.getPubid();

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        // Connect uses the application context of the current Activity. The Activity itself is
        // handed to Tapjoy later, in interstitialLoad.
        Tapjoy.connect(inter.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                FNCLog.write(TAG, "onConnectSuccess");
                // The timer starts before the request, so the 5-second limit covers only the
                // content request and not the connect.
                startTimer();
                interstitialLoad();
            }

            @Override
            public void onConnectFailure() {
                FNCLog.write(TAG, "onConnectFailure");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        });
        // TAG is returned at once. Connect and load results arrive through the listeners.
        return TAG;
    }

    /**
     * Both request callbacks stop the timer first, so the timeout task is cancelled once a result
     * arrives. A result that comes after the timeout has reported loadFailed (the timer is then
     * gone) is dropped.
     */
    TJPlacementListener iListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "onRequestSuccess placemnet name : " + tjPlacement.getName());
            if (mTimer == null) return;
            stopTimer();

            // 광고가 있으면 호출
            if (tjPlacement.isContentAvailable()) {
                FNCLog.write(TAG, "ContentAvailable");
                // 상태값 변경
                mInterstitialAdLoaded = true;

                mInterstitial.nSuccesCode = TAG;
                // loadAd and the no-content failure are posted to the UI thread. onRequestFailure
                // calls loadFailed directly.
                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitial.loadAd();
                    }
                });
            }

            // 광고 없음.
            else {
                // 콘텐츠 없음에 따른 fail 호출
                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful request without content is reported as TYPE_FAIL, not as
                        // no-fill.
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            FNCLog.write(TAG, "TJPlacementListener onRequestFailure : " + tjError.code + " / msg : " + tjError.message);
            if (mTimer == null) return;
            stopTimer();

            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentReady");
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentShow");
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentDismiss");

            // Dismissing the content is the only path to loadClose.
            mInterstitial.loadClose();
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            FNCLog.write(TAG, "TJPlacementListener onPurchaseRequest RequestId : " + tjActionRequest.getRequestId() + " / s : " + s);
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            FNCLog.write(TAG, "TJPlacementListener onRewardRequest RequestId:" + tjActionRequest.getRequestId() + " / s " + s + "/ i : " + i);
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onClick");
        }
    };

    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoStart");
        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String s) {
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoError : " + s);
        }

        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoComplete");
        }
    };

    /**
     * Public, but in this class it is called only after onConnectSuccess has started the timer,
     * which its request results need. When Tapjoy is not connected or any step throws, the timer
     * is stopped and loadFailed is reported.
     */
    public void interstitialLoad(){
        try {
            if(Tapjoy.isConnected()){
                // GDPR and child-directed settings are applied before the placement request is
                // made.
                ConsentUtil.setTapjoyGdpr(mInterstitial.getContext());

                // coppa_check
                if(adOpt.isChildDirected()){
                    // Below-consent-age is only ever set to true here. It is never cleared when
                    // the option is off.
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
                }

                // Tapjoy gets the current Activity before the placement is created.
                // interstitialPlacement is overwritten on every call.
                Tapjoy.setActivity(mInterstitial.getCurrentActivity());
                interstitialPlacement = Tapjoy.getPlacement(ZONE_ID, iListener);
                interstitialPlacement.setVideoListener(vListener);
                interstitialPlacement.requestContent();

            } else {
                FNCLog.write(TAG, "Tapjoy interstitialLoad() Tapjoy.isConnected() failed!!");
                stopTimer();
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            FNCLog.write(TAG,"Exception loadInterstitial : "+ e.getMessage());
            stopTimer();
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /* ****************************************************
     * 'onShow' 인터페이스
     * 준비된 인터셔널 광고가 있으면 사용자에게 광고 화면을 표시한다.
     ******************************************************/
    public void Show() {
        FNCLog.write(TAG, "Tapjoy Show()");
        // Shows only when the placement reports its content is ready, not merely when the request
        // succeeded. Otherwise nothing is reported.
        if (interstitialPlacement != null && interstitialPlacement.isContentReady()) {
            interstitialPlacement.showContent();
            mInterstitial.showAd();

            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, TAG);
        }
    }

    /* ****************************************************
     * 'onStart' 인터페이스
     * Activity 시작을 Tapjoy에 알린다.
     ******************************************************/
    public void onStart() {
        // Passes the host Activity start to Tapjoy, using the Activity current at call time.
        Tapjoy.onActivityStart(mInterstitial.getCurrentActivity());
    }

    /* ****************************************************
     * 'onStop' 인터페이스
     * Activity 중지를 Tapjoy에 알린다.
     ******************************************************/
    public void onStop() {
        Tapjoy.onActivityStop(mInterstitial.getCurrentActivity());
    }

    /***************************************************
     * option Timer - Start
     ***************************************************/
    //Tapjoy TimerTask를 생성하는 메소드
    private void startTimer() {
        //timeout되었을때 수행할 루틴. (5초)
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs the task on its own background thread, so the timeout failure is
                // posted to the UI thread. There it is dropped if a request result came first;
                // otherwise the timer is stopped, so that a later result is dropped.
                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTimer == null) return;
                        stopTimer();
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                });
            }
        };
        // A new Timer is created on every start. For example, if connect succeeds at t=0 and no
        // request result arrives by t=5000 ms, loadFailed fires.
        mTimer = new Timer();
        // paramter1 - TimerTask, parameter2 - ms.
        mTimer.schedule(mTimerTask, 5000);
    }

    //Tapjoy Timer를 멈추기 위한 메소드 (요청 결과 수신시 호출하여 중지한다.)
    private void stopTimer() {
        FNCLog.write(TAG, "Call stopTimer");
        // Both the task and the timer are cancelled and nulled, so a repeat call does nothing
        // further.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            // purge removes the cancelled task from the timer's queue.
            mTimer.purge();
            mTimer = null;
        }
    }
    /***************************************************
     * option Timer - End
     ***************************************************/
}
