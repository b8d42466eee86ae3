// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which is not served here; settings: stubads.AdNetworkSettings.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubads.StandInAd;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        // Always max(1, count) ads here, loaded together; the real SDK may fill fewer than asked.
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(new StandInAd("gdt", posId)));
        ads.get(0).ad.load(() -> {
            for (NativeUnifiedADData data : ads) data.ad.loaded = true;
            listener.onADLoaded(ads);
        }, () -> listener.onNoAD(AdError.noAd()));
    }
}
