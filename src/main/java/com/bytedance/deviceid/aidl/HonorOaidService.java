/*
 * Binder glue that resolves an IBinder into a HonorOaidService. A same-process object registered
 * under the descriptor string is used directly. A remote binder is wrapped in
 * HonorOaidServiceProxy, which declares no transactions and only returns the binder it holds.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface HonorOaidService extends IInterface {
    abstract class HonorOaidServiceStub extends Binder implements HonorOaidService {
        public static HonorOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The lookup succeeds only for a local binder attached with this descriptor, and the
            // instanceof check guards the cast that follows.
            IInterface iin = obj.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (iin != null && iin instanceof HonorOaidService) {
                return (HonorOaidService) iin;
            }
            return new HonorOaidServiceProxy(obj);
        }

        public static class HonorOaidServiceProxy implements HonorOaidService {
            public IBinder mRemote;
            public HonorOaidServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
