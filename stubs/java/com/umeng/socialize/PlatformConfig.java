/*
 * Stand-in for UMeng social's PlatformConfig: the app's keys per platform; QQ's app id is kept
 * for UMShareAPI (no QQ server checks the key here).
 */
package com.umeng.socialize;

public class PlatformConfig {

	private static volatile String qqAppId;

	public static void setQQZone(String appId, String appKey) {
		qqAppId = appId;
	}

	static String qqAppId() {
		return qqAppId;
	}
}
