/*
 * Ranks full-screen video ads with the same cpm parsing used for cached ads.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import java.util.Comparator;

/**
 * Orders full-screen video ads by cpm, highest first.
 */
public class FullComparatorSort implements Comparator<UnionFullScreenVideoAd> {
    @Override
    public int compare(UnionFullScreenVideoAd first, UnionFullScreenVideoAd second) {
        // Putting second before first gives descending order; an unparsable cpm counts as 0.
        return Double.compare(ComparatorSort.cpm(second), ComparatorSort.cpm(first));
    }
}
