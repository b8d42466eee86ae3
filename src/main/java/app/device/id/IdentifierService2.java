/*
 * Client side of a Binder interface that returns an OAID string and whether OAID tracking is
 * limited. asInterface hands back the local object when the binder lives in this process and
 * implements the interface. Otherwise it wraps the binder in a proxy that marshals each call into
 * a transaction.
 */
package app.device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService2 extends IInterface {
    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    abstract class IdentifierServiceStub extends Binder implements IdentifierService2 {
        /**
         * A null binder yields null rather than a proxy.
         */
        public static IdentifierService2 asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IdentifierService2) {
                return (IdentifierService2) queryLocalInterface;
            }
            return new IdentifierServiceProxy(iBinder);
        }

        private static class IdentifierServiceProxy implements IdentifierService2 {
            private IBinder remote;

            IdentifierServiceProxy(final IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction code 1 and the interface token must match the service. readException
             * rethrows a remote failure before the reply is read, and the finally block recycles
             * both parcels even then.
             */
            public String getOaid() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                String string;
                try {
                    obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    string = obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return string;
            }

            public boolean isOaidTrackLimited() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b;
                try {
                    obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 2 selects this call; the reply int maps to a boolean, 0 to false and
                    // any other value to true.
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    b = (obtain2.readInt() != 0);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return b;
            }
        }
    }
}
