/*
 * Reads agentId, tokenId and billNo from a reply after the common code and message, and exposes
 * them through getters.
 */
package com.nordetia.sdk.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.sdk.net.ApiResponse;

public class AgentInfoResponse extends ApiResponse {
	/**
	 * 令牌id
	 */
	private String tokenId;
	
	/**
	 * 代理商id
	 */
	public static final String KEY_AGENT_ID = "agentId";
	
	/**
	 * 代理商id
	 */
	private String agentId;
	
	/**
	 * 订单id
	 */
	public static final String KEY_BILL_NO = "billNo";
	
	/**
	 * 订单id
	 */
	private String billNo;

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * @return the agentId
	 */
	public String getAgentId() {
		return agentId;
	}

	/**
	 * @return the billNo
	 */
	public String getBillNo() {
		return billNo;
	}
	
	@Override
	public void parseJson(JSONObject reader) {
		super.parseJson(reader);
		// The three fields are read in order with getString, so a missing key stops the reads
		// there; for example, without tokenId, agentId is set but tokenId and billNo stay null.
		try {
			agentId = reader.getString(KEY_AGENT_ID);
			tokenId = reader.getString("tokenId");
			billNo = reader.getString(KEY_BILL_NO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
