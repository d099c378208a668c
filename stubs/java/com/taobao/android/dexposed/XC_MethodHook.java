/*
 * Stand-in for Alibaba Dexposed's XC_MethodHook (hotfix/hook library): a hook callback whose
 * beforeHookedMethod runs before the hooked method; see DexposedBridge for what this JVM stand-in
 * can hook.
 */
package com.taobao.android.dexposed;

public abstract class XC_MethodHook {

	public XC_MethodHook() {
	}

	/** Runs before the hooked method; setting a result in param replaces the method's answer. */
	protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
	}

	/** One call of a hooked method. */
	public static class MethodHookParam {
		/** The call's arguments. */
		public Object[] args;

		private Object result;
		private boolean returnEarly;

		public Object getResult() {
			return result;
		}

		/** Makes result the hooked method's answer; the method itself is then not run. */
		public void setResult(Object result) {
			this.result = result;
			this.returnEarly = true;
		}

		boolean returnsEarly() {
			return returnEarly;
		}
	}

	/** Handle of an installed hook. */
	public class Unhook {
		Unhook() {
		}
	}
}
