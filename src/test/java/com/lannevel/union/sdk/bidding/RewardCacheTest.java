/*
 * Tests WaterfallAdManager's reward cache directly, without networks. ad builds a wrapped gdt ad
 * with a chosen cpm and validTime, and tests save such ads to check their order, expiry and the
 * best pick. rewardAdCache is static, so clearCache empties it after each test.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardCacheTest {
    private static final long SLOT = 2001;

    /**
     * The unit id includes the cpm, so every ad a test builds is distinct; validTime 0 gives the
     * ten-minute default, as the last test shows.
     */
    private static RewardVideoAdWrapper ad(String cpm, long validTime) {
        AdInfo info = AdInfo.create(SLOT, "gdt-" + cpm);
        info.source = "gdt";
        info.cpm = cpm;
        info.validTime = validTime;
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper("gdt");
        ad.setAdInfo(info);
        return ad;
    }

    @After
    public void clearCache() {
        WaterfallAdManager.rewardAdCache.clear();
    }

    @Test
    public void savedAdsAreKeptHighestPriceFirst() {
        // Saved out of order. As strings "7" would sort above "30" and "12.5", so the expected
        // order 30, 12.5, 7 shows the prices are compared as numbers.
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("12.5", 0));
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("30", 0));
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("7", 0));

        List<UnionRewardVideoAd> cached = WaterfallAdManager.rewardAdCache.get(SLOT);
        assertEquals("30", cached.get(0).getCpm());
        assertEquals("12.5", cached.get(1).getCpm());
        assertEquals("7", cached.get(2).getCpm());
    }

    @Test
    public void expiredAdsAreDroppedAndTheBestValidOneIsPicked() throws Exception {
        // A validTime of 1 with the 5 ms sleep below makes the 50 ad expire before the checks.
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("50", 1));
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("20", 0));
        WaterfallAdManager.saveRewardVideoAd(SLOT, ad("10", 60_000));
        Thread.sleep(5);

        // The check drops the expired 50 ad, leaving 20 and 10, so the best valid one is 20 even
        // though 50 was priced higher.
        assertTrue(AdCacheHelper.hasRewardBuff(SLOT));
        assertEquals(2, WaterfallAdManager.rewardAdCache.get(SLOT).size());
        assertEquals("20", AdCacheHelper.getBestRewardAdInfo(SLOT).cpm);
    }

    @Test
    public void anAdExpiresAfterItsValidTimeOrTenMinutesWithoutOne() throws Exception {
        RewardVideoAdWrapper shortLived = ad("5", 1);
        RewardVideoAdWrapper defaultTime = ad("5", 0);
        Thread.sleep(5);

        // 5 ms exceeds the 1 ms valid time, while the default ten minutes is far from over.
        assertFalse(shortLived.isValid());
        assertTrue(defaultTime.isValid());
    }
}
