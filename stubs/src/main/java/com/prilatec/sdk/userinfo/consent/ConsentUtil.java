// Stand-in for the mediation SDK's consent forwarding to networks; it does nothing here.
package com.prilatec.sdk.userinfo.consent;

import android.content.Context;

public class ConsentUtil {
    public static void setUnityAdsGdpr(Context context) {
    }

    public static void setTapjoyGdpr(Context context) {
    }
}
