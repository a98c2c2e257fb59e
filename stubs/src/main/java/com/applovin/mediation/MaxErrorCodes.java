// Stand-in for the AppLovin MAX SDK (no network): its error codes.
package com.applovin.mediation;

public class MaxErrorCodes {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED = -1;
}
