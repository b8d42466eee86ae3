/*
 * Implements BiddingListener with an empty callback, so bidding results are ignored.
 */
package com.lannevel.union.sdk.gdt;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

final class NoOpBiddingListener implements BiddingListener {
    @Override
    public void onBiddingResult(boolean success, String reason, HashMap<String, Object> bidFailExtraInfo) {
    }
}
