/*
 * Checks that an ssp reward ad whose advertised app is in the config's "bp" list fires ad_install
 * once, even when two such ads are shown. Every other network and bid of slot 1001 is made to
 * fail, so each show takes an ssp ad from the reward cache. Each closed ad leads to the next one
 * being cached.
 */
package com.lannevel.union.sdk.hz;

import static com.lannevel.adx.sdk.HouseAdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubads.AdNetworkSettings;
import stubserver.ConfigServer;
import stubserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdGuardTest {
    /**
     * Counts the logs the log server has received so far with the given event_name.
     */
    private static long logged(String event) {
        return LogServer.logs.stream().filter(log -> event.equals(log.optString("event_name"))).count();
    }

    @BeforeClass
    public static void startLogService() throws Exception {
        ConfigServer.start();
        LogServer.start();
    }

    @Test
    public void anSspAdOfAGuardedPackageFiresItsInstallEventOnce() throws Exception {
        // bp is edited to a comma-separated list of package names that includes com.example.game.
        HouseAdServerRule.fetchConfig(as -> as.put("bp", "com.example.other,com.example.game"));
        // ssp's reward videos advertise the guarded app; every other network of the slot fails
        AdNetworkSettings.APPS.put("ssp-rw-1001", "com.example.game");
        AdNetworkSettings.FAILING.addAll(List.of("tt-rw-1001", "gdt-rw-1001", "31001", "smb-rw-1001", "noah-rw-1001",
                "op-rw-1001", "hw-rw-1001", "pdd-rw-1001", "tt-rw-1001-bid", "gdt-rw-1001-bid", "31011"));
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1001).setAdCount(1).build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUnionTool.getAdTool().loadRewardVideoAd(slot);
        // Each round waits for a cached ad, registers its install listener, shows it, and waits
        // for that round's ad_close. The second round's ad is the one cached after the first
        // close.
        for (int shown = 1; shown <= 2; shown++) {
            shadowOf(Looper.getMainLooper()).idle();
            await(() -> WaterfallAdManager.rewardAdCache.containsKey(1001L) && !WaterfallAdManager.rewardAdCache.get(1001L).isEmpty());
            // a click on an earlier ad of the app waits for its install
            AdInfo info = WaterfallAdManager.rewardAdCache.get(1001L).get(0).getAdInfo();
            assertEquals("ssp", info.source);
            BaiduSspAdHelper.addInstallListener(info.adId, info);
            AdUnionTool.getAdTool().showRewardVideoAd(activity, slot, null); // the events tell what happened
            // A final copy of the loop counter for the lambda.
            int closes = shown;
            await(() -> logged("ad_close") == closes);
        }
        // Two ads of the same app were shown, and only one install event is expected.
        assertEquals(1, logged("ad_install"));
    }
}
