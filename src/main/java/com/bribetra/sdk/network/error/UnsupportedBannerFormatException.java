/*
 * Network error for a banner format the adapter cannot load, naming both the requested format and
 * the network, which MediationHelper derives from the adapter.
 */
package com.bribetra.sdk.network.error;

import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.util.mediation.MediationHelper;

public final class UnsupportedBannerFormatException extends NetworkException {

    public UnsupportedBannerFormatException(MediationAdapter adapter, AdRequestInfo adRequestInfo) {
        super(String.format("Trying to load unsupported '%s' banner format for %s", adRequestInfo.bannerFormat, MediationHelper.getNetworkName(adapter)));
    }

}
