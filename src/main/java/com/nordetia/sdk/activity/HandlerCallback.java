package com.nordetia.sdk.activity;

/**
 * 支付结果回调
 */
public interface HandlerCallback {

	/**
	 * @param resultCode 支付结果码，见 FanweiSDKConstant.PAY_RESULT_*
	 * @param msg 结果说明
	 */
	void processResult(int resultCode, String msg);
}
