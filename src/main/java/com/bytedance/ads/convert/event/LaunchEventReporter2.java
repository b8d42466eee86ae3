/*
 * Builds one launch_app event per process and posts it through EventSender on a background thread.
 * A static flag checked under a class-wide lock lets only the first call with a non-null context
 * proceed. The request wraps a header of app, click-id, device and hardware fields gathered from
 * the loaders and providers, plus the event name, version and two timestamps.
 */
package com.bytedance.ads.convert.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bytedance.ads.convert.ClickIdInfo;
import com.bytedance.ads.convert.SdkInitState;
import com.bytedance.ads.convert.broadcast.common.EncryptionTools;
import com.bytedance.ads.convert.hume.readapk.UniqueIdPair;
import com.bytedance.applog.convert.IPIDProvider;

import org.json.JSONObject;

public class LaunchEventReporter2 {

    /**
     * Read and written only while holding the class lock.
     */
    private static Boolean launchPosted = false;

    /**
     * 上传事件
     */
    public static void reportLaunch(Context context) {
        synchronized (LaunchEventReporter2.class) {
            Log.d("Convert:EventReporterV3", "try post event");
            if(launchPosted) return;
            // Returning here leaves the flag false, so a later call with a real context can still
            // report.
            if(context == null) {
                Log.d("Convert:EventReporterV3", "context is null");
                return;
            }
            // Set before any data is gathered, so a later failure while building or sending still
            // counts as posted and no retry happens for the rest of the process.
            launchPosted = true;
            try {
                final String appPackageName = context.getPackageName();

                final String appTun = IPIDProvider.getClientAnpi();
                ClickIdInfo clickIdInfo = ClickIdLoader.load(context);
                final String clickId = clickIdInfo.clickId;
                final String clickIdSource = clickIdInfo.getSource();
                final String clickIdNature = clickIdInfo.nature;
                final String appChannel = clickIdInfo.channel;

                final String openUdid = AndroidIdProvider.getAndroidId(context);
                UniqueIdPair<String, String> uniqueIdPair = UniqueIdLoader.loadUniqueIds(context, null);

                final JSONObject header = new JSONObject();

                header.put("app_package", appPackageName);
                try {
                    PackageInfo pInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    header.put("app_version", pInfo.versionName);
                    header.put("app_install_time", String.valueOf(pInfo.firstInstallTime));
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // org.json's put with a null value removes the key instead of storing it, so
                // missing click data produces no entry.
                header.put("click_id", clickId);
                header.put("click_id_source", clickIdSource);
                header.put("click_id_nature", clickIdNature);
                header.put("app_channel", appChannel);
                header.put("client_tun", appTun);
                header.put("sdk_version", "1.3.2.0");
                header.put("model", Build.MODEL);
                header.put("device_brand", Build.BRAND);
                header.put("open_udid", openUdid);
                header.put("ipv6", IPIDProvider.getAllIPV6Address());
                header.put("app_unique_id_source", uniqueIdPair.getSource());
                header.put("app_unique_id", uniqueIdPair.getId());

                // Hardware figures are sent as decimal strings, like the timestamps below.
                header.put("memory", String.valueOf(EncryptionTools.getMemoryInfo(context).totalMem));
                header.put("disk", String.valueOf(EncryptionTools.getDiskTotalBytes()));
                header.put("boot_time_sec", String.valueOf(EncryptionTools.getBootTimeMs()));
                header.put("os_version", Build.VERSION.SDK_INT + "");
                header.put("os_name", "android");
                header.put("applog_sdk_version", com.bytedance.applog.u145e_2.ந());
                header.put("pkg_info", EncryptionTools.getZDataP(context));

                final JSONObject request = new JSONObject();
                request.put("header", header);
                request.put("event_name", "launch_app");
                request.put("event_version", "3");
                // Both times are taken when the request is built, not when it is sent.
                request.put("local_time", String.valueOf(System.currentTimeMillis()));
                request.put("sdk_init_time", String.valueOf(SdkInitState.sdkInitTime));

                // Starting a thread lets the lock be released right away instead of being held
                // during network I/O; the request is not modified after this point.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.sendEvent(request, "Convert:EventReporterV3");
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Convert:EventReporterV3", "create request params failed" + e.getMessage());
            }
        }
    }

}
