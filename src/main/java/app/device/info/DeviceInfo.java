/*
 * Gathers a one-time snapshot into public fields of a lazily created singleton: app version,
 * network operator code, Android ID, CPU name and core count, total memory, screen size and a
 * persistent device UUID. The static context must be set before getInstance is called. The
 * holder's constructor passes that static context to collect, and the static initialized flag
 * makes every later collect call only replace the context and return. Each probe has its own try
 * block, so a failing probe keeps its field's default and the others still run.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.device.util.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 设备信息收集
 */
public class DeviceInfo {

    /**
     * Shared by all instances; collect overwrites it on every call, even after initialization.
     */
    public static Context context;
    /**
     * Set by the first collect call with a non-null context, so collection runs at most once while
     * this class stays loaded.
     */
    public static boolean initialized;

    public UUID deviceId                   = null;
    public String imei                     = null;
    public String androidId                = null;
    public String networkOperator          = "";// 运营商编号
    public String versionName              = "0";
    public int    versionCode              = 0;
    public String cpuName                  = "unknow";
    public String cpuCount                 = "unknow";
    public String memory                   = "unknow";
    public String screenResolution         = "unknow";
    public boolean enabled                 = false;

    // Holder class可以确保实例的惰性加载，并确保JVM实现同步
    public static class InstanceHolder {
        /**
         * Built on first access to the holder, that is, by the first getInstance call that passes
         * the null check.
         */
        public static DeviceInfo instance = new DeviceInfo();
    }

    /**
     * 获取Helper实例
     *
     * @return Helper实例
     */
    public static DeviceInfo getInstance() {
        if (context == null) {
            throw new RuntimeException("请先调用setContext()方法");
        }
        return InstanceHolder.instance;
    }

    public DeviceInfo() {
        // Uses the static context; if it is still null, collect returns at once and every field
        // keeps its default.
        collect(context);
    }

    /**
     * 收集信息
     */
    public void collect(Context context) {
        // Assigns the static field, not an instance field.
        this.context = context;
        if (context == null || initialized) {
            return;
        }
        initialized = true;

        // 版本
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 运营商编号
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = tm.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // android_id
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // CPU
        BufferedReader cpuReader = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            cpuReader = br;
            // Splits the first line once at a colon followed by whitespace, so "Processor\t:
            // AArch64 Processor" puts "AArch64 Processor" in element 1.
            String[] array = br.readLine().split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
                Log.i("getCpuName", array[i]);
            }
            cpuName = array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cpuName = "unknow";
        } catch (IOException e) {
            e.printStackTrace();
            cpuName = "unknow";
        } finally {
            if (cpuReader != null) {
                try {
                    cpuReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // CPU核心数
        try {
            // Counts the entries of the cpu directory that CpuFileFilter accepts; if the path is
            // not a directory, listFiles returns null, the length access throws, and the count
            // falls back to "unknow".
            cpuCount = "" + new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter(this)).length;
        } catch (Exception e) {
            e.printStackTrace();
            cpuCount = "unknow";
        }

        // 内存信息
        try {
            final String file = "/proc/meminfo";// 系统内存信息文件
            String memoryInGB;
            FileReader fr = new FileReader(file);
            BufferedReader localBufferedReader = new BufferedReader(fr,8192);
            String memLine = localBufferedReader.readLine();
            // The first meminfo line carries the total in kB as its second whitespace-separated
            // token.
            String[] arrayOfString = memLine.split("\\s+");
            String memInKB = arrayOfString[1];
            localBufferedReader.close();
            if (memInKB != null) {
                // Converts kB to GB by dividing by 1048576 and rounding up, so 3900000 kB is about
                // 3.72 and gives "4GB".
                int memGB = (int) Math.ceil(new Float(Float.valueOf(memInKB) / 1048576).doubleValue());
                memoryInGB = memGB + "GB";
            } else {
                memoryInGB = "0GB";
            }
            memory = memoryInGB;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 屏幕分辨率
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            screenResolution = width + "x" + height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
         *  UUID 设备id
         */
        String showImei = imei;// IMEI（imei）
        String showAndroidId = androidId;
        UUID uuid = null;
        try {
            StringBuilder deviceId = new StringBuilder();
            ContextHolder.ensureContext();
            // A previously stored id takes precedence, so the same UUID comes back across runs as
            // long as the preference survives.
            String DEVICE_ID = ContextHolder.context.getSharedPreferences("d_data", Context.MODE_PRIVATE).getString("key_device_id", null);
            if (DEVICE_ID != null) {
                uuid = UUID.fromString(DEVICE_ID);
                Log.d("show_device_id", uuid + "   UUID.fromString");
            } else {
                if (showImei != null && !TextUtils.equals("000000000000000", showImei)) {
                    deviceId.append(showImei);
                    // Appending a null String adds the four characters "null", so the hashed name
                    // is the IMEI followed by "null".
                    deviceId.append((String) null);
                    // nameUUIDFromBytes gives a name-based version 3 (MD5) UUID, so equal input
                    // always yields the same id.
                    uuid = UUID.nameUUIDFromBytes(deviceId.toString().getBytes("utf8"));

                    // A result equal to either listed value is replaced by a random UUID.
                    if (TextUtils.equals(uuid.toString(), "4ba36d23-a78c-3393-b490-0ef38019d8ff")
                            || TextUtils.equals(uuid.toString(), "a739e25e-1b02-3ac2-89d8-f5d10fbc8856")) {
                        uuid = UUID.randomUUID();
                    }
                } else {
                    try {
                        // This fixed Android ID gets a random UUID instead of a derived one.
                        if ("9774d56d682e549c".equals(showAndroidId)) {
                            uuid = UUID.randomUUID();

                        } else {
                            deviceId.append(showAndroidId);
                            deviceId.append((String) null);
                            uuid = UUID.nameUUIDFromBytes(deviceId.toString().getBytes("utf8"));
                        }
                    } catch (Exception e) {
                    }
                }
                Log.d("show_device_id", uuid + "   no SPUtil");
            }
            // A stored or derived id equal to this value is also swapped for a random one before
            // it is saved.
            if (TextUtils.equals(uuid.toString(), "d41d8cd9-8f00-3204-a980-0998ecf8427e")) {
                uuid = UUID.randomUUID();
            }
            // Writes the final id back on every run; apply commits it asynchronously.
            DEVICE_ID = uuid.toString();
            ContextHolder.ensureContext();
            SharedPreferences.Editor editor = ContextHolder.context.getSharedPreferences("d_data", Context.MODE_PRIVATE).edit();
            editor.putString("key_device_id", DEVICE_ID);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if an exception occurs before uuid is assigned, for example when the stored
        // string is malformed.
        deviceId = uuid;
    }

    /**
     * SD卡是否可用
     *
     * @return true 可用, false不可用
     */
    public  static boolean isExternalStorageMounted() {
        // 判断SD卡上的状态
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only and all other states return false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
