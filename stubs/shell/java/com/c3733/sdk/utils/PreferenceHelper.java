// Stand-in for the SDK shell's preference helper: typed reads and writes on a named SharedPreferences
// file.
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static long readLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static String readString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }
}
