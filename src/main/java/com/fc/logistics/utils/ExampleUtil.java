/*
 * Reads the JPush app key from the application's manifest meta-data and offers a blank-string
 * check.
 */
package com.fc.logistics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * JPush 辅助
 */
public class ExampleUtil {

    private static final String KEY_APP_KEY = "JPUSH_APPKEY";

    /**
     * Returns true for null, empty or whitespace-only input such as "  ".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    // 取 AndroidManifest 中的 JPUSH_APPKEY
    public static String getAppKey(Context context) {
        // Stays null when the manifest has no meta-data, the key is absent, or the package lookup
        // fails.
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                appKey = metaData.getString(KEY_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }
}
