// Stand-in for the OPPO (heytap) mobile ads SDK (com.heytap.msp.mobad.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
