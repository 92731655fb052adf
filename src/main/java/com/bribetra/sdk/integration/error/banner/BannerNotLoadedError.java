/*
 * Defines the SdkError for a banner used before loading, pairing the code LOAD_NOT_CALLED with two
 * lines telling how to load it.
 */
package com.bribetra.sdk.integration.error.banner;

import com.bribetra.sdk.error.SdkError;

import java.util.Arrays;

public final class BannerNotLoadedError extends SdkError {

    public BannerNotLoadedError() {
        super(
                "LOAD_NOT_CALLED",
                Arrays.asList(
                        "BannerView must be loaded.",
                        "Call to BribeTra.Banner.load(bannerView) to initialize your BannerView."
                )
        );
    }
}
