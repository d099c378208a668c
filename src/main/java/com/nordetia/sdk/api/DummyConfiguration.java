/*
 * Carries the crash-report settings in its annotation: the basic-auth credentials, the upload
 * address, and the fields to collect (Android version, package name, phone model, stack trace and
 * user IP). PaySdk.init passes an instance to MxCrashReport.
 */
package com.nordetia.sdk.api;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;

@MxCrashReportAnnotation(
        basicAuthUserName = "set basic auth user name",
        basicAuthPassword = "set basic auth password",
        commitHttpUrl = "set commit http url",
        customCrashReportFields = {
                MxCrashReportField.ANDROID_VERSION,
                MxCrashReportField.PACKAGE_NAME,
                MxCrashReportField.PHONE_MODEL,
                MxCrashReportField.STACK_TRACE,
                MxCrashReportField.USER_IP})
public class DummyConfiguration {
}
