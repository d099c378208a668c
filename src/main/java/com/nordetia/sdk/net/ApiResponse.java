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
			Log.i("result", reader.toString());
			this.code = reader.getInt("code");
			this.message = reader.getString("message");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
