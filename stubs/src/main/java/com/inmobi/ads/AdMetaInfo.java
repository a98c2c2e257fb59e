// Stand-in for the InMobi SDK (no network): what it tells about a loaded ad.
package com.inmobi.ads;

public class AdMetaInfo {
}
