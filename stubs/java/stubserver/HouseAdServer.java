// Stand-in for the house-ad server (an ad service, not rebuilt): answers the ad SDK's config request
// with the app's config file and an ad request with one bid built from the request's slot.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Callable;

public class HouseAdServer {
    private final HttpServer server;
    /**
     * Serves on 127.0.0.1:port; the config file is read again for each config request.
     */
    public HouseAdServer(int port, Path configFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", exchange -> reply(exchange, () -> Files.readString(configFile)));
        server.createContext("/ad", exchange -> reply(exchange, () -> ad(body(exchange), base(exchange))));
        server.createContext("/complaint", exchange -> reply(exchange, () -> "<html><body>complaint</body></html>"));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    /**
     * One bid for the requested slot and ad type, which the SDK renders itself ("ownflow").
     */
    private static String ad(JSONObject request, String base) throws JSONException {
        JSONObject slot = request.optJSONObject("slot");
        long slotId = slot == null ? 0 : slot.optLong("slot_id");
        String type = request.optString("ad_type");
        JSONObject asset = new JSONObject()
                .put("title", "House " + type + " ad " + slotId)
                .put("data", "An ad of the app itself for slot " + slotId)
                .put("duration", 15)
                .put("logo_url", base + "/creative/logo.png")
                .put("video_url", base + "/creative/" + type + ".mp4")
                .put("img", new JSONObject().put("url", base + "/creative/" + type + ".png"));
        JSONObject bid = new JSONObject()
                .put("slot_id", slotId)
                .put("uuid", UUID.randomUUID().toString())
                .put("action", 1)
                .put("ad_system", "ownflow")
                .put("extra_info", new JSONObject().put("slot_id", slotId).put("ad_type", type).toString())
                .put("landing_url", base + "/landing/" + slotId)
                .put("admnative", new JSONObject().put("ad_id", slotId * 1000 + 1).put("assets", new JSONArray().put(asset)));
        return new JSONObject().put("bids", new JSONArray().put(bid)).toString();
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /**
     * 200 with the answer, or 400 when the request can't be read.
     */
    private static void reply(HttpExchange exchange, Callable<String> answer) throws IOException {
        int code = 200;
        String text;
        try {
            text = answer.call();
        } catch (Exception e) {
            code = 400;
            text = String.valueOf(e.getMessage());
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
