/*
 * Runs HttpClientImpl against a minimal HTTP server on a loopback port that answers each
 * connection with one fixed 200 response. get and download must return status "200" with the exact
 * body and send plain GET request lines. A post, and dispatch with code 196610, must come back
 * with no result.
 */
package app.device.id;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientImplTest {
    /**
     * A fixed body lets both the get result and the downloaded file be compared byte for byte.
     */
    private static final byte[] BODY = "answer from the core's server".getBytes(StandardCharsets.UTF_8);
    /**
     * Filled by the server thread and read by the test thread, hence a concurrent list.
     */
    private final List<String> requestLines = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private String url;

    /** A bare HTTP server: the header names the client hides come through empty, which it takes as they are. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; binding to loopback keeps the server local.
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        url = "http://127.0.0.1:" + server.getLocalPort() + "/core";
        new Thread(() -> {
            // Loops until stopServer closes the socket, which makes accept throw and then ends the
            // loop.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    requestLines.add(in.readLine());
                    // Skips headers up to the blank line; a connection closed early yields null
                    // here, and the exception is swallowed.
                    while (!in.readLine().isEmpty()) {
                        // headers
                    }
                    OutputStream out = socket.getOutputStream();
                    // Content-Length and Connection: close tell the client exactly where the body
                    // ends.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + BODY.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(BODY);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void getsDownloadsAndPostsAgainstALocalServer() throws Throwable {
        HttpClientImpl client = new HttpClientImpl();
        Object[] got = client.get(url, "extra", "key");
        // The status comes back as a string in slot 0 and the body bytes in slot 1.
        assertEquals("200", got[0]);
        assertArrayEquals(BODY, (byte[]) got[1]);

        File saved = File.createTempFile("core", ".bin");
        assertEquals("200", client.download(url, saved.getPath(), null)[0]);
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
        // Exactly two request lines, one for get and one for download; the post below adds none.
        assertEquals(List.of("GET /core HTTP/1.1", "GET /core HTTP/1.1"), requestLines);

        // the request method is a hidden string, so a post never leaves the client
        Object[] posted = client.post(url, new byte[] {1, 2}, null, null);
        // Status "-1" with a null body is what the client returns for a post that never reached
        // the server.
        assertEquals("-1", posted[0]);
        assertNull(posted[1]);
        assertNull(client.dispatch(196610, 0, 0L, url, new Object[] {null, null}));
    }
}
