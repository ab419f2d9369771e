package com.jalnetro.volumecontroller.Helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {

    /**
     * The installed app's label, or the package name itself when no such app is installed.
     */
    public static String getAppName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
