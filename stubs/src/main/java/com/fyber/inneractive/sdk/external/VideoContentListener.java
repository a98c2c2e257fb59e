// Stand-in for the Fyber Marketplace SDK (no network): what a full-screen video reports.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalDuration, int currentPosition);

    void onCompleted();

    void onPlayerError();
}
