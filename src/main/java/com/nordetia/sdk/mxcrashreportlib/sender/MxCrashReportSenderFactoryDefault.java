/*
 * Sender factory that ignores its arguments and always returns a new dummy sender, so reports are
 * only logged.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 *  生产空Sender
 */
public final class MxCrashReportSenderFactoryDefault implements IMxCrashReportSenderFactory {
    @Override
    public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration config) {
        return new MxCrashReportSenderDummy();
    }
}
