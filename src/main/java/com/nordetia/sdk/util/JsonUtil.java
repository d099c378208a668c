package com.nordetia.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于gson的json工具
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static String toJsonString(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * json数组转为对象列表；空串（未初始化）时返回空列表
	 */
	public static <T> List<T> parseList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// Whitespace-only input also counts as empty.
		if (json == null || json.trim().length() == 0) {
			return list;
		}
		// Throws if the json is not an array, for example an object.
		JsonArray array = JsonParser.parseString(json).getAsJsonArray();
		for (JsonElement item : array) {
			list.add(GSON.fromJson(item, clazz));
		}
		return list;
	}
}
