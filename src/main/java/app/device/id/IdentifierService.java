/*
 * Binder client for a remote service with one string-returning method. asInterface returns the
 * in-process object when the binder has a local IdentifierService, and otherwise wraps the binder
 * in a Proxy. The Proxy sends getIdentifier as transaction code 1 with no arguments beyond the
 * interface token and reads one string from the reply.
 */
package app.device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    String getIdentifier() throws RemoteException;

    abstract class Stub extends Binder implements IdentifierService {

        public static IdentifierService asInterface(IBinder binder) {
            // A null binder gives null instead of a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("");
            return (iInterface == null || !(iInterface instanceof IdentifierService))
                    ? new Proxy(binder)
                    : (IdentifierService) iInterface;
        }

        private static class Proxy implements IdentifierService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getIdentifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("");
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, so a remote
                    // failure reaches the caller as an exception rather than a string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
