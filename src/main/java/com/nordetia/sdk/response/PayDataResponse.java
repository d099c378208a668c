/*
 * Reads the submitdata string after the common fields; optString gives an empty string when the
 * key is absent.
 */
package com.nordetia.sdk.response;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;

public class PayDataResponse extends ApiResponse {
	private String submitData;

	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		submitData = reader.optString("submitdata");
	}
}
