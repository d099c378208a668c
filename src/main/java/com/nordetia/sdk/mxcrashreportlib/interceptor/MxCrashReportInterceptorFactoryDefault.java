/*
 * Default interceptor factory: each call creates an interceptor and wires it with a report data
 * factory and a report executor built from the context and configuration, then returns it. On a
 * crash the interceptor gives the exception and its thread to a report builder, which builds
 * through that executor. The forwarding flag is kept both in the interceptor and in a static field
 * of this class, and forwarding needs both to be true.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportBuilder;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportExecutor;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportDataFactory;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

import java.util.GregorianCalendar;

/** default implement */
public final class MxCrashReportInterceptorFactoryDefault implements IMxCrashReportInterceptorFactory {

    /**
     * Shared by every interceptor this class creates, and each factory call overwrites it. After
     * calls with true and then false, earlier interceptors stop forwarding too.
     */
    private static boolean isDispatchUncaughtExceptionToDefaultHandler = false;


    public MxCrashReportInterceptorFactoryDefault() {

    }

    @Override
    public MxCrashReportInterceptorAbstract makeCrashReportInterceptor(Context context,
                                                    MxCrashReportConfiguration crashReportConfiguration,
                                                    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                                    boolean isDispatchUncaughtExceptionToDefaultHandler) {

        //实例化异常拦截器
        MxCrashReportInterceptorFactoryDefault.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
        // The interceptor is a non-static inner class, so this factory instance becomes its
        // enclosing object.
        return new MxCrashReportInterceptorDefault(
                defaultUncaughtExceptionHandler,
                isDispatchUncaughtExceptionToDefaultHandler)
                .initCrashReportDataFactory(context, crashReportConfiguration);
    }


    /**
     * 默认实现异常拦截器的方法
     */
    public final class MxCrashReportInterceptorDefault extends MxCrashReportInterceptorAbstract {

        private Context context = null;

        private MxCrashReportDataFactory crashReportDataFactory = null;

        private MxCrashReportExecutor crashReportExecutor = null;


        public MxCrashReportInterceptorDefault() {
            super();
        }

        public MxCrashReportInterceptorDefault(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
            super(defaultUncaughtExceptionHandler);
        }

        public MxCrashReportInterceptorDefault(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                               boolean isDispatchUncaughtExceptionToDefaultHandler) {
            super(defaultUncaughtExceptionHandler, isDispatchUncaughtExceptionToDefaultHandler);
        }

        /**
         * Must run before a crash is handled, because the public constructors leave the executor
         * null until this is called. Returns this so it can be chained after construction.
         */
        public MxCrashReportInterceptorDefault initCrashReportDataFactory(Context context,
                                                                     MxCrashReportConfiguration crashReportConfiguration) {
            this.context = context;
            this.crashReportDataFactory = new MxCrashReportDataFactory(context,
                    crashReportConfiguration, new GregorianCalendar());
            this.crashReportExecutor = new MxCrashReportExecutor(context,
                    crashReportConfiguration, this.crashReportDataFactory);
            return this;
        }


        /**
         * The return value comes from the static flag, not from this instance's own flag, and the
         * base class forwards only when both are true.
         */
        @Override
        public boolean handleUncaughtException(Thread thread, Throwable ex) {
            new MxCrashReportBuilder()
                    .setUncaughtException(ex)
                    .setUncaughtExceptionThread(thread)
                    .build(this.crashReportExecutor);

            return MxCrashReportInterceptorFactoryDefault.isDispatchUncaughtExceptionToDefaultHandler;
        }
    }
}
