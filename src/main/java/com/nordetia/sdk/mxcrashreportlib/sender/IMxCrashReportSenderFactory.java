package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 * 发送报告的工厂类
 *
 */
public interface IMxCrashReportSenderFactory {

    /**
     *
     * @param context
     * @param config
     * @return the created sender
     */
    public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration config);
}
