/*
 * Reads this app's own version code and version name from the package manager, both through one
 * lookup helper.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * VersionUtil
 * 当前应用版本
 */
public class VersionUtil {

    public static String getVersionCode(Context context) {
        // The integer version code is returned as a string.
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info; the checked lookup failure is turned into
            // an unchecked exception so callers need no try block.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
