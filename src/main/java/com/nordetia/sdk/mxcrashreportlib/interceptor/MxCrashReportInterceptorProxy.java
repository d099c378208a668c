/*
 * Singleton that installs two Dexposed hooks on java.lang.Thread so that code reading the default
 * uncaught-exception handler gets the interceptor. The hook on setDefaultUncaughtExceptionHandler
 * records each new handler in the interceptor as its forward target. The replacement of
 * getDefaultUncaughtExceptionHandler makes that getter return the interceptor. An interceptor must
 * be set before hookUncaughtExceptionMethod is called, and both hooks fetch it from the singleton
 * when they run.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportException;
import com.nordetia.sdk.mxcrashreportlib.utils.SingletonHolder;
import com.taobao.android.dexposed.DexposedBridge;
import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XC_MethodReplacement;

/**
 *  exception代理器
 */

public class MxCrashReportInterceptorProxy {

    /**
     * The holder's create method makes the proxy; the hooks reach it only through INSTANCE.get().
     */
    public static final SingletonHolder<MxCrashReportInterceptorProxy> INSTANCE = new SingletonHolder<MxCrashReportInterceptorProxy>() {
        @Override
        protected MxCrashReportInterceptorProxy create() {
            return new MxCrashReportInterceptorProxy();
        }
    };

    /**
     * Null until setCrashReportInterceptor is called. Because the hooks read it when they run,
     * replacing it later redirects both hooks.
     */
    private MxCrashReportInterceptorAbstract crashReportInterceptor = null;

    public MxCrashReportInterceptorProxy setCrashReportInterceptor(MxCrashReportInterceptorAbstract crashReportInterceptor) {
        this.crashReportInterceptor = crashReportInterceptor;
        return this;
    }

    public MxCrashReportInterceptorAbstract getCrashReportInterceptor() {
        return this.crashReportInterceptor;
    }


    /**
     * hook总控制
     */
    public final void hookUncaughtExceptionMethod(Context context) throws MxCrashReportException {
        // Throws before any hook is installed if no interceptor is set or Dexposed is unavailable
        // for this context. The check uses this instance, while the hooks use the singleton.
        if(this.crashReportInterceptor == null) {
            throw new MxCrashReportException("[init] Please set CrashReportInterceptor first!");
        }

        if(!DexposedBridge.canDexposed(context)) {
            throw new MxCrashReportException("[init] DexposedBridge init failed...");
        }

        // hook java.lang.Thread 的 setDefaultUncaughtExceptionHandler 和 getDefaultUncaughtExceptionHandler
        this.hookThreadSetDefaultUncaughtExceptionHandler();
        this.hookThreadGetDefaultUncaughtExceptionHandler();
    }


    /**
     * hook java.lang.Thread 的 setDefaultUncaughtExceptionHandler
     */
    private void hookThreadSetDefaultUncaughtExceptionHandler() {
        //在before中设置系统默认的defaultUncaughtExceptionHandler
        DexposedBridge
                .findAndHookMethod(Thread.class,
                        "setDefaultUncaughtExceptionHandler",
                        Thread.UncaughtExceptionHandler.class,
                        new XC_MethodHook() {

                            @Override
                            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                                // Runs before the original setter, which still executes
                                // afterwards. The new handler becomes the interceptor's forward
                                // target, so a crash the interceptor forwards reaches it.
                                MxCrashReportInterceptorProxy.INSTANCE.get()
                                        .getCrashReportInterceptor()
                                        .setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)param.args[0]);
                            }
                        });
    }

    /**
     * hook java.lang.Thread 的 getDefaultUncaughtExceptionHandler
     */
    private void hookThreadGetDefaultUncaughtExceptionHandler() {
        //返回自定义的异常处理拦截器
        DexposedBridge
                .findAndHookMethod(Thread.class,
                        "getDefaultUncaughtExceptionHandler",
                        new XC_MethodReplacement() {

                            @Override
                            protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
                                // Replaces the getter completely. Every caller receives the
                                // interceptor instead of the stored handler, including the
                                // interceptor base class's no-argument constructor and its null
                                // fallback.
                                return MxCrashReportInterceptorProxy.INSTANCE.get()
                                        .getCrashReportInterceptor();
                            }
                        });
    }
}
