/*
 * Sends a JSON object as the body of a blocking HTTP POST to the URL held in the mutable static
 * eventUrl, then logs the response code and the X-Tt-Logid header. Callers run it off the Android
 * main thread, as LaunchEventReporter2 does with a new thread. Nothing is returned and failures
 * are only logged.
 */
package com.bytedance.ads.convert.event;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class EventSender {
    /**
     * When true, two extra environment headers are added to every request; as a constant false,
     * they are never sent.
     */
    private static final Boolean usePpe = false;
    /**
     * The conversion collector; the convert SDK sets it from its config when it starts.
     */
    public static String eventUrl = "https://analytics.adserver.example/sdk/app/";

    public static void sendEvent(JSONObject json, String logTag) {
        Log.d(logTag, "start request");
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(eventUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            // Connecting and reading each give up after 3000 ms, throwing an exception that the
            // catch below logs.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            if (usePpe) {
                urlConnection.setRequestProperty("X-USE-PPE", "1");
                urlConnection.setRequestProperty("X-TT-ENV", "ppe_ysa_unique_id");
            }
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            OutputStream out = urlConnection.getOutputStream();
            out.write(json.toString().getBytes());
            out.close();
            // getResponseCode waits for the server's reply, so the request completes here; the
            // code is used only for logging.
            Log.d(logTag,"post: response: " +
                    urlConnection.getResponseCode() +
                    "\t" +
                    urlConnection.getHeaderField("X-Tt-Logid")
            );
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(logTag, "request error" + e.getMessage());
        } finally {
            // Runs on both success and failure, so the connection is always released once it has
            // been opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
