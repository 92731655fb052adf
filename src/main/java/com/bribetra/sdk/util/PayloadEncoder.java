package com.bribetra.sdk.util;

import android.util.Base64;

import com.bribetra.sdk.model.config.RemoteConfig;

import java.nio.charset.StandardCharsets;

/**
 * Identifiers and nested JSON go into a request as Base64 of their UTF-8 text (no line breaks),
 * as the request format has them.
 */
public final class PayloadEncoder {

    private PayloadEncoder() {
    }

    /**
     * config is the remote config the request was built with; the format is the same for all.
     */
    public static String encode(RemoteConfig config, String data) {
        // Null stays null, so an unknown identifier is left out rather than encoded.
        if (data == null) {
            return null;
        }
        // NO_WRAP keeps the value on one line, e.g. "ab" gives "YWI=".
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
