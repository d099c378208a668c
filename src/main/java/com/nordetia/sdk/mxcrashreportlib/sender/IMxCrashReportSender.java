/*
 * Contract for delivering one collected crash report, given an Android context; send returns
 * nothing.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;

/**
 * interface of crash report commit
 */
public interface IMxCrashReportSender {

    void send(Context context, MxCrashReportData crashReportData);

}
