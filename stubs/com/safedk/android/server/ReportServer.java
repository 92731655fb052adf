// Stand-in for SafeDK's report server: a JDK HTTP server on 127.0.0.1 that takes the reports
// posted under /api/v1/reports/ (crash, devices/<id>, events), keeps each body by path, and
// answers with the status it is given (200 unless set).
package com.safedk.android.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {

    private final HttpServer server;
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    private volatile int status = 200;

    /** Listens on 127.0.0.1 at the given port (0: any free port). */
    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/reports/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            if (status < 300) {
                reports.computeIfAbsent(exchange.getRequestURI().getPath(), k -> new CopyOnWriteArrayList<>())
                        .add(body.toString(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The bodies taken at a path, oldest first. */
    public List<String> getReports(String path) {
        List<String> bodies = reports.get(path);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    /** Paths that took at least one report. */
    public List<String> getPaths() {
        return new ArrayList<>(reports.keySet());
    }

    public void stop() {
        server.stop(0);
    }
}
