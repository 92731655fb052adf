// Stand-in for the Amazon Mobile Ads SDK's targeting options (outside ad SDK, not rebuilt).
package com.amazon.device.ads;

public class AdTargetingOptions {
    private long floorPrice;

    public AdTargetingOptions setFloorPrice(long floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public long getFloorPrice() {
        return floorPrice;
    }
}
