// Stand-in for the Tapjoy SDK (no network): a purchase or reward request handed to a placement listener.
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();

    void completed();
}
