// Stand-in for the Vungle SDK (no network): play settings, which it ignores, and the banner sizes.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, VUNGLE_MREC }

    public void setAdOrientation(int orientation) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
