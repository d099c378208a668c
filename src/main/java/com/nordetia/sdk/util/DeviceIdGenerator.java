package com.nordetia.sdk.util;

import java.util.UUID;

/**
 * 无法取得IMEI时生成设备标识（调用方保存后重复使用）
 */
public class DeviceIdGenerator {

	public static String generate() {
		// 32 hex characters: a random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
