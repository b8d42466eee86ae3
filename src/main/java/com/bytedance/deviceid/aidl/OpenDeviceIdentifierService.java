/*
 * Binder glue that resolves an IBinder into an OpenDeviceIdentifierService. An object in the same
 * process, registered under the descriptor string, is returned without wrapping. Otherwise an
 * OpenDeviceIdentifierServiceProxy keeps the binder and returns it from asBinder; it defines no
 * transactions.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdentifierService extends IInterface {
    abstract class OpenDeviceIdentifierServiceStub extends Binder implements OpenDeviceIdentifierService {
        public static OpenDeviceIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder was created locally with this descriptor; the
            // instanceof test then confirms the type before the cast.
            IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (iin != null && iin instanceof OpenDeviceIdentifierService) {
                return (OpenDeviceIdentifierService) iin;
            }
            return new OpenDeviceIdentifierServiceProxy(obj);
        }

        public static class OpenDeviceIdentifierServiceProxy implements OpenDeviceIdentifierService {
            public IBinder mRemote;
            public OpenDeviceIdentifierServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
