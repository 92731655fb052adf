// Stand-in for the Tapjoy SDK's placement video listener (outside ad SDK, not rebuilt).
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
