package com.bribetra.sdk.vast.companion;

import android.net.Uri;

import com.bribetra.sdk.model.ad.creative.AdModel;

public final class CompanionResolver {

    private CompanionResolver() {
    }

    /**
     * The companion image shown beside the video, or null.
     */
    public static Uri getCompanionUri(AdModel model) {
        // A null model or a missing "cp" value gives null. Uri.parse does not validate the url.
        String url = model == null ? null : model.getValue("cp");
        return url == null ? null : Uri.parse(url);
    }
}
