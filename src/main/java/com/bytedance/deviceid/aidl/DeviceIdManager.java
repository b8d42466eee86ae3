/*
 * Client side of a Binder interface that asks a remote service for an identifier tied to a package
 * name. asInterface returns the local object or a DeviceIdManagerProxy. The proxy's queryId writes
 * the request into pooled Parcels, sends transaction code 2, and reads an exception header and
 * then a string from the reply. A static default implementation can be set on the proxy class; it
 * is consulted when the remote side does not handle the call.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdManager extends IInterface {

    abstract class DeviceIdManagerStub extends Binder implements DeviceIdManager {
        public static DeviceIdManager getDefaultImpl() {
            return DeviceIdManagerProxy.sDefaultImpl;
        }

        public static DeviceIdManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            if (iin != null && iin instanceof DeviceIdManager) {
                return (DeviceIdManager) iin;
            }
            return new DeviceIdManagerProxy(obj);
        }

        public static class DeviceIdManagerProxy implements DeviceIdManager {
            public IBinder mRemote;
            public DeviceIdManagerProxy(IBinder remote) {
                mRemote = remote;
            }

            public String queryId(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The token goes first so the receiving side can verify the interface before
                    // reading arguments. The package name follows as the only argument.
                    _data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(2, _data, _reply, 0);
                    // Unhandled transaction: delegate to the default implementation if one is set
                    if (!_status && DeviceIdManagerStub.getDefaultImpl() != null) {
                        return ((DeviceIdManagerProxy) DeviceIdManagerStub.getDefaultImpl()).queryId(packageName);
                    }
                    // readException rethrows any exception the service wrote into the reply, so
                    // the string is read only after a successful call.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // through the default implementation and a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Static, so one value is shared by all proxies. While it is null, queryId never
             * delegates.
             */
            public static DeviceIdManager sDefaultImpl;
        }
    }
}
