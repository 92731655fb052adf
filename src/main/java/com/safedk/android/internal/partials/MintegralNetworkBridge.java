package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Mintegral's network calls: they run only while the SDK is on; off, they fail as I/O errors. */
public class MintegralNetworkBridge {
    private static final String SDK = "com.mintegral.msdk";

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("MintegralNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MintegralNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        // Off, this throws before any connection object is made.
        NetworkBridge.checkNetworkEnabled(SDK);
        return url.openConnection();
    }

    public static void urlConnectionConnect(URLConnection connection) throws IOException {
        Logger.d("MintegralNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MintegralNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        NetworkBridge.checkNetworkEnabled(SDK);
        // Only connect is timed; an exception from connect skips monitoring.
        long startTime = System.currentTimeMillis();
        connection.connect();
        NetworkBridge.monitorRequest(SDK, startTime, connection.getURL().toString(), connection.getURL().getProtocol());
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        Logger.d("MintegralNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MintegralNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        // Off, the read fails as an I/O error.
        NetworkBridge.checkNetworkEnabled(SDK);
        return connection.getInputStream();
    }
}
