package com.bribetra.sdk.util;

import android.net.Uri;

import com.bribetra.sdk.model.adtype.AdSubType;
import com.bribetra.sdk.model.adtype.AdType;
import com.bribetra.sdk.model.tracking.ErrorCategory;
import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.request.PlayerErrorReport;

/**
 * Reports the SDK's own failures: logged under the tag of the place they happened; a player
 * failure also goes to the server as a PlayerErrorReport.
 */
public final class ErrorReportingHelper {

    private ErrorReportingHelper() {
    }

    /**
     * The Throwable comes last in each of these calls, so AdLog prints its stack trace.
     */
    public static void report(String tag, Throwable e) {
        AdLog.error("%s failed", tag, e);
    }

    public static void report(String tag, ErrorCategory category, Throwable e) {
        AdLog.error("%s failed (%s)", tag, category, e);
    }

    public static void report(String tag, AdType adType, AdSubType adSubType, Boolean autoReload, Throwable e) {
        AdLog.error("%s failed (%s %s, auto reload %s)", tag, adType, adSubType, autoReload, e);
    }

    /**
     * mediaUri is sent as given, alongside data.mediaUri, and may differ from it.
     */
    public static void report(PlayerData data, Uri mediaUri, ErrorCategory category, AdType adType, AdSubType adSubType) {
        AdLog.error("Player error (%s): %s", category, data);
        PlayerErrorReport report = new PlayerErrorReport();
        report.playerData = data;
        report.mediaUri = mediaUri;
        report.adInfo = adType;
        report.secondaryAdInfo = adSubType;
        report.start();
    }
}
