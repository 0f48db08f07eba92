/*
 * Reads and writes single values in one private preferences file. Every call looks the file up
 * again from the given context, so no state is held here. Writes go through commit, which finishes
 * writing before the method returns.
 */
package com.galderix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "dorreto_config";

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getSp(ctx).getBoolean(key, defValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        // commit writes synchronously and returns a success flag, which is dropped here; a read
        // right after this call sees the new value.
        getSp(ctx).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return getSp(ctx).getInt(key, defValue);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        return getSp(ctx).getLong(key, defValue);
    }

    public static void putLong(Context ctx, String key, long value) {
        getSp(ctx).edit().putLong(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getSp(ctx).getString(key, defValue);
    }
}
