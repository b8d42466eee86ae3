/*
 * Binder glue that turns a raw IBinder into a DeviceIdInterface. An object in the same process,
 * registered under the descriptor string, is returned as is. Anything else is wrapped in a proxy
 * that only keeps the binder and exposes it through asBinder.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DeviceIdInterface extends IInterface {
    abstract class DeviceIdInterfaceStub extends Binder implements DeviceIdInterface {
        public static DeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives a non-null result only for an in-process binder attached
            // with this exact descriptor, so a remote binder falls through to the proxy.
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iin != null && iin instanceof DeviceIdInterface) {
                return (DeviceIdInterface) iin;
            }
            return new DeviceIdInterfaceProxy(obj);
        }

        public static class DeviceIdInterfaceProxy implements DeviceIdInterface {
            public IBinder mRemote;
            public DeviceIdInterfaceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
