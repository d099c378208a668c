/*
 * Creates an HTTP sender from the configuration's HTTP method, body type and commit URL.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 * http方式发送
 */
public final class MxCrashReportSenderFactoryHttp implements IMxCrashReportSenderFactory {

    @Override
    public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration config) {
        // The configuration itself is also passed, and it supplies credentials, timeouts, headers
        // and the fallback URL at send time.
        return new MxCrashReportSenderHttp(config, config.getHttpMethod(), config.getReportType(), config.getCommitHttpUrl());
    }
}
