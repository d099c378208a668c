package com.nordetia.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.nordetia.sdk.api.FanweiSDKConstant;

/**
 * 配置与环境工具
 */
public class ConfigUtils {

	/**
	 * 检查网络是否可用，不可用时提示
	 */
	public static boolean checkNetwork(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		showToast(activity, FanweiSDKConstant.NET_ERROR_MSG);
		return false;
	}

	/**
	 * 读取应用清单中 application 下的 meta-data，不存在时返回 null
	 */
	public static String getMetaData(String key) {
		// PaySdk.init 保存的 Application
		Application application = ResourceUtils.getApplication();
		try {
			ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
					application.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData == null) {
				return null;
			}
			Object value = metaData.get(key);
			// Non-string values are converted with String.valueOf. Example: a numeric meta-data
			// value 12345 comes back as "12345".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			// Not finding our own package is treated like a missing key.
			return null;
		}
	}

	public static void showToast(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 异常上报用的配置值（APP_ID、PARTNER_ID），取自应用清单的 meta-data
	 */
	public static String getConfigValue(String key) {
		return getMetaData(key);
	}
}
