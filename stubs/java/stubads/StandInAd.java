// Stand-in support shared by the ad network stand-ins: one requested ad, priced and failed by AdNetworkSettings.
// Not part of any network's SDK.
package stubads;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One ad of a network's code id: its price from the settings, its extra info, the notices it was given. */
public class StandInAd {
    public final String network;
    public final String codeId;
    public final Map<String, Object> extraInfo = new HashMap<>();
    public boolean loaded;
    public boolean shown;

    public StandInAd(String network, String codeId) {
        this.network = network;
        this.codeId = codeId;
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public int price() {
        return AdNetworkSettings.ecpm(codeId);
    }

    /** Answers on the main thread: loaded, or failed when the settings make this code id fail. */
    public void load(Runnable onLoad, Runnable onFail) {
        AdNetworkSettings.post(() -> {
            if (AdNetworkSettings.fails(codeId)) {
                onFail.run();
            } else {
                loaded = true;
                onLoad.run();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void notice(String notice) {
        AdNetworkSettings.notice(network, codeId, notice);
    }
}
