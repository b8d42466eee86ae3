package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.adimpl.AdInfo;

/**
 * What every cached union ad offers the caches and their sorting: its record, its validity and
 * its price.
 */
public interface AdCache {
    AdInfo getAdInfo();

    boolean isValid();

    String getCpm();
}
