package com.bribetra.sdk.network.error;

import java.util.Locale;

public final class NetworkAlreadyInUseException extends NetworkException {

    public NetworkAlreadyInUseException(String network) {
        // For a network already integrated directly in the app outside BribeTra.
        super(String.format(Locale.US, "Network '%s' is already in use in your application. " +
                "Remove all code related to it to use it through BribeTra.", network));
    }

}
