package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 * 实现要求：要使用初始化配置信息{@link MxCrashReportConfiguration}
 *
 * 保证工作顺利进行
 */
public interface IMxCrashReportInterceptorFactory {

    /**
     * 生产Interceptor
     * @param context
     * @param crashReportConfiguration
     * @param defaultUncaughtExceptionHandler 系统默认UncaughtExceptionHandler,可以为null
     *                                       框架内部调用Thread.getDefaultUncaughtExceptionHandler()
     *                                        获取默认defaultUncaughtExceptionHandler ，并非保证非空
     * @param isDispatchUncaughtExceptionToDefaultHandler 是否继续将未捕获异常分发给默认的
     *                                                    UncaughtExceptionHandler处理
     *
     * @return MxCrashReportInterceptor
     */
    public MxCrashReportInterceptorAbstract makeCrashReportInterceptor(
            Context context,
            MxCrashReportConfiguration crashReportConfiguration,
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
            boolean isDispatchUncaughtExceptionToDefaultHandler);

}
