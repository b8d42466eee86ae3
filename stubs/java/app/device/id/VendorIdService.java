// Stand-in for a phone vendor's OAID service, a device's part that Robolectric lacks. Bound as
// ServiceIdFetcher binds, it answers IdentifierService's getIdentifier (transaction 1) with the device's
// OAID, a random id made once.
package app.device.id;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public final class VendorIdService extends Service {
    private static final String oaid = UUID.randomUUID().toString();

    @Override
    public IBinder onBind(Intent intent) {
        return new IdentifierService.Stub() {
            @Override
            public String getIdentifier() {
                return oaid;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("");
                reply.writeNoException();
                reply.writeString(getIdentifier());
                return true;
            }
        };
    }
}
