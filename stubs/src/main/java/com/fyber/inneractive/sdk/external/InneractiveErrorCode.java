// Stand-in for the Fyber Marketplace SDK (no network): why a request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL, INVALID_INPUT, SDK_NOT_INITIALIZED
}
