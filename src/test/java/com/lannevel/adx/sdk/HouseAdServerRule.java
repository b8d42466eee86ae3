package com.lannevel.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;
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
}
