// Stand-in for the ironSource SDK (no network): an interstitial placement, known by its name.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    private final String name;

    public InterstitialPlacement(String name) {
        this.name = name;
    }

    public String getPlacementName() { return name; }
}
