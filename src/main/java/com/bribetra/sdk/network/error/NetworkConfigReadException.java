/*
 * Final network error for unreadable network configuration that keeps the underlying throwable as
 * its cause.
 */
package com.bribetra.sdk.network.error;

import java.util.Locale;

public final class NetworkConfigReadException extends NetworkException {

    public NetworkConfigReadException(String network, Throwable cause) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s'.", network), cause);
    }

}
