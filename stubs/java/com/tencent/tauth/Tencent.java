/*
 * Stand-in for the QQ Connect SDK's Tencent (QQ sign-in). There is no QQ app here: login signs in
 * ONE local stand-in user, whose openid comes from the system property "standin.qq.openid"
 * (default "STANDIN0QQ0OPENID0000000000000001"), and answers on the main looper with
 * {"ret":0, "openid", "access_token", "expires_in"} as QQ does.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/** Seconds a sign-in stays valid (90 days). */
	private static final String EXPIRES_IN = "7776000";

	private final QQToken token = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", System.getProperty("standin.qq.openid", "STANDIN0QQ0OPENID0000000000000001"));
			answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			answer.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}
}
