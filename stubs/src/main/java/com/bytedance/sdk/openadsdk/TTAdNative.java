// Stand-in for the Pangle SDK (no network): loads answer on the main looper. Slot "nofill"
// answers 20001, "silent" never answers, an empty slot a generic error; any other slot fills.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private interface ErrorAnswer {
        void onError(int code, String message);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context, slot.codeId, slot.width, slot.height))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        // Load and cached callbacks come back to back in one posted task, here and in
        // loadRewardVideoAd; Pangle's SDK caches the video afterwards, so its cached callback can
        // come later.
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    private static void answer(AdSlot slot, final ErrorAnswer error, final Runnable fill) {
        final String codeId = slot.codeId;
        if (codeId.equals("silent")) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (codeId.equals("nofill")) error.onError(20001, "no ad");
            else if (codeId.isEmpty()) error.onError(40006, "invalid code id");
            else fill.run();
        });
    }
}
