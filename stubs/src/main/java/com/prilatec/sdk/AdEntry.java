// Stand-in for the mediation SDK's ad entry: what the host hands an adapter for one load.
package com.prilatec.sdk;

public class AdEntry {
    private final String adcode;
    private final String pubid;
    private final String width;
    private final String height;
    private final String bSize;

    public AdEntry(String adcode, String pubid, String width, String height, String bSize) {
        this.adcode = adcode;
        this.pubid = pubid;
        this.width = width;
        this.height = height;
        this.bSize = bSize;
    }

    public String getAdcode() { return adcode; }
    public String getPubid() { return pubid; }
    public String getWidth() { return width; }
    public String getHeight() { return height; }
    public String getbSize() { return bSize; }
}
