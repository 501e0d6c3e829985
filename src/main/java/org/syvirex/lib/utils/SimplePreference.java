/*
 * Static wrappers over one private SharedPreferences file that look the file up again from the
 * given Context on every call. Writes use apply, so later reads in the same process see them at
 * once while the disk write happens asynchronously.
 */
package org.syvirex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine host's key-value settings, one preferences file read and written alike through the
 * static helpers and through getInstance.
 */
public final class SimplePreference {

    /**
     * The file is opened in MODE_PRIVATE, so only this app can read it.
     */
    private static final String FILE = "simple_preference";

    private SimplePreference() {
    }

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException instead.
     */
    public static String getString(String key, String defValue, Context context) {
        return getInstance(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        getInstance(context).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value, Context context) {
        getInstance(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getInstance(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getInstance(context).edit().putBoolean(key, value).apply();
    }
}
