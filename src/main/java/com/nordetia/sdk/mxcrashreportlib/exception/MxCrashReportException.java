/*
 * Base checked exception of the crash report library, carrying a message and optionally an
 * underlying cause.
 */
package com.nordetia.sdk.mxcrashreportlib.exception;

/**
 * exception
 */
public class MxCrashReportException extends Exception {

    public MxCrashReportException(String tagString) {
        super(tagString);
    }

    public MxCrashReportException(String tagString, Throwable ex) {
        super(tagString, ex);
    }
}
