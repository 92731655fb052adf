package com.bribetra.sdk.network.integration.view;

import com.bribetra.sdk.network.error.NetworkException;

/**
 * A view group given to a native ad lacks the layout params the ad's views need.
 */
public final class LayoutParamsException extends NetworkException {

    /**
     * The message should name the view group and the missing layout params.
     */
    public LayoutParamsException(String message) {
        super(message);
    }
}
