/*
 * Stand-in for the Alipay SDK's PayTask (billing): pay(orderInfo, …) answers in Alipay's result
 * format "resultStatus={…};memo={…};result={…}" that the user cancelled / did not pay
 * (resultStatus 6001). Only a test's own call of setAnswerPaidForTests(true) makes it answer paid
 * (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean answerPaid = false;

	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the order described by orderInfo; blocks the calling thread until the user is done
	 * and returns the result string.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Answers at once, whereas Alipay's SDK first shows its payment screen and waits for the
		// user.
		lastOrderInfo = orderInfo;
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** For tests only: make pay() answer paid (true) or cancelled (false, the default). */
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/** For tests: the order string of the last pay() call, or null. */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
