// Stand-in for the Fyber Marketplace SDK (no network): what the unit controllers of a spot share.
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    public static class AdDisplayError {
    }

    InneractiveAdSpot spot;

    void unbind() {
    }
}
