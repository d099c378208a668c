/*
 * Countdown timer that shows a payment-timeout toast when it ends and does nothing on each tick.
 */
package com.nordetia.sdk.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

public class TimeCount extends CountDownTimer {

	private Activity mContext;

	public TimeCount(long millisInFuture, long countDownInterval,
			Activity context) {
		super(millisInFuture, countDownInterval);
		mContext = context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发

		// The toast is shown in the activity given at construction.
		Toast.makeText(mContext, "支付超时", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
