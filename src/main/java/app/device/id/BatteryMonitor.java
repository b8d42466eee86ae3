/*
 * Samples the sticky battery broadcast into a bounded, oldest-first queue and renders that queue
 * as a JSON array string. One lazily built instance per process holds the application context and
 * the queue. recordSample appends under the queue's lock and getRecentSamples snapshots under the
 * same lock, so a reader never sees a half-updated queue.
 */
package app.device.id;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the last battery samples (time, level, scale, plugged, temperature, voltage).
 */
final class BatteryMonitor {
    private static final int MAX_SAMPLES = 10;
    private static volatile BatteryMonitor instance;
    private final Context context;
    private final Deque<JSONObject> samples = new ArrayDeque<>();

    private BatteryMonitor(Context context) {
        // The application context keeps the singleton from holding on to an activity that was
        // passed in; the context given to later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    void recordSample() {
        // With a null receiver this only reads the current sticky ACTION_BATTERY_CHANGED intent
        // without registering anything; null means no such broadcast has been sent yet.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        try {
            JSONObject sample = new JSONObject()
                    .put("time", System.currentTimeMillis())
                    .put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
                    .put("scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1))
                    .put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))
                    .put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))
                    .put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
            synchronized (samples) {
                // Drops the oldest sample once 10 are held, so after the 11th call the queue holds
                // samples two through eleven.
                if (samples.size() == MAX_SAMPLES) {
                    samples.removeFirst();
                }
                samples.addLast(sample);
            }
        } catch (JSONException ignored) {
        }
    }

    Object getRecentSamples() {
        synchronized (samples) {
            return new JSONArray(samples).toString();
        }
    }
}
