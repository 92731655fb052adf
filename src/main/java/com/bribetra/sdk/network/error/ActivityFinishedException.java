/*
 * Network error for an adapter that was asked to show an ad on a finishing or finished activity.
 */
package com.bribetra.sdk.network.error;

public final class ActivityFinishedException extends NetworkException {

    public ActivityFinishedException(String adapterName) {
        super(String.format("'%s' cannot display an ad with a finishing or finished activity.", adapterName));
    }

}
