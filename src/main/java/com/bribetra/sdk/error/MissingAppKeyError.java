/*
 * Reports that the app key was never set before the SDK was used.
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.util.AdLog;

public final class MissingAppKeyError
        extends MessageError {

    public MissingAppKeyError() {
        super("MISSING_APP_KEY", "BribeTra.setAppKey(); not called");
    }

    /**
     * Lowers the level from the default ERROR so this case logs as a warning.
     */
    @Override
    public final AdLog.Level getType() {
        return AdLog.Level.WARNING;
    }

}
