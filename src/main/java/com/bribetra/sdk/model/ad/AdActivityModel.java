package com.bribetra.sdk.model.ad;

import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.model.adtype.AdType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a full-screen ad activity shows, handed to it in its Intent: the ad's creatives, its id
 * for the reports, and an optional skip offset that overrides the creative's.
 */
public final class AdActivityModel implements Serializable {

    /**
     * This is the Intent extra key. The model goes into the Intent whole, so every field must stay
     * Serializable.
     */
    public static final String EXTRA = "com.bribetra.sdk.AD_ACTIVITY_MODEL";

    public final List<AdModel> creatives = new ArrayList<>();
    public AdData ad;
    public AdType adType;
    public String sessionName;
    public String videoSourceUrl;
    /**
     * When set, this overrides each creative's "so" value.
     */
    public String skipOffset;
}
