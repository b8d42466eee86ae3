/*
 * Builds one AdConfig from an inline JSON string and checks what its lookups derive: the waterfall
 * order for a slot, unit ids per network, slot timeouts and enable flags, and the defaults
 * returned for a slot or field the JSON lacks, or for text that is not JSON at all.
 */
package com.lannevel.adx.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Slot 5 lists three sources out of position order, one of them with a cpm, and slot 6 is
     * switched off with enable 0; slot 9 appears nowhere.
     */
    private final AdConfig config = AdConfig.instance("{\"data\":{\"as\":{\"wf\":[{\"sid\":5,\"timeout\":2000,\"so\":["
            + "{\"id\":\"ks\",\"si\":\"ks-1\",\"pos\":2,\"vat\":\"rw\"},"
            + "{\"id\":\"tt\",\"si\":\"tt-fs\",\"pos\":3,\"vat\":\"fs\"},"
            + "{\"id\":\"tt\",\"si\":\"tt-rw\",\"pos\":1,\"vat\":\"rw\",\"cpm\":\"30\"}]},"
            + "{\"sid\":6,\"enable\":0}]}}}");

    @Test
    public void waterfallIsOrderedByPositionAndAFreshListEachCall() {
        List<AdSetting.Data.As.Wf.So> list = config.getWfSoList(5);
        assertEquals("tt-rw", list.get(0).getSi());
        assertEquals("ks-1", list.get(1).getSi());
        // Removing from the returned list leaves the config's own list at three entries, as the
        // next assert checks.
        list.remove(0);
        assertEquals(3, config.getWfSoList(5).size());
        assertEquals("tt", config.chooseAdTypeInfo(5).getSource());
        assertEquals("30", config.chooseAdTypeInfo(5).getCpm());
    }

    @Test
    public void unitIdsMatchNetworkAndVideoAdType() {
        assertEquals("tt-rw", config.getAdUnitId(5, "tt"));
        assertEquals("tt-fs", config.getAdUnitId(5, "tt", "fs"));
        assertEquals("", config.getAdUnitId(5, "gdt"));
    }

    @Test
    public void timeoutsAndMissingSlots() {
        assertEquals(2000, config.getSlotTimeout(5));
        assertEquals(2000, config.getSlotTimeoutByWf(5));
        // 3500 is what a slot missing from the config gets.
        assertEquals(3500, config.getSlotTimeout(9));
        assertTrue(config.isSlotEnable(5));
        assertFalse(config.isSlotEnable(6));
        assertFalse(config.isSlotEnable(9));
        assertTrue(config.getWfSoList(9).isEmpty());
        assertNull(config.getBiddingRequestControl());
        // Unparseable text still yields a config, whose backup list for "adx" holds the two
        // prefixed network names.
        assertEquals(List.of("__sdk__tt", "__sdk__gdt"), AdConfig.instance("not json").getBackupSdkList("adx"));
    }
}
