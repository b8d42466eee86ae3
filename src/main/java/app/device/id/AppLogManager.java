/*
 * Registers device-identifier configurations per app ID and reports identifier events for them.
 * init checks the config and runs initInternal the first time. initInternal stores the application
 * context and registers handler objects with EventSender under numeric keys. init then encodes the
 * config into a JSONArray and keeps it in configs only if EventSender returns true. reportInit
 * later takes that stored config and a ReportCallback from getReporter, starts the install
 * component, and sends "_init_report" or "_update_bddid" through the repository from u1b8f_2, each
 * at most once. The static flags are guarded by the class lock, and reportInit does nothing for an
 * app ID until init has stored its config.
 */
package app.device.id;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.u14f5;
import com.bytedance.bdinstall.u1824;
import com.bytedance.bdinstall.u1c0d;
import com.bytedance.bdinstall.u1d4e;
import com.bytedance.bdinstall.u39f;
import com.bytedance.bdinstall.u6b9;
import com.bytedance.bdinstall.ua8c;
import com.sysarel.coffeebook.R;
import com.volcengine.mobsecBiz.metasec.ml.u16ee_2;
import com.volcengine.mobsecBiz.metasec.ml.u1b8f_2;
import com.volcengine.mobsecBiz.metasec.ml.uba8;
import com.volcengine.mobsecBiz.metasec.u145e.u145e_2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class AppLogManager {
    /**
     * Set after "_init_report" has been sent; from then on reportInit returns at its first check.
     */
    private static volatile boolean initReported = false;
    /**
     * Set once initInternal has run; until then getReporter returns null, so reportInit stops
     * early.
     */
    private static volatile boolean initialized = false;
    /**
     * Gathers listeners from every config passed to reportInit; being a set, an equal listener
     * added twice is notified once, and copy-on-write lets notifyDeviceId iterate while other
     * calls add.
     */
    private static Set<u145e_2> listeners = new CopyOnWriteArraySet<>();
    /**
     * Keyed by the resolved app ID (aid, or appId when aid is empty), and filled only when
     * EventSender returns true in init.
     */
    private static final Map<String, DeviceIdStore> configs = new ConcurrentHashMap<>();
    /**
     * Set once "_update_bddid" has been sent; it blocks later updates and also suppresses the init
     * report.
     */
    private static volatile boolean updateSent = false;

    public interface ReportCallback {
        void onDeviceId(String str);

        void onInit(String str);

        void onUpdate(String str);
    }

    protected AppLogManager() {
    }

    /**
     * Returns silently if no context is stored yet, the init report was already sent, or appId has
     * no stored config or reporter; appId must be the same resolved key init used.
     */
    public static void reportInit(String appId) {
        synchronized (AppLogManager.class) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null || initReported) {
                return;
            }

            DeviceIdStore deviceIDconfig = configs.get(appId);
            ReportCallback reporter = getReporter(appId);
            if (reporter == null || deviceIDconfig == null) {
                return;
            } else {
                listeners.addAll(deviceIDconfig.callbacks);
                // Falls back to appId when aid is empty, e.g. aid "" and appId "5001" parse to
                // 5001; a non-numeric value makes Integer.parseInt throw out of this method.
                int aid = Integer.parseInt(TextUtils.isEmpty(deviceIDconfig.aid) ? deviceIDconfig.appId : deviceIDconfig.aid);
                // The install configuration combines the parsed ID, app version, context, package
                // name and the helper objects listed.
                u1824 config = new u6b9().ᑞ(aid)
                        .ᛮ(deviceIDconfig.appVersion)
                        .ᑞ(context)
                        .ᑞ(context.getPackageName())
                        .ᑞ(new InstallConfigHook())
                        .ᑞ(new InstallConfigAdapter())
                        .ᑞ(new NoOpCallback())
                        .ᑞ(new u1d4e())
                        .ᑞ();
                // Callback, configuration and endpoint are each handed over before the no-argument
                // call that follows them; the endpoint comes from the device_id_collector_url
                // string resource.
                u1c0d.ᑞ(new IdStoreCallback(deviceIDconfig));
                u1c0d.ᑞ(config);
                u1c0d.ᑞ(new u39f(u14f5.ᑞ(context.getString(R.string.device_id_collector_url)), false, false));
                u1c0d.ᑞ();


                // Without a repository for this app ID, nothing is reported, although the install
                // component has already been started above.
                u16ee_2 mobSecRepo = u1b8f_2.ᑞ(appId);

                if (mobSecRepo == null) {
                    return;
                }

                ua8c device = u1c0d.ᛮ();

                // An update is reported only when both values are non-empty; reportUpdate then
                // sets updateSent, which skips the init report below.
                if (device != null && !TextUtils.isEmpty(device.ᮏ()) && !TextUtils.isEmpty(device.ᑞ())) {
                    reportUpdate(device.ᮏ(), device.ᑞ(), appId);
                }

                // This thread already holds the class lock, so the inner block re-enters the same
                // monitor and the repeated check sees the same state.
                if (!initReported && !updateSent) {
                    synchronized (AppLogManager.class) {
                        if (!initReported && !updateSent) {
                            mobSecRepo.ᑞ("_init_report");
                            initReported = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when this call stored a new config; returns false for an app ID already
     * stored or when EventSender does not return true. Throws NullPointerException for a null
     * context or config, or when both aid and appId are empty.
     */
    public static boolean init(Context context, DeviceIdStore deviceIDconfig, String str, String appId) {
        synchronized (AppLogManager.class) {
            if (context == null) {
                throw new NullPointerException("context could not be null");
            } else if (deviceIDconfig == null) {
                throw new NullPointerException("config could not be null");
            } else {
                // A non-empty aid wins, e.g. aid "42" with appId "5001" resolves to "42".
                String appIDTmp = (deviceIDconfig.aid == null || deviceIDconfig.aid.length() <= 0) ? deviceIDconfig.appId : deviceIDconfig.aid;
                if (appIDTmp == null || appIDTmp.length() <= 0) {
                    throw new NullPointerException("appID must be set");
                } else {
                    // initInternal runs once for the process, so str is used only on the first
                    // successful call, whatever app ID later calls pass.
                    if (!initialized) {
                        synchronized (AppLogManager.class) {
                            if (!initialized) {
                                initInternal(context, str);
                                initialized = true;
                            }
                        }
                    }

                    // A second init for an existing app ID keeps the first config and returns
                    // false.
                    if (!configs.containsKey(appIDTmp)) {
                        // Entries are positional with no keys: ten encoded strings, then three
                        // numbers as decimal strings, then the header and parameter arrays.
                        // Inserting or reordering an entry shifts every later position.
                        JSONArray ja = new JSONArray();
                        ja.put(deviceIDconfig.encode(deviceIDconfig.aid));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.appName));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.appId));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.channel));
                        ja.put(deviceIDconfig.encode(ConstantsHolder.getConstant()));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.appVersion));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.sdkVersion));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.language));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.region));
                        ja.put(deviceIDconfig.encode(deviceIDconfig.timezone));
                        ja.put(String.valueOf(deviceIDconfig.batchSize));
                        ja.put(String.valueOf(deviceIDconfig.flushInterval));
                        ja.put(String.valueOf(deviceIDconfig.maxRetry));

                        JSONArray ja1 = new JSONArray();
                        // Pairs are flattened as alternating key and value, skipping empty keys,
                        // e.g. {"a":"1","":"x"} adds only encoded "a" then encoded "1".
                        for (Map.Entry<String, String> entry : deviceIDconfig.customHeaders.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                ja1.put(deviceIDconfig.encode(entry.getKey()));
                                ja1.put(deviceIDconfig.encode(entry.getValue()));
                            }
                        }

                        ja.put(ja1);

                        JSONArray ja2 = new JSONArray();
                        for (Map.Entry<String, String> entry : deviceIDconfig.customParams.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                ja2.put(deviceIDconfig.encode(entry.getKey()));
                                ja2.put(deviceIDconfig.encode(entry.getValue()));
                            }
                        }

                        ja.put(ja2);

                        Object ret = EventSender.send(67108865, ja.toString());

                        // The result is unboxed as a Boolean; only true stores the config,
                        // otherwise the method falls through to return false.
                        if ((Boolean) ret) {
                            configs.put(appIDTmp, deviceIDconfig);
                            return true;
                        }
                    }

                    return false;
                }
            }


        }
    }

    /**
     * Stores the application context, calls SdkInitializer, registers each handler with
     * EventSender under its key, then runs StartupTasks, uba8.ᑞ() and a final StringDecoder call
     * with the context. It sets initialized itself, so a repeat call does nothing.
     */
    static synchronized void initInternal(Context context, String appID) {
        synchronized (AppLogManager.class) {
            if (initialized) {
            } else {
                // The application context is kept rather than the caller's, so the static holder
                // does not keep an Activity alive.
                Context appContext = context.getApplicationContext();
                AppContextHolder.getInstance().setContext(appContext);
                SdkInitializer.init(appContext, appID);

                String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                // Register the handlers under their keys
                EventSender.send(16777218, new SignatureCollector());
                EventSender.send(16777217, new Probe16777217());

                String decodedAgain = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                EventSender.send(16777219, new Probe16777219());
                EventSender.send(16777221, new Probe16777221());
                EventSender.send(16777222, new Probe16777222());
                EventSender.send(16777223, new Probe16777223());
                EventSender.send(16777224, new Probe16777224());
                EventSender.send(16777225, new Probe16777225());
                EventSender.send(16777226, new LocaleCollector());
                EventSender.send(16777228, new Probe16777228());
                EventSender.send(16777232, new Probe16777232());
                EventSender.send(16777233, new Probe16777233());
                EventSender.send(16777235, new Probe16777235());
                EventSender.send(16777238, new Probe16777238());
                EventSender.send(16777239, new Probe16777239());
                EventSender.send(16777241, new Probe16777241());
                EventSender.send(16777242, new Probe16777242());
                EventSender.send(16777243, new Probe16777243());
                EventSender.send(16777244, new DnsInfoCollector());
                EventSender.send(16777245, new SimCardChecker());
                EventSender.send(16777246, new DeviceSyncTask());
                EventSender.send(16777247, new RemoteCallHandler());
                EventSender.send(16777248, new Probe16777248());
                EventSender.send(16777249, new Probe16777249());
                EventSender.send(16777250, new Probe16777250());
                EventSender.send(16777251, new Probe16777251());
                EventSender.send(16777240, new Probe16777240());
                EventSender.send(16777252, new ConnectivityChecker());
                EventSender.send(16777253, new UuidGenerator2());
                EventSender.send(16777254, new Probe16777254());
                EventSender.send(16777255, new Probe16777255());
                EventSender.send(16777256, new Probe16777256());
                EventSender.send(16777257, new Probe16777257());
                EventSender.send(16777258, new Probe16777258());
                EventSender.send(16777259, new Probe16777259());
                EventSender.send(33554435, new Probe33554435());
                StartupTasks.run();
                uba8.ᑞ();
                StringDecoder.decode(16777219, 0, 0L, null, appContext);

                initialized = true;
            }
        }
    }

    /**
     * Throws on a null appId. Returns null before initInternal, when EventSender returns null for
     * appId, or when appId has no stored config. Otherwise each call builds a new IdCallback from
     * the config, stored context and the Long result.
     */
    public static synchronized ReportCallback getReporter(String appId) {
        synchronized (AppLogManager.class) {
            if (appId == null) {
                throw new NullPointerException("appID must be set");
            } else if (!initialized) {
                return null;
            } else {
                Object ret = EventSender.send(67108866, appId);
                if (ret == null) {
                    return null;
                } else {
                    DeviceIdStore config = configs.get(appId);
                    if (config == null) {
                        return null;
                    } else {
                        return new IdCallback(config, AppContextHolder.getInstance().getContext(), (Long) ret);
                    }
                }

            }
        }
    }

    /**
     * Does nothing without a repository or after the first update. The flag is checked again under
     * the lock, so two racing callers send the event once. Listeners are notified with the device
     * ID only on that first send.
     */
    static void reportUpdate(String deviceId, String ids, String appId) {
        u16ee_2 mobSecRepo = u1b8f_2.ᑞ(appId);

        if (null == mobSecRepo) {
            return;
        }
        if (updateSent) {
            return;
        }
        synchronized (AppLogManager.class) {
            if (!updateSent) {
                mobSecRepo.ᛮ(deviceId);
                mobSecRepo.ᮏ(ids);
                mobSecRepo.ᑞ("_update_bddid");
                updateSent = true;
                notifyDeviceId(deviceId);
            }
        }
    }

    /**
     * A null or empty id notifies nobody; the iterator walks a snapshot, so listeners added
     * meanwhile miss this call.
     */
    public static void notifyDeviceId(String id) {
        if (!TextUtils.isEmpty(id)) {
            Iterator<u145e_2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().ᑞ(id);
            }
        }
    }
}
