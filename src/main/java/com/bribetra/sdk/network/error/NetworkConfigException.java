/*
 * Non-final network error for unreadable network configuration, either with a text reason appended
 * to the message or with the underlying throwable kept as its cause.
 */
package com.bribetra.sdk.network.error;

import java.util.Locale;

public class NetworkConfigException extends NetworkException {

    public NetworkConfigException(String network, String cause) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s': %s", network, cause));
    }

    public NetworkConfigException(String network, Throwable cause) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s'.", network), cause);
    }

}
