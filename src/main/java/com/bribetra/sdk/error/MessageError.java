/*
 * Error class that passes a code with one text line or several lines straight to SdkError.
 */
package com.bribetra.sdk.error;

import java.util.List;

public class MessageError
        extends SdkError {

    public MessageError(String errorCode, String message) {
        super(errorCode, message);
    }

    public MessageError(String errorCode, List<String> message) {
        super(errorCode, message);
    }

}
