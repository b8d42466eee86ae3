package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the apps installed on the device, for the networks that ask for them.
 */
public class InstalledPackagesHelper {
    private static final InstalledPackagesHelper INSTANCE = new InstalledPackagesHelper();

    public static InstalledPackagesHelper getInstance() {
        return INSTANCE;
    }

    public List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
