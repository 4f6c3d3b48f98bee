/*
 * Reads and writes single values in one private SharedPreferences file, looked up from the
 * application context on every call. Each put opens its own editor and commits synchronously. The
 * caller's thread waits for the disk write, and the value is stored before the call returns.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.global.MyApplication;

/**
 * The app's one settings file, StrategyConstants.SETTINGS_NAME.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(StrategyConstants.SETTINGS_NAME,
                Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // Every put is a separate commit, so setting several keys through these helpers means
        // several disk writes and no atomic group.
        prefs().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
