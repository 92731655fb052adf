// Stand-in for the product's config server, on 127.0.0.1 (JDK HTTP server). Each path answers
// {"code":0,"data":<the JSON file given for it>}; a path with no file answers 404.
package com.jc.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private final HttpServer server;
    private final Map<String, Path> files = new ConcurrentHashMap<>();

    public ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            Path file = files.get(exchange.getRequestURI().getPath());
            byte[] body = file == null ? new byte[0]
                    : ("{\"code\":0,\"data\":" + Files.readString(file) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Serves the JSON file at the given path, e.g. "/adconfig".
     */
    public ConfigServer serve(String path, Path jsonFile) {
        files.put(path, jsonFile);
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
