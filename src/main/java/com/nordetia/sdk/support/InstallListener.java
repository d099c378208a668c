package com.nordetia.sdk.support;

/**
 * 支付插件安装完成监听
 */
public interface InstallListener {

	/**
	 * AppInstalledReceiver calls this only when the plugin package is added.
	 */
	void onInstalled();
}
