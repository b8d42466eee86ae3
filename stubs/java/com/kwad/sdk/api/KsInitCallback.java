// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
