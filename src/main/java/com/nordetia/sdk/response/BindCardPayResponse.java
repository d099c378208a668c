/*
 * Parses a bind-card payment reply: code and payurl go into resultMap, which getResultMap exposes,
 * and a ybBindCards array is turned into a list of maps through JsonUtils.
 */
package com.nordetia.sdk.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.util.JsonUtils;

public class BindCardPayResponse extends ApiResponse {
	
	private List<Map<String, Object>> bindCards;

	private boolean bindPayNow;
	
	private Map<String, Object> resultMap = new HashMap<String, Object>();
	
	public Map<String, Object> getResultMap() {
		return resultMap;
	}
	
	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		try {
			if (reader != null) {
				if (reader != null) {
					resultMap.put("code", reader.getInt("code"));
					resultMap.put("payurl", reader.getString("payurl"));
					// The check against the text null skips a JSON null value, since optString
					// renders that as the word null. A missing payurl throws before this point and
					// leaves the card list unset.
					if (reader.has("ybBindCards") && !reader.optString("ybBindCards").equals("null")) {
						if (reader.getJSONArray("ybBindCards") != null) {
							bindCards = JsonUtils.toMapList(reader.getJSONArray("ybBindCards"));
						} else {
							bindCards = new ArrayList<Map<String,Object>>();
						}
						if (reader.has("bindPayNow")) {
							bindPayNow = reader.getBoolean("bindpaynow");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
