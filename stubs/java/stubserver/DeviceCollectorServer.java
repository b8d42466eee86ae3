// Replacement for the device-registration collector, which can't be had: HTTP on 127.0.0.1:18083. A POST
// of {aid, package, app_version, openudid} to /device_register is answered with {device_id, install_id};
// a device (app id and openudid) keeps its device id, each registration gets a new install id.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceCollectorServer {
    public static final int PORT = 18083;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/device_register", DeviceCollectorServer::register);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void register(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject device = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"POST".equals(exchange.getRequestMethod()) || device.optInt("aid") <= 0) {
                throw new JSONException("not a registration");
            }
            String deviceId = deviceIds.computeIfAbsent(device.getInt("aid") + "/" + device.optString("openudid"), key -> newId());
            answer = new JSONObject().put("device_id", deviceId).put("install_id", newId()).toString();
        } catch (JSONException e) {
            status = 400;
            answer = "{\"message\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String newId() {
        return String.valueOf(1_000_000_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);
    }
}
