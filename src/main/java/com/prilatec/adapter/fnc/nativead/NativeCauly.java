/*
 * Loads one Cauly custom native ad into views the caller supplies and reports the outcome to a
 * base native ad as success, no fill or failure. loadNativeAd builds the request from the entry's
 * ad code plus the consent and child-directed flags, installs a listener and then sends the
 * request. When data arrives, the listener picks one entry from the returned list and fills the
 * title, body and images. It then wires a click that opens the link, attaches the inner container
 * and sends an impression. The Cauly ad view is kept in a field and reused across loads, and
 * nativeOnDestroy tears down the shared native helper once that view exists.
 */
package com.prilatec.adapter.fnc.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.BaseNativeAd;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyBrowserUtil;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.CaulyNativeAdHelper;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.fsn.cauly.ImageCacheManager;

import java.util.HashMap;
import java.util.List;

/**
 * @file NativeCauly.java
 * @brief Cauly Native Adapter
 */
public class NativeCauly  {

    private static final String TAG_NETWORK = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";

    private NativeItem nativeItem;

    /**
     * Base ad that receives every load and click report; it is reassigned on each load, and the
     * listener reads it only when a callback fires.
     */
    private BaseNativeAd mNativeAd;

    /**
     * Created on the first load and reused afterwards; each later load sets its ad info and
     * listener again.
     */
    private CaulyCustomAd caulyNativeAd;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private boolean bDirect = false;
    /**
     * loadNativeAd() 연동부
     * @param adview : 네이티브 실행을 위한 super class
     * @param adEntry : 각사별 발급된 ID나 KEY값을 담아놓은 class
     */
    public void loadNativeAd(final BaseNativeAd adview, AdEntry  adEntry , final ViewGroup layout, ImageView iconImage, TextView titleText, TextView bodyText, ImageView customView, ARPMEntry mLabelEntry) {
        mNativeAd = adview;
        this.adEntry = adEntry;
        this.mLabelEntry = mLabelEntry;
        try {
            // Consent is read from the base ad's context so that its info-use flag can be passed
            // into the request below.
            Consent consent = new Consent(mNativeAd.getContext());
            CaulyAdInfoBuilder caulyAdInfoBuilder = new CaulyNativeAdInfoBuilder(adEntry.getAdcode()).
                    iconImageID(-1).
                    mainImageID(-1);

            // EU유럽 standard user consent policy 대응
            caulyAdInfoBuilder.gdprConsentAvailable(consent.isInfoUse());

            // tag for under age of consent 대응
            caulyAdInfoBuilder.tagForChildDirectedTreatment(mNativeAd.adOpt.isChildDirected());

            // A new Cauly view is made only once, so repeated loads share one view and one request
            // object.
            if(caulyNativeAd == null) {
                caulyNativeAd = new CaulyCustomAd(adview.getContext());
            }
            caulyNativeAd.setAdInfo(caulyAdInfoBuilder.build());
            caulyNativeAd.setCustomAdListener(new CaulyCustomAdListener() {
                @Override
                public void onLoadedAd(boolean b) {

                    // A fresh item is built on every load. If the list is null, empty, or holds
                    // only charge type "100", every field stays null and the load is no fill.
                    nativeItem = new NativeItem();
                    List caulyList = caulyNativeAd.getAdsList();
                    if ( caulyList != null && caulyList.size() > 0) {
                        for (HashMap hash : (List<HashMap>) caulyList) {
                            String creativeType = (String) hash.get("ad_charge_type");
                            // charge type "100" is skipped; the last other entry wins
                            if(!"100".equalsIgnoreCase(creativeType)){
                                nativeItem.id = (String) hash.get("id");
                                nativeItem.title = (String) hash.get("title");
                                nativeItem.description = (String) hash.get("description");
                                nativeItem.icon = (String) hash.get("icon");
                                nativeItem.image = (String) hash.get("image");
                                nativeItem.linkUrl = (String) hash.get("linkUrl");
                            }
                        }
                    }


                    // A missing title is logged as the text "null".
                    LogUtil.write_Log(TAG_NETWORK, " Data " + nativeItem.title + " loaded");

                    // Only the id decides success; a null title or description is still shown, and
                    // the +"" concatenation turns it into the text "null".
                    if ( nativeItem.id != null) {
                        titleText.setText(nativeItem.title+"");
                        bodyText.setText(nativeItem.description+"");
                        // The icon URL gets the same +"" conversion, so a missing icon is passed
                        // on as the string "null".
                        ImageCacheManager.getInstance(adview.getContext()).setImageBitmap(nativeItem.icon+"", iconImage);
                        // The main image is optional and is set only when the caller passed a view
                        // for it.
                        if(customView != null) {
                            ImageCacheManager.getInstance(adview.getContext()).setImageBitmap(nativeItem.image + "", customView);
                        }

                        // The click handler reads nativeItem when the click happens, so it opens
                        // the link of the most recent load.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CaulyBrowserUtil.openBrowser(adview.getContext(), nativeItem.linkUrl);
                                mNativeAd.onClicked(TAG_NETWORK);
                            }
                        });

                        // The inner container is attached only after the title, body and images
                        // have been set, and only once when a later load reuses the layout.
                        if (mNativeAd.getNativeAdInnerContainer().getParent() == null) {
                            layout.addView(mNativeAd.getNativeAdInnerContainer());
                        }

                        // The impression is sent with the chosen entry's id before success is
                        // reported to the base ad.
                        caulyNativeAd.sendImpressInform(nativeItem.id);
                        mNativeAd.loadSuccess();
                    } else {
                        mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    }
                }

                @Override
                public void onFailedAd(int errorCode, String errorMsg) {
                    LogUtil.write_Log(TAG_NETWORK, " onFailedAd " + errorCode + "  " + errorMsg);
                    // Error code 200 is mapped to no fill; every other code is reported as a plain
                    // failure.
                    if(errorCode == 200){
                        mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    }else{
                        mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onClikedAd() {

                }

                @Override
                public void onShowedAd() {

                }
            });

            // The request is sent after the listener is set, so the callback is in place when data
            // comes back.
            caulyNativeAd.requestAdData(3,1);
            // The reused ad view is added to the base only once.
            if (caulyNativeAd.getParent() == null) mNativeAd.addView(caulyNativeAd);
        } catch (Exception e) {
            // Only exceptions thrown while this method runs are caught here; anything thrown later
            // inside the listener callbacks does not reach this block.
            LogUtil.write_Log(TAG_NETWORK, "Exception loadNativeAd : "  + e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * nativeOnDestroy() 연동부
     */
    public void nativeOnDestroy(){
        // The helper is a shared instance that is not tied to this adapter's view; it is destroyed
        // only if a load has created the Cauly view.
        if (caulyNativeAd != null) {
            CaulyNativeAdHelper.getInstance().destroy();
        }
    }

    /**
     * Plain holder for the fields copied from one list entry; a fresh one replaces the old one on
     * each load.
     */
    class NativeItem {
        public String id;
        public String title;
        public String subtitle;

        public String description;

        public String icon;
        public String image;

        public String linkUrl;
    }
}
