/*
 * Mutable holder for one auction's outcome, filled in through setters: a transaction id, a unit
 * id, a winning response and the other bidders' responses.
 */
package com.torvanix.hb.data;

import java.util.ArrayList;
import java.util.List;

public class AuctionResult {

    /**
     * Starts as an empty string rather than null, as the unit id does, so both getters return
     * non-null until a setter stores null.
     */
    private String transactionId = "";

    private String unitId = "";

    private BiddingResponse winner = null;
    private List<BiddingResponse> otherBidders = new ArrayList<BiddingResponse>();

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public BiddingResponse getWinner() {
        return winner;
    }

    public void setWinner(BiddingResponse winner) {
        this.winner = winner;
    }

    public List<BiddingResponse> getOtherBidders() {
        return otherBidders;
    }

    public void setOtherBidders(List<BiddingResponse> otherBidders) {
        this.otherBidders = otherBidders;
    }
}
