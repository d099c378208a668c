/*
 * Uncaught-exception handler base that first lets a subclass handle the crash, then optionally
 * passes it on to a saved handler. Every constructor ends in the three-argument one, which stores
 * the forwarding flag and the handler to forward to. When given null, it falls back to
 * Thread.getDefaultUncaughtExceptionHandler(). Both values can be replaced later through the
 * setters, so forwarding uses whatever was set last.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

/**
 *
 *
 * 实现Thread.UncaughtExceptionHandler接口
 *
 */
public abstract class MxCrashReportInterceptorAbstract implements Thread.UncaughtExceptionHandler {

    //默认的catchExceptionHandler
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = null;

    /**
     * Forwarding switch; every constructor overwrites this initial false.
     */
    private boolean isDispatchUncaughtExceptionToDefaultHandler = false;

    /**
     * Forwards to Thread's current default handler and turns forwarding on.
     */
    protected MxCrashReportInterceptorAbstract() {
        this(Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * Turns forwarding on; a null handler is replaced by Thread's current default handler.
     */
    protected MxCrashReportInterceptorAbstract(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
        this(defaultUncaughtExceptionHandler, true);
    }

    protected MxCrashReportInterceptorAbstract(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                                 boolean isDispatchUncaughtExceptionToDefaultHandler){
        this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
        this.defaultUncaughtExceptionHandler = (defaultUncaughtExceptionHandler == null)
                ? Thread.getDefaultUncaughtExceptionHandler() : defaultUncaughtExceptionHandler;
    }


    /**
     * handleUncaughtException always runs first. Forwarding happens only when it returns true and
     * the flag is set, so if either is false, processing ends here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //返回值表示是否继续将捕获的未捕获异常交由默认的UncaughtExceptionHandler进行处理
        if(handleUncaughtException(thread, ex) && isDispatchUncaughtExceptionToDefaultHandler) {
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 处理捕获的未处理异常
     * @param thread 捕获异常的Thread实例对象
     * @param ex  未捕获的异常
     * @return  返回true，继续将捕获的未捕获异常交由默认的UncaughtExceptionHandler进行处理
     *           否则不进行分发处理
     */
    public abstract boolean handleUncaughtException(Thread thread, Throwable ex);


    /**
     * 设置系统默认的UncaughtExceptionHandler
     * @param defaultUncaughtExceptionHandler
     */
    public void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler){
        this.defaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
    }

    /**
     * 设置是否分发捕获的未处理异常交由系统默认的UncaughtExceptionHandler进行处理
     * @param isDispatchUncaughtExceptionToDefaultHandler
     */
    public void setIsDispatchUncaughtExceptionToDefaultHandler(boolean isDispatchUncaughtExceptionToDefaultHandler) {
        this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
    }
}
