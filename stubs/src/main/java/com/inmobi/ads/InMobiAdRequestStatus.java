// Stand-in for the InMobi SDK (no network): why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
