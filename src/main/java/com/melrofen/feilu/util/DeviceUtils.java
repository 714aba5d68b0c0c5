/*
 * Static readers of the device model and Android release from Build, and of this app's version
 * name from the package manager.
 */
package com.melrofen.feilu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {
    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If looking up the app's own package throws, the caller gets an empty string instead
            // of an exception.
            return "";
        }
    }
}
