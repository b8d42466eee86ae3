package app.device.id;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from a bound vendor id service.
 */
final class BinderIdReader {
    private final IBinder binder;

    BinderIdReader(IBinder binder) {
        this.binder = binder;
    }

    String read() throws RemoteException {
        return IdentifierService.Stub.asInterface(binder).getIdentifier();
    }
}
