/*
 * Wraps an unexpected throwable as UNKNOWN_EXCEPTION; the empty text line leaves a message ending
 * in ": ".
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.util.AdLog;

public final class UnknownError
        extends SdkError {

    public UnknownError(Throwable th) {
        super("UNKNOWN_EXCEPTION", "", th);
    }

    @Override
    public final void reportDefault() {
        getCause();
        AdLog.error(getMessage(), getCause());
    }

}
