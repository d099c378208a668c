/*
 * Posts JSON through HttpUtil and fills a response object set beforehand, returning that same
 * instance whether parsing succeeds or fails. Transport, HTTP parse and JSON errors set code 100
 * on it instead of throwing; a response that was never set throws SdkException.
 */
package com.nordetia.sdk.net;

import org.apache.http.HttpException;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.sdk.exception.SdkException;

public class ResponseParser<E extends ApiResponse> {

	private E response;

	public void setResponse(E response) {
		this.response = response;
	}

	/**
	 * 发起post请求连接
	 * 
	 * @param url
	 * @param json
	 * @return
	 * @throws SdkException
	 */
	public E request(String url, String json) throws SdkException {
		if (response == null) {
			throw new SdkException("");
		}
		try {
			String result = HttpUtil.post(url, json);
			// The raw text is stored before the JSON parse, so a body that is not a JSON object
			// still leaves originalResult set next to code 100.
			response.setOriginalResult(result);
			JSONObject reader = new JSONObject(result);
			response.parseJson(reader);
			return response;
		} catch (HttpException e) {
			setError("");
			return response;
		} catch (ParseException e) {
			setError("");
			return response;
		} catch (JSONException e) {
			setError("");
			return response;
		}
	}

	private void setError(String message) {
		response.setCode(100);
		response.setMessage(message);
	}
}
