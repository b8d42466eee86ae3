/*
 * Client side of a Binder interface that fetches an identifier string with no arguments.
 * asInterface returns the local object or a MsaIdInterfaceProxy. The proxy's getId sends
 * transaction code 1 and reads back an exception header and a string. When the remote side reports
 * the code as unhandled, the call is routed to a static default implementation if one has been
 * set.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsaIdInterface extends IInterface {
    abstract class MsaIdInterfaceStub extends Binder implements MsaIdInterface {
        public static MsaIdInterface getDefaultImpl() {
            return MsaIdInterfaceProxy.sDefaultImpl;
        }

        public static MsaIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only an in-process binder attached under this descriptor is returned directly; any
            // other binder is proxied.
            IInterface iin = obj.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iin != null && iin instanceof MsaIdInterface) {
                return (MsaIdInterface) iin;
            }
            return new MsaIdInterfaceProxy(obj);
        }

        public static class MsaIdInterfaceProxy implements MsaIdInterface {
            public IBinder mRemote;
            public MsaIdInterfaceProxy(IBinder remote) {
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
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // transact returns false when the remote side does not handle code 1; that
                    // flag drives the fallback below.
                    boolean _status = mRemote.transact(1, _data, _reply, 0);
                    // Unhandled transaction: delegate to the default implementation if one is set
                    if (!_status && MsaIdInterfaceStub.getDefaultImpl() != null) {
                        return ((MsaIdInterfaceProxy) MsaIdInterfaceStub.getDefaultImpl()).getId();
                    }
                    _reply.readException();
                    // Reached only after readException has passed, so the result is the string the
                    // service wrote, which may be null.
                    _result = _reply.readString();
                } finally {
                    // Recycling in finally covers the normal return, the early delegated return
                    // and any thrown exception alike.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static and shared by all proxies. It stays null unless assigned, and in that case
             * getId never delegates.
             */
            public static MsaIdInterface sDefaultImpl;
        }
    }
}
