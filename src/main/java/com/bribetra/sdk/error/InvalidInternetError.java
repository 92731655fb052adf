/*
 * Reports an HTTP 403 server reply as INVALID_INTERNET, with three lines of guidance.
 */
package com.bribetra.sdk.error;

import java.util.Arrays;

public final class InvalidInternetError
        extends MessageError {

    public InvalidInternetError() {
        // Only the first line enters the exception message; SdkError passes the other two on as a
        // separate list.
        super(
                "INVALID_INTERNET",
                Arrays.asList(
                        "Server request responded HTTP '403 Forbidden'.",
                        "You may be behind a proxy blocking all communications from the SDK.",
                        "Try to open to www.bribetra.com on the browser of your device to check if our service is reachable."));
    }

}
