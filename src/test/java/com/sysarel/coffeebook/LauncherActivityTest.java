/*
 * Tests the launcher's splash waterfall under Robolectric by comparing the messages it logs under
 * LauncherActivity.TAG. A network is made to fail by adding its key to the shared set
 * AdNetworkSettings.FAILING, and reset() clears that set after each test so failures do not carry
 * into the next one. ShadowLog is cleared before each launch, so only that launch's messages are
 * compared. Some cases wait for a "moving on" message through launch(), while others advance the
 * main looper's clock directly.
 */
package com.sysarel.coffeebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.HouseAdServerRule;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubads.AdNetworkSettings;
import stubserver.HouseAdServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /** The launcher's messages of this run. */
    static List<String> launcherLog() {
        // Keeps only the message text, in logged order, so whole sequences can be compared with
        // assertEquals.
        return ShadowLog.getLogsForTag(LauncherActivity.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @After
    public void reset() {
        AdNetworkSettings.FAILING.clear();
    }

    /** Starts the launcher and runs the main looper until it has moved on, for at most 10 s; its messages. */
    private static List<String> launch() throws InterruptedException {
        ShadowLog.clear();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        HouseAdServerRule.await(() -> launcherLog().stream().anyMatch(message -> message.endsWith("moving on")));
        return launcherLog();
    }

    @Test
    public void theSplashWaterfallGoesToTheNextNetworkOnFailureAndTheLauncherMovesOnWhenNoneShows() throws Exception {
        // With tt-1003 failing, the waterfall skips to gdt, which then shows and closes.
        AdNetworkSettings.FAILING.add("tt-1003");
        assertEquals(List.of("splash of gdt shown", "splash closed, moving on"), launch());

        // tt plus five more keys now fail, six in all, and a house-ad server is started, so the
        // splash has to come from adx.
        AdNetworkSettings.FAILING.addAll(List.of("gdt-1003", "31003", "ssp-1003", "smb-1003", "noah-1003"));
        HouseAdServer houseAds = new HouseAdServer(18082, Path.of("src/main/assets/ad_config.json"));
        ShadowLog.clear();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        HouseAdServerRule.await(() -> !launcherLog().isEmpty());
        // Instead of using launch(), the test waits for the first message and then moves the clock
        // 6 s, long enough for the adx splash to close and log "moving on".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("splash of adx shown", "splash closed, moving on"), launcherLog());

        // With the house-ad server stopped as well, every source fails and the launcher logs a
        // single "no splash: " message.
        houseAds.stop();
        List<String> allFailed = launch();
        assertEquals(1, allFailed.size());
        assertTrue(allFailed.get(0), allFailed.get(0).startsWith("no splash: "));

        // A socket bound to port 18082 that never accepts leaves house-ad requests unanswered, so
        // 6 s of looper time end in the timeout message; try-with-resources frees the port
        // afterwards.
        try (ServerSocket silentHouseAds = new ServerSocket(18082, 1, InetAddress.getLoopbackAddress())) {
            ShadowLog.clear();
            Robolectric.buildActivity(LauncherActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(List.of("splash timed out, moving on"), launcherLog());
        }
    }

    @Test
    public void theAppStartsAndTheLauncherShowsTheFirstNetworksSplashUntilItCloses() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("splash of tt shown", "splash closed, moving on"), launcherLog());
        assertEquals(1, launcher.splashContainer.getChildCount());
        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertNotSame(launcher.splashContainer, content.getChildAt(0));
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }
}
