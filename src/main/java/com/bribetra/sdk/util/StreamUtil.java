package com.bribetra.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * The body stream, unzipped when the server sent it gzip-encoded.
     */
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    /**
     * The body of any answer: the error stream for 4xx/5xx (null when it has none, which
     * StreamReader reads as empty).
     */
    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        // For 4xx and 5xx the error stream is returned as sent, without the gzip handling of
        // getInputStream.
        if (connection.getResponseCode() >= 400) {
            return connection.getErrorStream();
        }
        return getInputStream(connection);
    }

    /**
     * Back-off before retry number attempt + 1: 500 ms doubled per attempt (1000 ms after a
     * server error), at most 60 s.
     */
    public static long computeRetryDelay(int attempt, boolean isServerError) {
        // The shift is capped at 10 so a large attempt count cannot overflow. For example, attempt
        // 3 without a server error gives 2000 ms, and attempt 7 with one gives 64000 ms, capped at
        // 60000 ms.
        long base = isServerError ? 1000L : 500L;
        return Math.min(60000L, base << Math.min(Math.max(attempt - 1, 0), 10));
    }
}
