// Stand-in for the BribeTra SDK's ad server (and the ad/tracking hosts it sends the SDK to): a JDK
// HTTP server on 127.0.0.1 that answers each path with the statuses and bodies it is given, and
// keeps what it received. Point the SDK at it with system property "bribetra.api.host" = url().
package com.bribetra.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BribeTraServer {

    private final HttpServer server;
    private final Map<String, Deque<Object[]>> answers = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();

    private BribeTraServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public static BribeTraServer start() throws IOException {
        return new BribeTraServer();
    }

    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /**
     * Queues an answer for path; the last answer queued for a path is given again and again.
     */
    public synchronized BribeTraServer answer(String path, int status, byte[] body) {
        this.answers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(new Object[]{status, body});
        return this;
    }

    public BribeTraServer answer(String path, int status, String body) {
        return answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Bodies received on path (the query string for a bodiless GET), waiting up to timeoutMs for
     * at least count of them.
     */
    public synchronized List<String> received(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (this.received.getOrDefault(path, new ArrayList<>()).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(this.received.getOrDefault(path, new ArrayList<>()));
    }

    public void stop() {
        this.server.stop(1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        Object[] answer;
        synchronized (this) {
            String text = request.length > 0 ? new String(request, StandardCharsets.UTF_8) : String.valueOf(exchange.getRequestURI().getQuery());
            this.received.computeIfAbsent(path, p -> new ArrayList<>()).add(text);
            Deque<Object[]> queue = this.answers.get(path);
            answer = queue == null ? new Object[]{404, new byte[0]} : (queue.size() > 1 ? queue.poll() : queue.peek());
            notifyAll();
        }
        byte[] body = (byte[]) answer[1];
        exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
