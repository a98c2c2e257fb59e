// Stand-in for the Cauly SDK (no network): a native (custom) ad view. A request answers one ad
// map; sending its impression fires onShowedAd, on the main looper. App code "noads" answers loaded
// with an empty ad list.
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaulyCustomAd extends View {
    private CaulyAdInfo info;
    private CaulyCustomAdListener listener;
    private List<HashMap<String, Object>> ads;

    public CaulyCustomAd(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo info) {
        this.info = info;
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        this.listener = listener;
    }

    /**
     * Kind and count are ignored here, so a fill yields at most one ad, where the Cauly SDK asks
     * for that many ads of that kind.
     */
    public void requestAdData(int kind, int count) {
        CaulyRequest.send(info, new CaulyRequest.Answer() {
            @Override
            public void filled() {
                HashMap<String, Object> ad = new HashMap<>();
                ad.put("id", "ad-" + info.appCode);
                ad.put("title", "Stand-in title");
                ad.put("description", "Stand-in description");
                ad.put("icon", "https://example.com/icon.png");
                ad.put("image", "https://example.com/image.png");
                ad.put("linkUrl", "https://example.com/landing");
                ad.put("ad_charge_type", "1");
                ads = new ArrayList<>();
                if (!info.appCode.equals("noads")) ads.add(ad);
                listener.onLoadedAd(true);
            }

            @Override
            public void failed(int code, String message) {
                listener.onFailedAd(code, message);
            }
        });
    }

    public List<HashMap<String, Object>> getAdsList() {
        return ads;
    }

    public void sendImpressInform(String id) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShowedAd();
            }
        });
    }
}
