// Stand-in for the Cauly SDK (no network): the native ad info builder; image view ids are ignored.
package com.fsn.cauly;

public class CaulyNativeAdInfoBuilder extends CaulyAdInfoBuilder {
    public CaulyNativeAdInfoBuilder(String appCode) {
        super(appCode);
    }

    public CaulyNativeAdInfoBuilder iconImageID(int id) { return this; }
    public CaulyNativeAdInfoBuilder mainImageID(int id) { return this; }
}
