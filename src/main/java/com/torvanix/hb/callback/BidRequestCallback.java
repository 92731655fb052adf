/*
 * Callback contract that hands back an auction result together with a string key.
 */
package com.torvanix.hb.callback;

import com.torvanix.hb.data.AuctionResult;

public interface BidRequestCallback {
    void onBidRequestCallback(String key, AuctionResult result);
}
