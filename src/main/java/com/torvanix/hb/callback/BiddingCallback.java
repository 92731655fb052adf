/*
 * Callback contract through which a single bidding response is delivered to the caller.
 */
package com.torvanix.hb.callback;

import com.torvanix.hb.data.BiddingResponse;

public interface BiddingCallback {
    void onBiddingResponse(BiddingResponse r);
}
