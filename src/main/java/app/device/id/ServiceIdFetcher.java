/*
 * Binds to a remote service, waits up to three seconds for its binder, reads an id from it with
 * BinderIdReader, passes the id to the callback and unbinds. The ServiceConnection hands the
 * binder over through a one-slot blocking queue, so fetchDeviceId blocks its calling thread while
 * it waits. The package name, action and component names all come from StringDecoder.
 */
package app.device.id;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceIdFetcher {

    /**
     * Capacity one: onServiceConnected puts the binder here and fetchDeviceId polls it; a second
     * put would block until the slot is emptied.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
                // ignore
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private final Context context;

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    public void fetchDeviceId(ServiceIdProvider.IdCallback callback) {
        try {
            // The result is discarded and any exception ignored; the bind below runs either way.
            context.getPackageManager().getPackageInfo((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception exc) {
            // ignore
        }
        Intent intent = new Intent();
        intent.setAction((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        intent.setComponent(new ComponentName(
                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
        ));
        // If binding fails, the callback is never called and no unbind is needed.
        boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            try {
                // poll gives null after the timeout, and that null goes to BinderIdReader; an
                // exception from reading skips the callback.
                IBinder binder = binderQueue.poll(3, TimeUnit.SECONDS);
                String id = new BinderIdReader(binder).read();
                if (callback != null) {
                    callback.onIdFetched(id);
                }
            } catch (Exception exc) {
                // ignore
            } finally {
                // Runs whenever the bind succeeded, including after a timeout or a read failure.
                context.unbindService(serviceConnection);
            }
        }
    }

}
