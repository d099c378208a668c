/*
 * Gathers the inputs of one crash report through chained setters: a message, the thread and
 * throwable of an uncaught exception, and string custom data. build then hands the builder to an
 * executor. Fields stay null until set, and nothing is validated here.
 */
package com.nordetia.sdk.mxcrashreportlib.builder;

import java.util.HashMap;
import java.util.Map;

public class MxCrashReportBuilder {

    private String message;

    private Thread uncaughtExceptionThread;

    private Throwable uncaughtException;

    // 包含自定义数据到crash报告中.
    private final Map<String, String> customData = new HashMap<String, String>();


    public MxCrashReportBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public MxCrashReportBuilder setUncaughtExceptionThread(Thread uncaughtExceptionThread) {
        this.uncaughtExceptionThread = uncaughtExceptionThread;
        return this;
    }

    public Thread getUncaughtExceptionThread() {
        return uncaughtExceptionThread;
    }

    public MxCrashReportBuilder setUncaughtException(Throwable uncaughtException) {
        this.uncaughtException = uncaughtException;
        return this;
    }

    public Throwable getUncaughtException() {
        return this.uncaughtException;
    }

    /**
     * Returns the live map itself, so changes made through it alter this report's custom data.
     */
    public Map<String, String> getCustomData() {
        return customData;
    }

    // 可以添加自定义的数据到crash报告
    public MxCrashReportBuilder setCustomData(String key, String value) {
        // Setting an existing key replaces its earlier value; HashMap accepts null keys and
        // values.
        this.customData.put(key, value);
        return this;
    }

    public MxCrashReportBuilder setCustomData(Map<String, String> data) {
        // Keys already present are overwritten by the values in data; a null map throws
        // NullPointerException.
        this.customData.putAll(data);
        return this;
    }

    /**
     * Runs the executor on the caller's thread; a null executor throws NullPointerException.
     */
    public void build(MxCrashReportExecutor crashReportExecutor){
        crashReportExecutor.execute(this);
    }
}
