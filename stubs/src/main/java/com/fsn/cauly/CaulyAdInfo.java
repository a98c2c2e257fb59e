// Stand-in for the Cauly SDK (no network): the ad info a builder makes, keyed on the app code.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
