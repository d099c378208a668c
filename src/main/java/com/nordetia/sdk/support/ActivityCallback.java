package com.nordetia.sdk.support;

import android.app.Activity;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.PayState;

/**
 * 支付页面的结果回调：关闭支付页面、清除支付状态，再把结果交给调用方的回调
 */
public class ActivityCallback implements HandlerCallback {

	private Activity payActivity;

	private HandlerCallback userCallback;

	public ActivityCallback(Activity payActivity, HandlerCallback userCallback) {
		this.payActivity = payActivity;
		this.userCallback = userCallback;
	}

	@Override
	public void processResult(int resultCode, String msg) {
		// 关闭SDK打开的所有页面
		ActivityStack.getInstance().finishAll();
		// The check avoids finishing an activity that is already finishing.
		if (!payActivity.isFinishing()) {
			payActivity.finish();
		}
		// Pay state is cleared before the caller's callback runs, so the callback already sees it
		// reset.
		PayState.reset();
		// A null caller callback is allowed; the pages are still closed.
		if (userCallback != null) {
			userCallback.processResult(resultCode, msg);
		}
	}
}
