/*
 * Reports network information whenever a connectivity-change broadcast arrives. register
 * subscribes this receiver to that action. Each broadcast starts a new thread that builds a
 * Network_Info record of type 0x04 from NetworkInfoProvider and hands it to the sink's report
 * method.
 */
package com.oplus.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oplus.log.report.ReportRecord;
import com.oplus.log.sink.ReportSink;
import com.oplus.log.util.NetworkInfoProvider;

/**
 * Network broadcast receiver.
 */
public final class NetworkReceiver extends BroadcastReceiver {
    private ReportSink sink;

    public NetworkReceiver(ReportSink sink) {
        this.sink = sink;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // The work runs on a fresh thread so that gathering network information does not block
        // onReceive, which Android runs on the main thread for receivers registered this way.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (sink != null) {
                    ReportRecord record = new ReportRecord("Network_Info", NetworkInfoProvider.getNetworkInfo(), (byte) 0x04, null, null);
                    sink.report(record);
                }
            }
        }).start();
    }


    /**
     * Register broadcast receiver.
     * @param context Android context.
     */
    public final void register(Context context) {
        // Any failure during registration is swallowed, which leaves the receiver unregistered
        // without any notice.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            context.registerReceiver(this, filter);
        } catch (Throwable e) {
            // ignore
        }
    }
}
