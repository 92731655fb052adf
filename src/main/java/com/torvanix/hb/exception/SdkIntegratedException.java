/*
 * Checked exception tied to SDK integration problems, offering constructors with a message, a
 * cause, both or neither.
 */
package com.torvanix.hb.exception;

public class SdkIntegratedException extends Exception {

    public SdkIntegratedException() {
        super();

    }

    public SdkIntegratedException(String message) {
        super(message);

    }

    public SdkIntegratedException(Throwable cause) {
        super(cause);

    }

    public SdkIntegratedException(String message, Throwable cause) {
        super(message, cause);

    }
}
