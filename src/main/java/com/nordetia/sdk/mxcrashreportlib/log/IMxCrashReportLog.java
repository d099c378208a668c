/*
 * Logging contract for the library, mirroring android.util.Log: a tagged message at each priority
 * level, optionally with a throwable, each returning an int, plus stack-trace formatting.
 */
package com.nordetia.sdk.mxcrashreportlib.log;

public interface IMxCrashReportLog {
    int v(String tag, String message);

    int v(String tag, String message, Throwable throwable);

    int d(String tag, String message);

    int d(String tag, String message, Throwable throwable);

    int i(String tag, String message);

    int i(String tag, String message, Throwable throwable);

    int w(String tag, String message);

    /**
     * Warning overload that takes only a throwable, with no message.
     */
    int w(String tag, Throwable throwable);

    int w(String tag, String message, Throwable throwable);

    int e(String tag, String message);

    int e(String tag, String message, Throwable throwable);

    String getStackTraceString(Throwable throwable);
}
