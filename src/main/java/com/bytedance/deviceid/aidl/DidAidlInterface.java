/*
 * Binder glue that resolves an IBinder into a DidAidlInterface. A same-process object registered
 * under the descriptor string is used directly. A remote binder is wrapped in
 * DidAidlInterfaceProxy, which defines no calls of its own and only hands back the binder.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DidAidlInterface extends IInterface {

    abstract class DidAidlInterfaceStub extends Binder implements DidAidlInterface {
        public static DidAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null result here means the binder belongs to another process or another
            // descriptor, and the proxy path is taken.
            IInterface iin = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (iin != null && iin instanceof DidAidlInterface) {
                return (DidAidlInterface) iin;
            }
            return new DidAidlInterfaceProxy(obj);
        }

        public static class DidAidlInterfaceProxy implements DidAidlInterface {
            public IBinder mRemote;
            public DidAidlInterfaceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
