package app.device.id;

import com.volcengine.mobsecBiz.metasec.u145e.u145e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An app's config for the security SDK; {@link #callbacks} hear the device id.
 */
public class DeviceIdStore {
    public String aid;
    public String appId;
    public String appName;
    public String channel;
    public String appVersion;
    public String sdkVersion;
    public String language;
    public String region;
    public String timezone;
    public int batchSize;
    public int flushInterval;
    public int maxRetry;
    public Map<String, String> customHeaders = new HashMap<>();
    public Map<String, String> customParams = new HashMap<>();
    public Collection<u145e_2> callbacks = new ArrayList<>();

    /** A field as the config's JSON array carries it. */
    public String encode(String value) {
        return StringSanitizer.sanitize(value);
    }
}
