// Stand-in for the Fyber Marketplace SDK (no network): the answer to initialising.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus { SUCCESSFULLY, INVALID_APP_ID }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
