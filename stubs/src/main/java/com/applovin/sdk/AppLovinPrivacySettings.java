// Stand-in for the AppLovin SDK (no network): privacy flags, which it ignores.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }
}
