/*
 * Defines the UNSUPPORTED_BANNER_SIZE SdkError, whose message lists the accepted banner heights:
 * wrap_content, then one tab-indented dp line per value from AdRequestInfo.getSupportedHeights().
 */
package com.bribetra.sdk.integration.error.banner;

import com.bribetra.sdk.error.SdkError;
import com.bribetra.sdk.model.request.AdRequestInfo;

import java.util.ArrayList;
import java.util.List;

public final class UnsupportedBannerSizeError extends SdkError {

    public UnsupportedBannerSizeError() {
        super(
                "UNSUPPORTED_BANNER_SIZE",
                getErrorMessages()
        );
    }

    private static List<String> getErrorMessages() {
        List<String> result = new ArrayList<String>();

        result.add("Banner view height must be one the following value: ");
        result.add("\t- wrap_content");
        // For example, supported heights 50 and 250 would add "\t- 50dp" and "\t- 250dp".
        for (int p : AdRequestInfo.getSupportedHeights()) {
            result.add("\t- " + p + "dp");
        }

        return result;
    }

}
