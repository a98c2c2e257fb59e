// Stand-in for the Tapjoy SDK (no network): the privacy settings; setting them does nothing here.
package com.tapjoy;

public class TJPrivacyPolicy {
    private static final TJPrivacyPolicy instance = new TJPrivacyPolicy();

    public static TJPrivacyPolicy getInstance() {
        return instance;
    }

    public void setBelowConsentAge(boolean belowConsentAge) {
    }
}
