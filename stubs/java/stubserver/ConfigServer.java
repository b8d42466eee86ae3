// Replacement for the app's config server ("confme", com.g.is.ApiClient and ConfService), which can't be
// had: HTTPS on 127.0.0.1:18081 under the host name confme.<report_config_domain>. It hands out fresh log
// service credentials (valid for an hour, accepted by LogServer) and takes error reports. Bodies are
// {"data": <text>} in the encoding of the ReportEncrypt stand-in (stubs/native): hex of the UTF-8 bytes;
// a body sent with Content-Encoding gzip is unzipped first.
// Its TLS key is the build's target/native/stubserver.p12, which the JVM trusts (see the pom).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class ConfigServer {
    public static final int PORT = 18081;
    /** Token lifetime in seconds. */
    static final long TOKEN_SECONDS = 3600;
    /** Tokens handed out, with their end in epoch seconds. */
    static final Map<String, Long> issuedTokens = new ConcurrentHashMap<>();
    /** While set, credential requests are refused. */
    public static volatile boolean refuse;
    public static final List<JSONObject> errorReports = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/sls/config", ConfigServer::credentials);
        server.createContext("/sls/error", ConfigServer::errorReport);
        server.start();
    }

    private static void credentials(HttpExchange exchange) throws IOException {
        JSONObject request = data(exchange);
        if (request == null || !request.has("sls_type")) {
            respond(exchange, 400, "{\"code\":0,\"msg\":\"bad request\"}");
        } else if (refuse) {
            respond(exchange, 403, "{\"code\":0,\"msg\":\"refused\"}");
        } else {
            long now = System.currentTimeMillis() / 1000;
            String token = UUID.randomUUID().toString();
            issuedTokens.put(token, now + TOKEN_SECONDS);
            String credentials = new JSONObject(Map.of("access_key_id", "stub-" + UUID.randomUUID(),
                    "access_key_secret", UUID.randomUUID().toString(), "token", token,
                    "current_time", now, "token_expire_time", TOKEN_SECONDS)).toString();
            respond(exchange, 200, new JSONObject(Map.of("code", 1, "data", hex(credentials))).toString());
        }
    }

    private static void errorReport(HttpExchange exchange) throws IOException {
        JSONObject report = data(exchange);
        if (report == null) {
            respond(exchange, 400, "{\"code\":0,\"msg\":\"bad request\"}");
        } else {
            errorReports.add(report);
            respond(exchange, 200, "{\"code\":1}");
        }
    }

    /** The request's decoded "data" object; null if it has none. */
    private static JSONObject data(HttpExchange exchange) throws IOException {
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            String hex = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
