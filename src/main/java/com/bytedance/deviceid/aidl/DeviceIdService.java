/*
 * Client side of a Binder interface whose one call fetches an identifier string. asInterface
 * returns the local object when the binder is in-process, and otherwise a DeviceIdServiceProxy.
 * That proxy's getId sends transaction code 1 carrying only the interface token, then decodes the
 * reply.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iin != null && iin instanceof DeviceIdService) {
                return (DeviceIdService) iin;
            }
            return new DeviceIdServiceProxy(obj);
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {
            public IBinder mRemote;
            public DeviceIdServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Code 1 takes no arguments beyond the token. Flags 0 makes this a blocking
                    // call that waits for the reply rather than a one-way one.
                    mRemote.transact(1, _data, _reply, 0);
                    // The reply is laid out as an exception header followed by one string, so the
                    // header must be consumed before readString.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
