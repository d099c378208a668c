package com.nordetia.sdk.support;

/**
 * 初始化完成回调
 */
public interface InitCallback {

	/**
	 * PayStarter implements this to begin the payment once initialization is done.
	 */
	void onInit();
}
