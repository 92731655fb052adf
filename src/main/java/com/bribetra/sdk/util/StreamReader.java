package com.bribetra.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamReader {

    private StreamReader() {
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it; empty for no stream (an error answer without a body).
     */
    public static String readString(InputStream in) throws IOException {
        // A null stream reads as the empty string, not an error.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoded only once all bytes are in, so a UTF-8 character split across two reads
            // comes out whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed even when a read fails.
            in.close();
        }
    }
}
