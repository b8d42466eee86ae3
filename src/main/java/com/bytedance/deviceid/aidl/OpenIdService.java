/*
 * Binder glue that resolves an IBinder into an OpenIdService. A same-process object registered
 * under the descriptor string is returned directly. Any other binder is wrapped in
 * OpenIdServiceProxy, which defines no calls and only holds and returns the binder.
 */
package com.bytedance.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenIdService extends IInterface {
    abstract class OpenIdServiceStub extends Binder implements OpenIdService {
        public static OpenIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder yields null here, so control reaches the proxy constructor.
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && iin instanceof OpenIdService) {
                return (OpenIdService) iin;
            }
            return new OpenIdServiceProxy(obj);
        }

        public static class OpenIdServiceProxy implements OpenIdService {
            public IBinder mRemote;
            public OpenIdServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
