/*
 * Performs HTTP transfers over HttpURLConnection. get, post and download all go through request
 * and differ only in request body, headers and whether a 200 body goes to a file or to memory. For
 * HTTPS it builds one SSL socket factory lazily and wraps it in TlsEnabledSocketFactory below API
 * level KITKAT_WATCH. Each call is timed by a RequestMonitor.Timer2, which gets a success report
 * once a status arrives and a failure report on an exception. request returns a two-element array:
 * the response code as a string, then the in-memory body or null.
 */
package app.device.id;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClientImpl extends HttpClientBase {

    /**
     * Built on the first HTTPS request and reused after that; creation is guarded by a lock on
     * HttpClientImpl.class.
     */
    private SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] get(String url, String extraInfo, String authKey) {

        // No body and no save path: a plain request whose 200 body is returned in memory.
        return request(url, null,
                extraInfo, authKey, null, false);
    }

    @Override
    public Object[] post(String url, byte[] data, String extraInfo, String authKey) {
        String unusedValue = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});

        return request(url, data,
                extraInfo, authKey, null, true);
    }

    /**
     * POST makes it write requestData as the body. A non-null saveToPathName sends a 200 body to
     * that file instead of memory, which leaves the returned buffer null.
     */
    private Object[] request(String url, byte[] requestData, String extraInfo, String authKey, String saveToPathName, boolean POST) {

        Object[] result;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        DataOutputStream dataOutputStream = null;
        // Stays -1 if the request fails before a status is read, and that becomes "-1" in the
        // result.
        int responseCode = -1;
        String logId = null;
        byte[] buffer = null;
        // Read chunk size. A 1000-byte body needs at least four reads, for example 256, 256, 256
        // and 232 bytes.
        int BUFFER_SIZE = 256;
        RequestMonitor.Timer2 timer2 = new RequestMonitor.Timer2();
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (httpURLConnection instanceof HttpsURLConnection) {
                    // Double-checked creation: the outer test skips the lock once the factory
                    // exists, and the inner one stops two threads that both saw null from each
                    // building one.
                    if (sslSocketFactory == null) {
                        synchronized (HttpClientImpl.class) {
                            if (sslSocketFactory == null) {
                                SSLContext sslContext = SSLContext.getInstance((String) (
                                        Build.VERSION.SDK_INT
                                                >= Build.VERSION_CODES.KITKAT_WATCH
                                                ? StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                                                : StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
                                // Null key managers, trust managers and random source make the
                                // context use the platform defaults.
                                sslContext.init(null, null, null);
                                sslSocketFactory = sslContext.getSocketFactory();
                            }
                        }
                    }
                    if (sslSocketFactory != null) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                        // Below KITKAT_WATCH the shared factory is wrapped in
                        // TlsEnabledSocketFactory for each connection; from that level on it is
                        // used as is.
                        httpsURLConnection.setSSLSocketFactory(
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                                        ? sslSocketFactory
                                        : new TlsEnabledSocketFactory(sslSocketFactory));
                    }
                }
            } catch (Exception ignored) {
            }

            // Any SSL setup error above is swallowed, so the connection keeps its default factory
            // and the request goes on. Connecting may take up to 10 s, and each read waits up to 5
            // s.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(5000);

            httpURLConnection.setRequestProperty(
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty(
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty(
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty(
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // This header is added only when extraInfo has non-blank text, which is inserted into
            // a decoded format pattern.
            if (!(extraInfo == null || extraInfo.trim().length() <= 0)) {
                httpURLConnection.setRequestProperty(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                        String.format(
                                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                                extraInfo));
            }
            // A null or blank authKey adds no header.
            if (!(authKey == null || authKey.trim().length() <= 0)) {
                httpURLConnection.setRequestProperty(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                        (authKey));
            }
            // Timing starts after the headers are set and before any body is written.
            timer2.start(url);
            if (POST) {
                httpURLConnection.setRequestMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setDoOutput(true);
                // getOutputStream opens the connection, so connection errors on a POST surface
                // here and go to the failure branch.
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(requestData);
                dataOutputStream.flush();
            }
            // Sends the request if it hasn't been sent yet and blocks until the status line
            // arrives.
            responseCode = httpURLConnection.getResponseCode();
            logId = httpURLConnection.getHeaderField(
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
            );
            // Success here only means that a status arrived; a 404, for example, is reported as a
            // success with code 404.
            timer2.reportSuccess(logId, responseCode);
            // Only a 200 body is read; any other status returns a null buffer.
            if (200 == responseCode) {
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            }
            if (inputStream != null) {
                OutputStream outputStream = null;
                // A file target receives the bytes but leaves buffer null, so download callers get
                // only the status code back.
                if (saveToPathName != null) {
                    outputStream = new FileOutputStream(saveToPathName);
                } else {
                    outputStream = new ByteArrayOutputStream();
                }
                byte[] data = new byte[BUFFER_SIZE];
                int bytesRead;
                // read returns -1 at end of stream, which ends the loop; with a non-empty buffer
                // it never returns 0.
                while ((bytesRead = inputStream.read(data)) > 0) {
                    outputStream.write(data, 0, bytesRead);
                }
                outputStream.flush();

                if (outputStream instanceof ByteArrayOutputStream) {
                    buffer = ((ByteArrayOutputStream) outputStream).toByteArray();
                }
                outputStream.close();
            }
        } catch (Exception ignored) {
            // The failure is reported with the last known response code.
            buffer = null;
            String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            // If the exception happens while copying a 200 body, the same request gets a success
            // report and then this failure report, carrying 200.
            if (httpURLConnection != null) {
                logId = httpURLConnection.getHeaderField(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                );
            }
            timer2.reportFailure(logId, responseCode);
        } finally {
            // Streams close before the disconnect; closeQuietly skips nulls, so a GET with no body
            // stream passes nulls here safely.
            closeQuietly(inputStream);
            closeQuietly(dataOutputStream);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception ignored) {
                    String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        // Example: a 200 GET with a 3-byte body returns {"200", those 3 bytes}, while a refused
        // connection returns {"-1", null}.
        result = new Object[]{String.valueOf(responseCode), buffer};
        return result;
    }

    @Override
    public Object[] download(String url, String saveToPathName, String authKey) {

        // Sends no extra-info header and no body; the file is written only on a 200.
        return request(url, null,
                null, authKey, saveToPathName, false);
    }

}
