// Stand-in support shared by the ad network stand-ins (com.qq.e, com.bytedance.sdk.openadsdk, com.kwad.sdk,
// com.baidu.mobads, com.sigmob.windad, com.noah.api, com.heytap.msp.mobad, com.huawei.hms.ads, com.xunmeng.amiibo):
// the settings they answer from and the win/loss notices they were given. Not part of any network's SDK.
package stubads;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.sysarel.coffeebook.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * eCPM per code id (string-array ad_network_ecpm, items "codeId=eCPM", "*" for any other code id) and the code ids
 * whose loads fail (string-array ad_network_failing), read from src/main/res/values/adnetworks.xml on first use.
 * Tests may change the maps. Each win/loss notice is kept in {@link #NOTICES} as "network codeId win|loss price ...".
 */
public final class AdNetworkSettings {
    public static final Map<String, Integer> ECPM = new HashMap<>();
    public static final Set<String> FAILING = new HashSet<>();
    public static final List<String> NOTICES = new ArrayList<>();
    /** The package of the app that the ads of a code id advertise; none unless a test sets one. */
    public static final Map<String, String> APPS = new HashMap<>();
    private static boolean loaded;

    private AdNetworkSettings() {
    }

    private static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Resources res = context().getResources();
        for (String item : res.getStringArray(R.array.ad_network_ecpm)) {
            int eq = item.indexOf('=');
            ECPM.put(item.substring(0, eq).trim(), Integer.parseInt(item.substring(eq + 1).trim()));
        }
        for (String codeId : res.getStringArray(R.array.ad_network_failing)) {
            FAILING.add(codeId.trim());
        }
    }

    /** The eCPM (in cents, as the networks report it) answered for this code id. */
    public static int ecpm(String codeId) {
        load();
        Integer price = ECPM.get(codeId);
        if (price == null) price = ECPM.get("*");
        return price == null ? 0 : price;
    }

    /** True when a setting says loads of this code id fail, or the code id is empty (no such ad unit). */
    public static boolean fails(String codeId) {
        load();
        return codeId == null || codeId.isEmpty() || FAILING.contains(codeId);
    }

    public static synchronized void notice(String network, String codeId, String notice) {
        NOTICES.add(network + " " + codeId + " " + notice);
    }

    /** The application, for the views the stand-in ads show. */
    public static Context context() {
        return ActivityThread.currentApplication();
    }

    /** Answers on the main thread, after the caller's load call has returned. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
