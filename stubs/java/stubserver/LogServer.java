// Replacement for the log service (Aliyun SLS) endpoint that the SLS producer stand-in sends to, which can't
// be had here: HTTP on 127.0.0.1:18085, the app's "sls_endpoint" setting. It takes a packet of logs
// (POST /logstores/<logstore>/track, {"__logs__": [...]}) signed with a token that ConfigServer handed out
// and that has not expired, and keeps each log; any other packet is refused (401) and not kept.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogServer {
    public static final int PORT = 18085;
    /** The logs taken, each with its "__logstore__" and "__project__". */
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/logstores/", LogServer::track);
        server.start();
    }

    private static void track(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String token = exchange.getRequestHeaders().getFirst("x-acs-security-token");
        String project = exchange.getRequestHeaders().getFirst("x-log-project");
        Long end = token == null ? null : ConfigServer.issuedTokens.get(token);
        exchange.getResponseHeaders().set("x-log-requestid", UUID.randomUUID().toString());
        if (end == null || end < System.currentTimeMillis() / 1000
                || exchange.getRequestHeaders().getFirst("Authorization") == null) {
            ConfigServer.respond(exchange, 401, "{\"errorCode\":\"Unauthorized\"}");
            return;
        }
        JSONArray packet;
        try (InputStream in = exchange.getRequestBody()) {
            packet = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("__logs__");
            if (path.length != 4 || !"track".equals(path[3]) || project == null) {
                throw new IllegalArgumentException(exchange.getRequestURI().getPath());
            }
            for (int i = 0; i < packet.length(); i++) {
                logs.add(packet.getJSONObject(i).put("__logstore__", path[2]).put("__project__", project));
            }
        } catch (Exception e) {
            ConfigServer.respond(exchange, 400, "{\"errorCode\":\"InvalidParameter\"}");
            return;
        }
        ConfigServer.respond(exchange, 200, "{}");
    }

    /** The first log taken with this event_name, waiting up to the given time for it; null if none came. */
    public static JSONObject await(String eventName, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (JSONObject log : logs) {
                if (eventName.equals(log.optString("event_name"))) {
                    return log;
                }
            }
        }
        return null;
    }
}
