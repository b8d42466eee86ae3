package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.bidding.AdCache;

import java.util.Comparator;

/**
 * Orders cached ads by cpm, highest first, so that index 0 is the one to show.
 */
public class ComparatorSort implements Comparator<AdCache> {
    @Override
    public int compare(AdCache first, AdCache second) {
        return Double.compare(cpm(second), cpm(first));
    }

    static double cpm(AdCache ad) {
        try {
            return Double.parseDouble(ad.getCpm());
        } catch (Exception e) {
            return 0;
        }
    }
}
