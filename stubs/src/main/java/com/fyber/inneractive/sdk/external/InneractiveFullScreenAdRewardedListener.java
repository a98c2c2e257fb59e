// Stand-in for the Fyber Marketplace SDK (no network): the reward of a full-screen ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
