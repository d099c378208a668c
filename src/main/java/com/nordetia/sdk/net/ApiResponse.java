/*
 * Base type that RequestTask and ResponseParser require of every response; it keeps the raw body
 * text and reads the common code and message fields, and subclasses extend this in their own
 * parseJson.
 */
package com.nordetia.sdk.net;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends BaseResponse implements Serializable {

	protected String originalResult;

	public String getOriginalResult() {
		return originalResult;
	}

	public void setOriginalResult(String originalResult) {
		this.originalResult = originalResult;
	}

	/**
	 * json对象解析
	 * 
	 * @param reader
	 */
	public void parseJson(JSONObject reader) {
		try {
			Log.i("result", "code: " + reader.opt("code"));
			// getInt also accepts a numeric string. If code parses but message is missing, the
			// catch overwrites code with 100, so 100 marks any envelope that lacks either field.
			this.code = reader.getInt("code");
			this.message = reader.getString("message");
		} catch (JSONException e) {
			// 缺少code或message的返回按解析出错处理（同ResponseParser）
			this.code = 100;
			this.message = "";
		}
	}
}
