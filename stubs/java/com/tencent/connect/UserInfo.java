/*
 * Stand-in for the QQ Connect SDK's UserInfo: the signed-in user's QQ profile. The one local
 * stand-in user's nickname comes from the system property "standin.qq.name" (default "QQ测试用户");
 * the answer ({"ret":0, "nickname", ...}) comes on the main looper. Without a signed-in token it
 * answers onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (token == null || !token.isSessionValid()) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "not signed in", null));
				}
			});
			return;
		}
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("msg", "");
			answer.put("nickname", System.getProperty("standin.qq.name", "QQ测试用户"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}
}
