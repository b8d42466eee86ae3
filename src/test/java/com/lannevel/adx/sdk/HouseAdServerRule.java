package com.lannevel.adx.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.ad.AdLoader;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.HouseAdServer;

/**
 * Runs the house-ad server stand-in on its port (18082) for a test, serving the given config file.
 */
public class HouseAdServerRule extends ExternalResource {
    private final Path configFile;
    private HouseAdServer server;

    public HouseAdServerRule(Path configFile) {
        this.configFile = configFile;
    }

    public HouseAdServerRule() {
        this(Path.of("src/main/assets/ad_config.json"));
    }

    @Override
    protected void before() throws Throwable {
        server = new HouseAdServer(18082, configFile);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A change to the ad config's "as" object. */
    public interface ConfigEdit {
        void apply(JSONObject as) throws Exception;
    }

    /**
     * Has the app fetch the ad config (as it does at its start) from a house-ad server that serves the app's config
     * file with the edit; the server is stopped afterwards.
     */
    public static void fetchConfig(ConfigEdit edit) throws Exception {
        JSONObject config = new JSONObject(Files.readString(Path.of("src/main/assets/ad_config.json")));
        edit.apply(config.getJSONObject("data").getJSONObject("as"));
        HouseAdServer server = new HouseAdServer(18082, Files.writeString(Files.createTempFile("ad_config", ".json"), config.toString()));
        AtomicBoolean fetched = new AtomicBoolean();
        try {
            AdLoader.requestAdConfig(new ConfigBackListener() {
                public void onSuccess() {
                    fetched.set(true);
                }

                public void onFailed(int code, String message) {
                }
            }, false);
            await(fetched::get);
            assertTrue("the ad config was fetched", fetched.get());
        } finally {
            server.stop();
        }
    }
}
