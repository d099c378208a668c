/*
 * Stand-in for the Heepay (汇付宝) payment plugin (billing). The plugin answers its caller's
 * onActivityResult with result code 4128 and the extras "respCode" ("01" paid, "00" cancelled,
 * "-1" failed) and "respMessage" (see the SDK's BaseActivity). This stand-in answers, on the main
 * looper, that the user cancelled ("00"). Only a test's own call of setAnswerPaidForTests(true)
 * makes it answer paid ("01").
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class HeepayPlugin {

	/** Result code of the plugin's answer. */
	private static final int RESULT_CODE = 4128;

	/** Request code the plugin is started with. */
	private static final int REQUEST_CODE = 4128;

	private static volatile boolean answerPaid = false;

	private static volatile String lastParams;

	/**
	 * @param params "tokenId,agentId,billNo,payType" (22 Alipay, 30 WeChat)
	 */
	public static void pay(final Activity activity, String params) {
		lastParams = params;
		final Intent data = new Intent();
		if (answerPaid) {
			data.putExtra("respCode", "01");
			data.putExtra("respMessage", "支付成功");
		} else {
			data.putExtra("respCode", "00");
			data.putExtra("respMessage", "用户取消支付");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(activity, data);
			}
		});
	}

	/** Hands the answer to the caller's onActivityResult, as returning from the plugin does. */
	private static void deliver(Activity activity, Intent data) {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
					int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests only: make pay() answer paid (true) or cancelled (false, the default). */
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/** For tests: the params of the last pay() call, or null. */
	public static String lastParams() {
		return lastParams;
	}
}
