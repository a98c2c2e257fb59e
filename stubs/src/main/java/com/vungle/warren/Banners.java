// Stand-in for the Vungle SDK (no network): banner loads; a filled placement hands out one banner.
package com.vungle.warren;

public class Banners {
    private static final Placements placements = new Placements();

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        placements.load(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return placements.canPlay(placementId);
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (!placements.take(placementId)) return null;
        return new VungleBanner(Vungle.appContext, placementId, callback);
    }
}
