// Stand-in for the mediation SDK's consent store: read from the host's SharedPreferences file
// "prilatec_consent" (info_use, gdpr_consent); off and UNUSE by default.
package com.prilatec.sdk.userinfo.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class Consent {
    public enum GDPRConsentStatus { UNUSE, CONSENT }

    private final SharedPreferences prefs;

    public Consent(Context context) {
        prefs = context.getSharedPreferences("prilatec_consent", Context.MODE_PRIVATE);
    }

    public boolean isInfoUse() {
        return prefs.getBoolean("info_use", false);
    }

    public GDPRConsentStatus getGdprConsent() {
        return GDPRConsentStatus.valueOf(prefs.getString("gdpr_consent", GDPRConsentStatus.UNUSE.name()));
    }
}
