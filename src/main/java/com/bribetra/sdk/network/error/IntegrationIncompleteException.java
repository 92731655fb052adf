/*
 * Network error whose headline names the network and whose list of points says which integration
 * steps to check.
 */
package com.bribetra.sdk.network.error;

import java.util.List;
import java.util.Locale;

public final class IntegrationIncompleteException extends NetworkException {

    public IntegrationIncompleteException(String network, List<String> cause) {
        super(String.format(Locale.US, "Integration for %s is not complete. Check the following points:", network), cause);
    }

}
