package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the apps installed on the device, which ad networks ask for.
 */
public class InstalledPackagesHelper {
    private static final InstalledPackagesHelper instance = new InstalledPackagesHelper();

    public static InstalledPackagesHelper getInstance() {
        return instance;
    }

    public List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
