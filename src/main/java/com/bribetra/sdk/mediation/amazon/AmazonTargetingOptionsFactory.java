/*
 * Builds Amazon AdTargetingOptions from an AmazonAdConfig, carrying over only the floor price.
 */
package com.bribetra.sdk.mediation.amazon;

import com.amazon.device.ads.AdTargetingOptions;

public final class AmazonTargetingOptionsFactory {

    public static AdTargetingOptions createTargetingOptions(
            AmazonAdConfig settings
    ) {
        AdTargetingOptions result = new AdTargetingOptions();
        // A null floor price leaves the options at their defaults; settings itself must be
        // non-null.
        if (settings.getFloorPrice() != null) {
            result.setFloorPrice(settings.getFloorPrice());
        }
        return result;
    }

}
