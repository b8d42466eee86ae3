package com.lannevel.adx.sdk.impl;

import com.lannevel.adx.sdk.entity.AdItem;

/**
 * What the feed and reward-video ads tell of their bid: the serving ad system ("ownflow" for the
 * house ad itself), the ad's id and its extra info.
 */
abstract class BidAd {
    final AdItem.Bid bid;

    BidAd(AdItem.Bid bid) {
        this.bid = bid;
    }

    public String getPayload() {
        return bid.getAdSystem();
    }

    public String getUuid() {
        return bid.getUuid();
    }

    public String getExtraInfo() {
        return bid.getExtraInfo();
    }
}
