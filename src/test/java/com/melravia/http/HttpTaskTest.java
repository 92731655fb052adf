package com.melravia.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTaskTest {
    private HttpServer server;
    private String base;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port. base is read by the handlers at request time, after it is set
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", base + "/page");
            // Length -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            // The reply echoes the method and body, gzipped. It shows the redirect kept POST and
            // "hello" and that the client unzipped it.
            String body = new String(exchange.getRequestBody().readAllBytes());
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write((exchange.getRequestMethod() + " " + body).getBytes());
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length given is that of the compressed bytes.
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // Answered with 500 and no body; the test expects onCancel, not onFailure.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each task POSTs "hello" to base + path. mode picks the callbackMode under test.
     */
    private HttpTask task(final String path, int mode) {
        HttpTask task = new HttpTask() {
            protected Object parseResponse(String str) {
                return str;
            }

            protected Map<String, String> getHeaders() {
                return DeviceInfo.headers();
            }

            protected byte[] getBody() {
                return "hello".getBytes();
            }

            protected Map<String, Object> getJsonParams() {
                return null;
            }

            protected int getPriority() {
                return 9;
            }

            protected String getUrl() {
                return base + path;
            }

            protected boolean isCompressed() {
                return false;
            }
        };
        task.callbackMode = mode;
        task.callback = new Callback() {
            public void onStart() {
                events.add("start");
            }

            public void onSuccess(Object response) {
                // Notes whether success ran on the main looper.
                events.add("success " + response + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onFailure() {
                events.add("failure");
            }
        };
        return task;
    }

    /**
     * The main looper is idled on each poll, so callbacks posted to it run. Polling gives up after
     * 200 × 25 ms = 5 s.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsFollowsRedirectAndReadsGzipOnMainThread() throws Exception {
        // Even with MODE_WORKER_THREAD, success is expected on the main looper.
        task("/moved", HttpTask.MODE_WORKER_THREAD).execute();
        await(2);
        assertEquals("[start, success POST hello on main]", events.toString());
    }

    @Test
    public void errorStatusReportsCancel() throws Exception {
        task("/broken", HttpTask.MODE_MAIN_THREAD).execute();
        await(2);
        assertEquals("[start, cancel]", events.toString());
    }
}
