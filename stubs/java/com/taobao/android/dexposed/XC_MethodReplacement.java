/*
 * Stand-in for Alibaba Dexposed's XC_MethodReplacement: a hook that replaces the hooked method;
 * its replaceHookedMethod's return value is the method's answer.
 */
package com.taobao.android.dexposed;

public abstract class XC_MethodReplacement extends XC_MethodHook {

	public XC_MethodReplacement() {
	}

	@Override
	protected final void beforeHookedMethod(MethodHookParam param) throws Throwable {
		param.setResult(replaceHookedMethod(param));
	}

	protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
