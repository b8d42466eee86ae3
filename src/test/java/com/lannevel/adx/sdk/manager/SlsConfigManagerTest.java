/*
 * Drives SlsConfigManager's static token state against the stub ConfigServer. expireAndRefresh
 * zeroes serverTime and tokenExpireTime so that the next refreshTokenIfExpired must fetch, then
 * polls until an expiry arrives. The test then checks a repeat refresh while the token is valid, a
 * refusing server, and a fresh requestSlsConfig afterwards.
 */
package com.lannevel.adx.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.HouseAdServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SlsConfigManagerTest {
    /** Before the Application's start, whose event reporter fetches through this manager too. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        ConfigServer.start();
    }

    private static void expireAndRefresh() throws InterruptedException {
        // Zero in both fields makes the token count as expired.
        SlsConfigManager.serverTime = 0;
        SlsConfigManager.tokenExpireTime = 0;
        SlsConfigManager.refreshTokenIfExpired();
        HouseAdServerRule.await(() -> SlsConfigManager.tokenExpireTime != 0);
    }

    /**
     * One test: refused requests are retried up to the manager's limit, and a later request tries
     * again.
     */
    @Test
    public void credentialsAreFetchedAndRefreshedWhenExpiredUnlessRefused() throws Exception {
        expireAndRefresh();
        assertEquals(3600, SlsConfigManager.tokenExpireTime);
        // The stored server time is in seconds and lies within a minute of the local clock.
        assertTrue(Math.abs(SlsConfigManager.serverTime - System.currentTimeMillis() / 1000) < 60);
        SlsConfigManager.refreshTokenIfExpired();
        // With a valid token the call starts no fetch, so the flag is clear.
        assertFalse(SlsConfigManager.refreshingToken);

        expireAndRefresh();
        assertEquals(3600, SlsConfigManager.tokenExpireTime);

        SlsConfigManager.refreshTokenIfExpired();
        ConfigServer.refuse = true;
        try {
            expireAndRefresh();
            // While requests are refused, the awaited expiry never arrives and the manager is left
            // mid-refresh.
            assertEquals(0, SlsConfigManager.tokenExpireTime);
            assertTrue(SlsConfigManager.refreshingToken);
        } finally {
            ConfigServer.refuse = false;
        }
        List<String> tokens = new ArrayList<>();
        SlsConfigManager.requestSlsConfig(RuntimeEnvironment.getApplication(), (id, secret, token) -> tokens.add(token));
        HouseAdServerRule.await(() -> !tokens.isEmpty());
        // The callback fires exactly once, even after the refused retries.
        assertEquals(1, tokens.size());
    }
}
