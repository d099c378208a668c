package com.quaveria.higo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state (isLogin, userId, userName ...), all in one preferences file.
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences getPrefs(Context ctx) {
        // Private mode: only this app can read the file.
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }

    public static void setString(Context ctx, String key, String value) {
        // commit() writes the file before returning, so it blocks the calling thread until the
        // value is saved.
        getPrefs(ctx).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getPrefs(ctx).getBoolean(key, defValue);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).commit();
    }
}
