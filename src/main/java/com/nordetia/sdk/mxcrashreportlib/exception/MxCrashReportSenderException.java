/*
 * Library exception for report senders, built either with a message alone or with a message and an
 * underlying cause.
 */
package com.nordetia.sdk.mxcrashreportlib.exception;

/**
 *  IMxCrashReportSender抛出的异常
 *
 */
public class MxCrashReportSenderException extends MxCrashReportException {

    public MxCrashReportSenderException(String tagString) {
        super(tagString);
    }

    public MxCrashReportSenderException(String tagString, Throwable ex) {
        super(tagString, ex);
    }
}
