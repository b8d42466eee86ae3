// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which is not served here; settings: stubads.AdNetworkSettings.
package com.bytedance.sdk.openadsdk;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.bridge.listener.DownloadBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubads.AdNetworkSettings;

/** What every loaded ad shares: its slot as the core read it, its price, bidding notices and the download bridge. */
public abstract class TTClientBidding {
    final ValueSet slot;
    final String codeId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    Bridge download = u16ee_2.ᛮ;

    TTClientBidding(ValueSet slot) {
        this.slot = slot;
        codeId = slot.objectValue(260004, String.class);
        mediaExtraInfo.put("price", AdNetworkSettings.ecpm(codeId));
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void win(Double auctionPrice) {
        AdNetworkSettings.notice("csj", codeId, "win " + auctionPrice);
    }

    public void setPrice(Double price) {
        AdNetworkSettings.notice("csj", codeId, "price " + price);
    }

    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        AdNetworkSettings.notice("csj", codeId, "loss " + auctionPrice + " " + lossReason + " " + winBidder);
    }

    /** Ads open a landing page; the stand-in downloads nothing. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download = new DownloadBridge(listener);
        download.call(221101, u16ee_2.ᑞ, Void.class);
    }
}
