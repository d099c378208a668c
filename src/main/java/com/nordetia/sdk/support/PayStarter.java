package com.nordetia.sdk.support;

import android.app.Activity;

import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.ConfigUtils;
import com.nordetia.sdk.util.PayNavigator;

/**
 * 发起支付：补上商户信息（应用清单的 PARTNER_ID、APP_ID），打开收银台
 */
public class PayStarter implements InitCallback {

	private Activity activity;

	private PayParam payParam;

	public PayStarter(Activity activity, PayParam payParam) {
		this.activity = activity;
		this.payParam = payParam;
	}

	/**
	 * Any partnerid or appid the caller set is overwritten. A missing meta-data key leaves that
	 * field null.
	 */
	public void start() {
		// 与初始化时提交给网关的商户信息相同
		payParam.setPartnerid(ConfigUtils.getMetaData("PARTNER_ID"));
		payParam.setAppid(ConfigUtils.getMetaData("APP_ID"));
		PayNavigator.startPayActivity(activity, payParam);
	}

	@Override
	public void onInit() {
		// Payment starts as soon as initialization reports completion.
		start();
	}
}
