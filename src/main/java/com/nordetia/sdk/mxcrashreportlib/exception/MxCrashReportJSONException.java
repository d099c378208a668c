/*
 * Library exception with a message and cause; the HTTP sender catches it and ignores it.
 */
package com.nordetia.sdk.mxcrashreportlib.exception;

public class MxCrashReportJSONException extends MxCrashReportException {

    public MxCrashReportJSONException(String tagString, Throwable ex) {
        super(tagString, ex);
    }
}
