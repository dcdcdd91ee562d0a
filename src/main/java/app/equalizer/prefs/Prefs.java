package app.equalizer.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences, the store AppUtils uses too, so a key written
 * through either is read back through the other.
 */
public final class Prefs {

    private Prefs() {
    }

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores an Integer as an int and anything else as its string.
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else {
            get(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
