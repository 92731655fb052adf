package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.mediation.AdConfig3;

import org.json.JSONObject;

/**
 * One Amazon placement: its floor price ("floor_price"), none when absent.
 */
public final class AmazonAdConfig implements AdConfig3 {

    private final Long floorPrice;

    public AmazonAdConfig(JSONObject json) {
        // has() tells an absent floor from zero; a non-numeric value reads as 0.
        this.floorPrice = json.has("floor_price") ? json.optLong("floor_price") : null;
    }

    public Long getFloorPrice() {
        return this.floorPrice;
    }
}
