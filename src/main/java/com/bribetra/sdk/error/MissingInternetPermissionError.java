/*
 * Reports that the app lacks the INTERNET permission and names the manifest tag to add.
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.util.AdLog;

public final class MissingInternetPermissionError
        extends MessageError {

    public MissingInternetPermissionError() {
        super("MISSING_INTERNET_PERMISSION", "Add <uses-permission android:name=\"android.permission.INTERNET\" /> in AndroidManifest.xml.");
    }

    /**
     * Lowers the level from the default ERROR so this case logs as a warning.
     */
    @Override
    public final AdLog.Level getType() {
        return AdLog.Level.WARNING;
    }

}
