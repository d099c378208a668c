package com.quaveria.higo.utils;

import android.util.Log;

/**
 * Debug log; d(msg) writes under the tag "Mlog".
 */
public class Mlog {

    private static final String TAG = "Mlog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }
}
