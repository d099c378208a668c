/*
 * Reads a url string after the common fields; a missing key yields an empty string, not null.
 */
package com.nordetia.sdk.response;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;

public class UrlResponse extends ApiResponse {

	private String url;
	
	public String getUrl() {
		return url;
	}
	
	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		url = reader.optString("url");
	}

}
