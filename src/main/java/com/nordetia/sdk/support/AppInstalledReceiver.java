package com.nordetia.sdk.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 监听支付插件的安装
 */
public class AppInstalledReceiver extends BroadcastReceiver {

	// 微信支付插件包名
	private static final String PLUGIN_PACKAGE = "com.nordetia.android.hunter";

	private InstallListener installListener;

	public void setInstallListener(InstallListener installListener) {
		this.installListener = installListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast other than a package install is ignored.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			return;
		}
		Uri data = intent.getData();
		// For package broadcasts the data is a "package:" URI, and its scheme-specific part is the
		// package name.
		String packageName = data == null ? null : data.getSchemeSpecificPart();
		// An install of the plugin with no listener set does nothing.
		if (PLUGIN_PACKAGE.equals(packageName) && installListener != null) {
			installListener.onInstalled();
		}
	}
}
