package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** BribeTra's network calls: they run only while the SDK is on; off, they fail as I/O errors. */
public class BribeTraNetworkBridge {
    private static final String SDK = "com.bribetra";

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("BribeTraNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BribeTraNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        // Off, this throws IOException, which callers of openConnection already have to handle.
        NetworkBridge.checkNetworkEnabled(SDK);
        return url.openConnection();
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        Logger.d("BribeTraNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BribeTraNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        NetworkBridge.checkNetworkEnabled(SDK);
        // Off, the read fails as an I/O error before any data is fetched.
        return connection.getInputStream();
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d("BribeTraNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BribeTraNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        NetworkBridge.checkNetworkEnabled(SDK);
        // The time includes connecting when the connection is not yet open, since getResponseCode
        // connects first.
        long startTime = System.currentTimeMillis();
        int responseCode = connection.getResponseCode();
        // Monitored only when a response code comes back; an exception skips this.
        NetworkBridge.monitorRequest(SDK, startTime, connection.getURL().toString(), connection.getURL().getProtocol());
        return responseCode;
    }

    /** Not gated: closing a connection is always allowed. */
    public static void httpUrlConnectionDisconnect(HttpURLConnection connection) {
        Logger.d("BribeTraNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BribeTraNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        connection.disconnect();
    }
}
