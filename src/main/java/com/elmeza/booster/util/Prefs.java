/*
 * Stores integers in a private preferences file named booster, opened once through the application
 * context that ToastUtil supplies.
 */
package com.elmeza.booster.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static String prefsName = "booster";

    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static int getInt(String name) {
        // A missing key reads as -1, so a stored -1 cannot be told apart from no value.
        return getPreferences().getInt(name, -1);
    }

    private static SharedPreferences getPreferences() {
        // The second check under the lock keeps concurrent first calls from opening the file
        // twice; the application context must already exist by the first call.
        if (preferences == null) {
            synchronized (Prefs.class) {
                if (preferences == null) {
                    preferences = ToastUtil.getContext()
                            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public static boolean putInt(String name, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(name, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

}
