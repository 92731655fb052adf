package com.torvanix.hb.data;

/**
 * One bidder's answer in a header-bidding auction.
 */
public class BiddingResponse {
}
