/*
 * Stand-in for the QQ Connect SDK's QQToken: the signed-in user's openid and access token.
 */
package com.tencent.connect.auth;

public class QQToken {

	private String openId;

	private String accessToken;

	private long expireTimeMillis;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** @param expiresIn seconds the token is valid */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeMillis;
	}
}
