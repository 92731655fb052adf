package com.bribetra.sdk.util;

import com.bribetra.sdk.model.ad.AdActivityModel;
import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.model.ad.creative.CreativeType;

public final class AdModelFinder {

    private AdModelFinder() {
    }

    /**
     * The activity model's first creative of the given type, or null.
     */
    public static AdModel find(AdActivityModel activityModel, CreativeType type) {
        // Enum identity: only the first creative of that type is returned, and later ones are
        // ignored.
        for (AdModel model : activityModel.creatives) {
            if (model.type == type) {
                return model;
            }
        }
        return null;
    }
}
