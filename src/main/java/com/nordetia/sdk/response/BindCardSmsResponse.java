/*
 * Parses a reply for binding a card with SMS: code and payurl go into resultMap, the ybBindCards
 * array becomes a list of maps, and the needsms flag is read when present.
 */
package com.nordetia.sdk.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.util.JsonUtils;

public class BindCardSmsResponse extends ApiResponse {

	private List<Map<String, Object>> bindCards;

	private boolean needSms;
	
	private Map<String, Object> resultMap = new HashMap<String, Object>();
	public Map<String, Object> getResultMap() {
		return resultMap;
	}

	public List<Map<String, Object>> getBindCards() {
		return bindCards;
	}

	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		try {
	        if (reader != null) {
				if (reader != null) {
					resultMap.put("code", reader.getInt("code"));
					resultMap.put("payurl", reader.getString("payurl"));
					// getString on a JSON null yields the text null, which this check skips. Any
					// getter that throws, such as one for a missing payurl, ends parsing in the
					// catch, so the later fields keep their defaults.
					if (reader.has("ybBindCards") && !"null".equals(reader.getString("ybBindCards"))) {
						if (reader.getJSONArray("ybBindCards") != null) {
							bindCards = JsonUtils.toMapList(reader.getJSONArray("ybBindCards"));
						} else {
							bindCards = new ArrayList<Map<String,Object>>();
						}
					}

					if (reader.has("needsms")) {
						needSms = reader.getBoolean("needsms");
					}
				}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
