// Stand-in for the Mintegral servers (setting, ad, report and APK download hosts): a JDK HTTP
// server on 127.0.0.1 that answers each path with the bytes it was given, and records requests.
package com.mintegral.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MintegralServer {
    private final HttpServer server;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> failures = new ConcurrentHashMap<>();
    /** "METHOD path?query body", in the order received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public MintegralServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public MintegralServer answer(String path, String body) {
        return answer(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public MintegralServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    /** The next count requests for the path get a 500. */
    public void failNext(String path, int count) {
        failures.put(path, new AtomicInteger(count));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + read(ex.getRequestBody()));
        byte[] body = answers.get(path);
        AtomicInteger fail = failures.get(path);
        int code = 200;
        int from = 0;
        if (fail != null && fail.getAndDecrement() > 0) {
            code = 500;
            body = new byte[0];
        } else if (body == null) {
            code = 404;
            body = new byte[0];
        } else {
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                from = Math.min(body.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
                code = 206;
            }
        }
        ex.sendResponseHeaders(code, body.length - from == 0 ? -1 : body.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
