/*
 * Turns a filled builder into a crash report and submits it. The data factory builds the field
 * map, which is serialized to JSON. That JSON is wrapped in an ExceptionResult with the app and
 * partner ids from config and an android channel, then passed to RequestLauncher.reportException.
 * The context, configuration and factory are fixed in the constructor and shared by every call to
 * execute.
 */
package com.nordetia.sdk.mxcrashreportlib.builder;

import android.content.Context;

import com.nordetia.sdk.bean.ExceptionResult;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.util.ConfigUtils;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportDataFactory;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;

public final class MxCrashReportExecutor {

    private final MxCrashReportDataFactory crashReportDataFactory;

    private final MxCrashReportConfiguration crashReportConfiguration;

    private final Context context;

    public MxCrashReportExecutor(Context context, MxCrashReportConfiguration crashReportConfiguration, MxCrashReportDataFactory crashReportDataFactory){
        this.context = context;
        this.crashReportConfiguration = crashReportConfiguration;
        this.crashReportDataFactory = crashReportDataFactory;
    }

    public void execute(final MxCrashReportBuilder crashReportBuilder){
        final MxCrashReportData crashReportData = crashReportDataFactory.makeCrashReportData(crashReportBuilder);
        crashReportConfiguration.customCrashReportFields();

        // Only MxCrashReportJSONException is caught, and silently. If toJSON fails, nothing is
        // sent, while other runtime exceptions still reach the caller.
        try {
            ExceptionResult exResult = new ExceptionResult();
            // The report JSON is stored as a plain string field of the result rather than as a
            // nested object.
            exResult.setErrorinfos(crashReportData.toJSON().toString());

            exResult.setAppid(ConfigUtils.getConfigValue("APP_ID"));
            exResult.setChannel("android");
            exResult.setPartnerid(ConfigUtils.getConfigValue("PARTNER_ID"));

            // The response handed to the callback is not used; only the request itself matters
            // here.
            RequestLauncher.reportException(context, new SimpleCallback<ApiResponse>() {
                @Override
                public void onCompletedUIBiz(ApiResponse data) {

                }
            }, JsonUtil.toJson(exResult));

        } catch (MxCrashReportJSONException ignored) {

        }
    }
}
