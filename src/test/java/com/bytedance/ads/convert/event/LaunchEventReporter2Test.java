/*
 * Checks that the convert SDK's launch event reaches a local collector once per process, even when
 * the SDK start runs twice before AppLog starts. The event must carry the click id stored in
 * shared preferences. The static launchPosted flag is reset by reflection and the click id "clk-7"
 * is written first. A listener for app id "app-5" captures log lines, so the logged payload can be
 * checked as well.
 */
package com.bytedance.ads.convert.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ads.convert.u145e_2;
import com.bytedance.applog.logger.LogEvent;
import com.bytedance.applog.logger.LogManager;
import com.bytedance.applog.u1d67;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConversionCollector;

@RunWith(RobolectricTestRunner.class)
public class LaunchEventReporter2Test {
    @Test
    public void launchEventReachesTheCollectorOncePerProcessWithTheClickId() throws Exception {
        // a new process: another test in this JVM may have posted its launch already
        Field posted = LaunchEventReporter2.class.getDeclaredField("launchPosted");
        posted.setAccessible(true);
        posted.set(null, false);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("convert_click", Context.MODE_PRIVATE).edit().putString("click_id", "clk-7").commit();
        ConversionCollector collector = new ConversionCollector().start();
        try {
            // as the union SDK's AppLogInitializer starts the convert SDK (twice here), then AppLog
            List<LogEvent> logged = new ArrayList<>();
            LogManager.registerListener("app-5", logged::add);
            u145e_2.ᑞ().ᑞ(context, com.bytedance.applog.u145e_2.ᑞ());
            u145e_2.ᑞ().ᑞ(context, com.bytedance.applog.u145e_2.ᑞ());
            com.bytedance.applog.u145e_2.ᑞ(context, new u1d67("app-5", "store"));
            // Polls up to 100 times at 50 ms each, about 5 s, for the first launch that carries
            // the click id.
            for (int i = 0; i < 100 && launches(collector).isEmpty(); i++) {
                Thread.sleep(50);
            }
            // The extra 300 ms gives a second, duplicate post time to arrive, so the count of 1
            // below shows that none was sent.
            Thread.sleep(300);

            // the app's own start (AdUnionTool.init) may post its launch, without the click id, while the collector is up
            assertEquals(1, launches(collector).size());
            JSONObject event = launches(collector).get(0);
            assertEquals("launch_app", event.getString("event_name"));
            assertEquals("clk-7", event.getJSONObject("header").getString("click_id"));
            assertEquals(context.getPackageName(), event.getJSONObject("header").getString("app_package"));
            assertTrue(logged.stream().anyMatch(line -> line.getMessage().contains("\"click_id\":\"clk-7\"")));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the collector running for
            // later tests.
            collector.stop();
        }
    }

    /**
     * Keeps only events whose header holds click id "clk-7", so launches posted without it are not
     * counted.
     */
    private static List<JSONObject> launches(ConversionCollector collector) {
        List<JSONObject> launches = new ArrayList<>();
        for (JSONObject event : collector.events()) {
            JSONObject header = event.optJSONObject("header");
            if (header != null && "clk-7".equals(header.optString("click_id"))) {
                launches.add(event);
            }
        }
        return launches;
    }
}
