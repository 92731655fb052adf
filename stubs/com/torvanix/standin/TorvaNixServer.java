// Stand-in for the TorvaNix ad server and the ad networks' servers behind its adapters, on
// 127.0.0.1 (JDK HTTP server), answering from the JSON data it is given:
//   {"apps": {"<app id>": "<app key>"}, "units": {"<unit id>": <strategy>},
//    "ads": {"<slot id>": {"title": "...", "delay_ms": 0, "duration_ms": 0}}}
// GET /init?app_id=&app_key=  200 when the key is the app's, else 403.
// GET /strategy?unit_id=      the unit's strategy (as AdUnitConfig reads it), else 404.
// GET /ad?slot_id=            the slot's ad after its delay_ms, else 204 (no fill).
package com.torvanix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TorvaNixServer {
    private final HttpServer server;
    private final JSONObject data;

    public TorvaNixServer(String dataJson) throws IOException, JSONException {
        data = new JSONObject(dataJson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 404;
        String body = "";
        switch (exchange.getRequestURI().getPath()) {
            case "/init":
                String key = data.optJSONObject("apps").optString(String.valueOf(query.get("app_id")), null);
                status = key != null && key.equals(query.get("app_key")) ? 200 : 403;
                body = status == 200 ? "{\"status\":1}" : "";
                break;
            case "/strategy":
                JSONObject unit = data.optJSONObject("units").optJSONObject(String.valueOf(query.get("unit_id")));
                status = unit != null ? 200 : 404;
                body = unit != null ? unit.toString() : "";
                break;
            case "/ad":
                JSONObject ad = data.optJSONObject("ads").optJSONObject(String.valueOf(query.get("slot_id")));
                if (ad != null) {
                    try {
                        Thread.sleep(ad.optLong("delay_ms"));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                status = ad != null ? 200 : 204;
                body = ad != null ? ad.toString() : "";
                break;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
