/*
 * Implements the library's logging contract by passing each call unchanged to the matching
 * android.util.Log method and returning its result, so output goes to the platform log. No tag or
 * message is checked, trimmed or changed here.
 */
package com.nordetia.sdk.mxcrashreportlib.log;

import android.util.Log;

/**
 * MxCrashReportDefaultLog is a分装普通android系统Log
 *
 * Log实现
 */
public final class MxCrashReportDefaultLog implements IMxCrashReportLog {

    /**
     * Returns exactly what android.util.Log returns; the int result is never interpreted by this
     * class.
     */
    @Override
    public int v(String tag, String message) {
        return Log.v(tag, message);
    }

    @Override
    public int v(String tag, String message, Throwable throwable) {
        return Log.v(tag, message, throwable);
    }

    @Override
    public int d(String tag, String message) {
        return Log.d(tag, message);
    }

    @Override
    public int d(String tag, String message, Throwable throwable) {
        return Log.d(tag, message, throwable);
    }

    @Override
    public int i(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int i(String tag, String message, Throwable throwable) {
        return Log.i(tag, message, throwable);
    }

    @Override
    public int w(String tag, String message) {
        return Log.w(tag, message);
    }

    /**
     * Only the warning level has a throwable-only overload, matching android.util.Log.
     */
    @Override
    public int w(String tag, Throwable throwable) {
        return Log.w(tag, throwable);
    }

    @Override
    public int w(String tag, String message, Throwable throwable) {
        return Log.w(tag, message, throwable);
    }

    @Override
    public int e(String tag, String message) {
        return Log.e(tag, message);
    }

    @Override
    public int e(String tag, String message, Throwable throwable) {
        return Log.e(tag, message, throwable);
    }

    /**
     * Formats the throwable's stack trace into a string without writing it to the log.
     */
    @Override
    public String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
