package com.lannevel.adx.sdk.utils;

import android.content.Context;

import java.util.List;

/**
 * The installed apps' package names, under the name one network's bridge uses.
 */
public class InstalledAppHelper {
    private static final InstalledAppHelper instance = new InstalledAppHelper();

    public static InstalledAppHelper getInstance() {
        return instance;
    }

    public List<String> getInstalledPackageNames(Context context) {
        return InstalledPackagesHelper.getInstance().getInstalledPackages(context);
    }
}
