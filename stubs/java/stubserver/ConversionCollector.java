// Replacement for the ad platform's conversion collector, which can't be had: HTTP on 127.0.0.1:18084.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Replacement for the ad platform's conversion collector, on 127.0.0.1:18084. It takes the convert
 * SDK's events (POST /sdk/app/, a JSON object with event_name and header) and keeps each one it
 * accepts; anything else gets 400.
 */
public class ConversionCollector {
    public static final int PORT = 18084;
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public ConversionCollector start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/sdk/app/", this::collect);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far, in order. */
    public List<JSONObject> events() {
        return events;
    }

    private void collect(HttpExchange exchange) throws IOException {
        int status = 400;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject event = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if ("POST".equals(exchange.getRequestMethod()) && event.has("event_name") && event.has("header")) {
                events.add(event);
                status = 200;
            }
        } catch (Exception ignored) {
        }
        byte[] body = ("{\"status\":" + (status == 200 ? 0 : 1) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("X-Tt-Logid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
