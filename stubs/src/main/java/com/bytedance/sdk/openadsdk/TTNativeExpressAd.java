// Stand-in for the Pangle SDK (no network): an express banner. Rendering answers on the main
// looper with a placeholder view of the accepted size (dp); destroying takes it off the screen.
// Slot "renderfail" fills, but its rendering fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private final float width;
    private final float height;
    private final String codeId;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId, float width, float height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
        float density = context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setMinimumWidth(Math.round(width * density));
        view.setMinimumHeight(Math.round(height * density));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (codeId.equals("renderfail")) listener.onRenderFail(view, "render failed", 107);
            else listener.onRenderSuccess(view, width, height);
        });
    }

    public void destroy() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
