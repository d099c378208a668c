/*
 * Parses the share configuration reply: the recommend and secondRecommend integers, the share and
 * button text, two string lists and a second-confirmation switch. Each value is read with an opt
 * method or behind a presence check. A missing key therefore gives 0, empty text, false or a null
 * list instead of throwing.
 */
package com.nordetia.sdk.response;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.util.JsonUtils;

public class ShareConfigResponse extends ApiResponse {
	private Integer recommend;

	private static final String KEY_YEE_DIAN_KA_LIST = "yeeDianKaList";
	
	private static final String KEY_DEFAULT_LIST = "";

	private static final String KEY_SECOND_RECOMMEND = "secondRecommend";

	private static final String KEY_SHARE_TEXT = "sharetext";

	private static final String KEY_SHARE_BUTTON = "sharebutton";

	private String shareText;// 分享文案

	private String shareButton;// 按钮文案

	private Integer secondRecommend;// 第二次推荐

	// 易点卡列表
	private ArrayList<String> yeeDianKaList;
	
	private ArrayList<String> defaultList;

	
	private static final String KEY_OPEN_SECOND_CONFIRM = "opensecondconfirm";
  
	// 是否开启二次确认
	private boolean openSecondConfirm;

	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		if (reader != null) {
			// optInt returns 0 for a missing or non-numeric value, so a recommend of 0 cannot be
			// told apart from an absent key.
			recommend = reader.optInt("recommend");
			// A list is assigned only when its key holds an array; otherwise it stays null rather
			// than empty.
			if (reader.optJSONArray(KEY_YEE_DIAN_KA_LIST) != null)
				yeeDianKaList = JsonUtils.toStringList(reader
						.optJSONArray(KEY_YEE_DIAN_KA_LIST));
			if (reader.optJSONArray(KEY_DEFAULT_LIST) != null)
				defaultList = JsonUtils.toStringList(reader
						.optJSONArray(KEY_DEFAULT_LIST));
			if (reader.has(KEY_OPEN_SECOND_CONFIRM)) {
				openSecondConfirm = reader.optBoolean(KEY_OPEN_SECOND_CONFIRM);
			}
			secondRecommend = reader.optInt(KEY_SECOND_RECOMMEND);
			shareText = reader.optString(KEY_SHARE_TEXT);
			shareButton = reader.optString(KEY_SHARE_BUTTON);
		}
	}

	/**
	 * @return the recommend
	 */
	public Integer getRecommend() {
		return recommend;
	}

}
