/*
 * Configuration error for a null dynamic config, with a plain Exception as its cause.
 */
package com.bribetra.sdk.network.error;

public final class NullDynamicConfigException extends NetworkConfigException {

    public NullDynamicConfigException(String network) {
        super(network, new Exception("Dynamic config was expected non null but was null."));
    }

}
