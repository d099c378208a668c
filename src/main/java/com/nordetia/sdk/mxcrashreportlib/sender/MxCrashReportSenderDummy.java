/*
 * Sender that discards reports and only logs a warning naming the app package.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;

/**
 *  空Sender
 *
 *  保护现场
 *
 */
public class MxCrashReportSenderDummy implements IMxCrashReportSender {

    @Override
    public void send(Context context, MxCrashReportData crashReportData) {
        // Needs a non-null context for its package name; the report data is ignored.
        MxCrashReport.log.w(MxCrashReport.LOG_TAG, context.getPackageName() + "crash report will not be sent");
    }
}
