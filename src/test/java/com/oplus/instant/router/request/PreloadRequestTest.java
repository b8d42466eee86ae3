/*
 * Checks that a preload request reaches the instant platform through its content provider and that
 * the callback runs exactly once. A package with the platform's name and version code 40100 is
 * installed in the package manager, and InstantPlatformProvider is set up at the platform URI's
 * authority.
 */
package com.oplus.instant.router.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.oplus.instant.platform.InstantPlatformProvider;
import com.oplus.instant.router.helper.RequestDispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadRequestTest {
    @Test
    public void preloadIsAnsweredByThePlatformAndCalledBackOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo platform = new PackageInfo();
        platform.packageName = RequestDispatcher.PLATFORM_PACKAGE;
        platform.versionCode = 40100;
        shadowOf(context.getPackageManager()).installPackage(platform);
        InstantPlatformProvider provider = Robolectric.setupContentProvider(InstantPlatformProvider.class,
                RequestDispatcher.PLATFORM_URI.getAuthority());
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();

        String from = new JsonFromBuilder().setScene("banner").setTraceId("trace-1").build();
        new RequestConfig("game://tetris").setFrom(from)
                .setCallback((data, response) -> {
                    answers.add(data);
                    answers.add(response);
                }).build().preload(context);
        // Polls for up to 250 × 20 ms, 5 s in all, for the first callback.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Uri answered = provider.answered().iterator().next();
        // Notifies a change on the URI the provider answered, then waits 200 ms; the list still
        // holding two entries proves this extra notification did not run the callback again.
        context.getContentResolver().notifyChange(answered, null);
        Thread.sleep(200);

        assertEquals(2, answers.size());
        assertEquals("preload", answers.get(0).get("function"));
        // The code is boxed as a Long, so it is compared with 0L.
        assertEquals(0L, answers.get(1).get("code"));
        assertEquals("preloaded", answers.get(1).get("msg"));
        assertEquals("game://tetris", answers.get(1).get("target"));
    }
}
