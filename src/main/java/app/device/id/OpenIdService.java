/*
 * Binder client for a remote open-ID service. asInterface returns the in-process implementation if
 * the binder has one registered under the interface descriptor, and otherwise a Proxy. The Proxy's
 * getOpenId writes the descriptor token and then three strings (package name, project signature,
 * keyword). It sends transaction code 1 and returns the single string in the reply.
 */
package app.device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    abstract class Stub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // Must match the token written in getOpenId.
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && iin instanceof OpenIdService) {
                return (OpenIdService) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements OpenIdService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String pkgName, String projectSign, String keyword) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The order of these three writes must match the order in which the receiving
                    // side reads them.
                    _data.writeString(pkgName);
                    _data.writeString(projectSign);
                    _data.writeString(keyword);

                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(1, _data, _reply, 0);
                    // A remote exception is rethrown here before any string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after recycling; the string was already read out of the parcel.
                return _result;
            }
        }
    }

    String getOpenId(String pkgName, String projectSign, String keyword) throws RemoteException;
}
