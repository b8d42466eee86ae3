/*
 * Matches names that are "cpu" followed by one or more digits, so cpufreq and cpuidle are rejected
 * and a directory listing through this filter keeps only the numbered entries.
 */
package app.device.info;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: cpu0, cpu1, ...
 */
public class CpuFileFilter implements FileFilter {
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    public CpuFileFilter(DeviceInfo deviceInfo) {
    }

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
