/*
 * Static helpers for converting dp to pixels, reading and writing booleans in the app's default
 * SharedPreferences, and reading a string from the application's manifest meta-data.
 */
package com.elmeza.booster.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.equalizer.log.Log;

import java.text.SimpleDateFormat;

public class AppUtils {

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultV) {
        // 获取Sharedpreferences对象
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defaultV);
    }

    /**
     * Returns null on any failure, including a missing meta-data bundle or a missing key, since
     * both make the toString call throw and the exception is caught and logged.
     */
    public static String getMetaData(Context context, String key) {
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                                                               PackageManager.GET_META_DATA);
            if (null != ai) {
                appKey = ai.metaData.get(key).toString();
            }
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        return appKey;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk synchronously on the calling thread; its success flag is not
        // passed back to the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
