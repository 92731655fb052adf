package com.bribetra.sdk.mediation.banner;

import android.view.View;

import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.network.error.UnsupportedBannerFormatException;

/**
 * A network's banner: a view of the dimensions asked for.
 */
public interface BannerAdapter extends MediationAdapter {

    /**
     * The callback that receives this banner's click reports.
     */
    void setCallback(MediationCallback callback);

    /** A banner that needs nothing in the manifest checks nothing. */
    @Override
    default void checkIntegration() {
    }

    /** Told when the banner is on screen. */
    default void onAdShown() {
    }

    /**
     * Throws for a size the network cannot serve, such as a responsive request.
     */
    BannerDimensions getDimensions() throws UnsupportedBannerFormatException;

    View getView();
}
