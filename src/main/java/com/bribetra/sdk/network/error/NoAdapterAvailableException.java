/*
 * Network error stating that no adapter is available for the named network.
 */
package com.bribetra.sdk.network.error;

import java.util.Locale;

public final class NoAdapterAvailableException extends NetworkException {

    public NoAdapterAvailableException(String network) {
        super(String.format(Locale.US, "No adapter is available for network '%s'.", network));
    }

}
