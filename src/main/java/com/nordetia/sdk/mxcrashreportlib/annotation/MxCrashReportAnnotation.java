/*
 * Declares a class-level crash-report configuration annotation: timeouts, HTTP method and payload
 * type, report fields, interceptor and sender factory classes, submit URL, basic-auth credentials
 * and whether uncaught exceptions continue to the default handler. Runtime retention lets the
 * values be read by reflection, and every element has a default, so a bare annotation is valid.
 */
package com.nordetia.sdk.mxcrashreportlib.annotation;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorFactoryDefault;
import com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSenderFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderFactoryDefault;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface MxCrashReportAnnotation {
    int connectionTimeout() default MxCrashReportConstants.DEFAULT_CONNECTION_TIMEOUT;

    int socketTimeout() default MxCrashReportConstants.DEFAULT_SOCKET_TIMEOUT;

    MxCrashReportSenderHttp.Method httpMethod() default MxCrashReportSenderHttp.Method.POST;

    MxCrashReportField[] customCrashReportFields() default {};

    // Factories are given as Class objects because annotation elements may only hold constants,
    // strings, enums, classes, annotations or arrays of these.
    Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass() default MxCrashReportInterceptorFactoryDefault.class;

    Class<? extends IMxCrashReportSenderFactory> crashReportSenderFactoryClass() default MxCrashReportSenderFactoryDefault.class;

    String commitHttpUrl() default "";

    MxCrashReportSenderHttp.Type reportType() default MxCrashReportSenderHttp.Type.JSON;

    String basicAuthUserName() default MxCrashReportConstants.NULL_STRING;

    String basicAuthPassword() default MxCrashReportConstants.NULL_STRING;

    boolean isDispatchUncaughtExceptionToDefaultHandler() default true;
}
