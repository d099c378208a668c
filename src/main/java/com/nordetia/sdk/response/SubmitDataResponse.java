/*
 * Reads the submitdata string after the common fields and exposes it through getSubmitData;
 * optString gives an empty string when the key is missing.
 */
package com.nordetia.sdk.response;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;

public class SubmitDataResponse extends ApiResponse {
	private String submitData;

	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		submitData = reader.optString("submitdata");
	}
	/**
	 * @return the submitData
	 */
	public String getSubmitData() {
		return submitData;
	}
}
