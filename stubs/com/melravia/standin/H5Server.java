// Stand-in for the H5 SDK's server (com.melravia): a JDK HTTP server on 127.0.0.1 that answers
// POST /setting with the setting JSON it is given (404 while it has none) and keeps the event
// lines posted to /event. Answers are gzipped when the request accepts gzip.
package com.melravia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public final class H5Server {
    private final HttpServer server;
    /** The setting the server answers with; null answers 404. */
    public volatile String settingJson;
    /** Every event line received, in order. */
    public final List<String> eventLines = new CopyOnWriteArrayList<>();

    /**
     * Starts on a free port and points the SDK at it (system property melravia.h5.server).
     */
    public H5Server(String settingJson) throws IOException {
        this.settingJson = settingJson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/setting", exchange -> {
            read(exchange);
            String setting = this.settingJson;
            answer(exchange, setting == null ? 404 : 200, setting == null ? "" : setting);
        });
        server.createContext("/event", exchange -> {
            try {
                String logs = new JSONObject(read(exchange)).optString("logs");
                for (String line : logs.split("\n")) {
                    if (!line.isEmpty()) {
                        eventLines.add(line);
                    }
                }
                answer(exchange, 200, "{\"received\":" + eventLines.size() + "}");
            } catch (Exception e) {
                answer(exchange, 400, "");
            }
        });
        server.start();
        System.setProperty("melravia.h5.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && bytes.length > 0) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
