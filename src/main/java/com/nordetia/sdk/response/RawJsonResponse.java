/*
 * Keeps the whole parsed reply object, so callers of requestRawJson can read any field themselves
 * after the common code and message have been read.
 */
package com.nordetia.sdk.response;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;

public class RawJsonResponse extends ApiResponse {

    private JSONObject rawJson;

    /**
     * @return 从服务器返回的json中解析得到的JSONObject
     */
    public JSONObject getRawJson() {
        return rawJson;
    }

    @Override
    public void parseJson(JSONObject reader) {
        super.parseJson(reader);
        if (reader != null) {
            try {
                rawJson = reader;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
