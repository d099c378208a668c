/*
 * Stand-in for Alibaba Dexposed's DexposedBridge (runtime method hooking on Dalvik/ART). The JVM
 * cannot patch a method's code, so this stand-in carries out the two hooks the SDK's crash
 * reporter installs (MxCrashReportInterceptorProxy) by their effect:
 *  - a replacement of Thread.getDefaultUncaughtExceptionHandler(): the handler the replacement
 *    answers becomes the JVM's default uncaught-exception handler, which is where the JVM looks
 *    when a thread dies, so that handler really receives uncaught exceptions;
 *  - a before-hook on Thread.setDefaultUncaughtExceptionHandler(handler): run once, at hook time,
 *    with the current default handler as args[0] (later calls of the JVM method are not seen).
 * Any other hook is looked up (the method must exist, as with Dexposed) but has no effect here.
 */
package com.taobao.android.dexposed;

import android.content.Context;

public final class DexposedBridge {

	private DexposedBridge() {
	}

	/** Hooking is available in this process. */
	public static boolean canDexposed(Context context) {
		// Always true; Dexposed answers false where it cannot hook the runtime.
		return true;
	}

	/**
	 * @param parameterTypesAndCallback the hooked method's parameter types (Class), then the
	 *                                  callback (XC_MethodHook) as the last element
	 */
	public static XC_MethodHook.Unhook findAndHookMethod(Class<?> clazz, String methodName,
			Object... parameterTypesAndCallback) {
		XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
		Class<?>[] parameterTypes = new Class<?>[parameterTypesAndCallback.length - 1];
		for (int i = 0; i < parameterTypes.length; i++) {
			parameterTypes[i] = (Class<?>) parameterTypesAndCallback[i];
		}
		try {
			clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
		}

		if (clazz == Thread.class && "getDefaultUncaughtExceptionHandler".equals(methodName)) {
			XC_MethodHook.MethodHookParam param = call(callback, new Object[0]);
			if (param.returnsEarly()) {
				Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) param.getResult());
			}
		} else if (clazz == Thread.class && "setDefaultUncaughtExceptionHandler".equals(methodName)) {
			call(callback, new Object[] { Thread.getDefaultUncaughtExceptionHandler() });
		}
		return callback.new Unhook();
	}

	private static XC_MethodHook.MethodHookParam call(XC_MethodHook callback, Object[] args) {
		XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
		param.args = args;
		try {
			// Only beforeHookedMethod runs; Dexposed also calls afterHookedMethod.
			callback.beforeHookedMethod(param);
		} catch (Throwable t) {
			// Dexposed logs a failing callback and goes on with the original method
			t.printStackTrace();
		}
		return param;
	}
}
