/*
 * Stand-in for UMeng social's UMShareAPI (third-party sign-in). For QQ it goes, as UMeng does,
 * through the QQ Connect SDK (here its stand-in, com.tencent.tauth.Tencent and
 * com.tencent.connect.UserInfo), which signs in ONE local stand-in user: openid from the system
 * property "standin.qq.openid", nickname from "standin.qq.name". Answers come on the main looper:
 * doOauthVerify with {openid, access_token, expires_in}, getPlatformInfo with {openid, screen_name}.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	/** action of an authorisation answer */
	private static final int ACTION_AUTHORIZE = 0;

	/** action of a profile answer */
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Context context;

	private Tencent tencent;

	private UMShareAPI(Context context) {
		this.context = context;
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI(context.getApplicationContext());
		}
		return instance;
	}

	private synchronized Tencent tencent() {
		if (tencent == null) {
			tencent = Tencent.createInstance(PlatformConfig.qqAppId(), context);
		}
		return tencent;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Tencent qq = tencent();
		qq.login(activity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				Map<String, String> data = new HashMap<String, String>();
				try {
					data.put("openid", json.getString("openid"));
					data.put("access_token", json.getString("access_token"));
					data.put("expires_in", json.getString("expires_in"));
				} catch (JSONException e) {
					listener.onError(platform, ACTION_AUTHORIZE, e);
					return;
				}
				qq.setOpenId(data.get("openid"));
				qq.setAccessToken(data.get("access_token"), data.get("expires_in"));
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}

			@Override
			public void onError(UiError e) {
				listener.onError(platform, ACTION_AUTHORIZE, new Throwable(e.errorMessage));
			}

			@Override
			public void onCancel() {
				listener.onCancel(platform, ACTION_AUTHORIZE);
			}
		});
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Tencent qq = tencent();
		new UserInfo(activity, qq.getQQToken()).getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				Map<String, String> data = new HashMap<String, String>();
				data.put("openid", qq.getQQToken().getOpenId());
				data.put("screen_name", json.optString("nickname"));
				listener.onComplete(platform, ACTION_GET_PROFILE, data);
			}

			@Override
			public void onError(UiError e) {
				listener.onError(platform, ACTION_GET_PROFILE, new Throwable(e.errorMessage));
			}

			@Override
			public void onCancel() {
				listener.onCancel(platform, ACTION_GET_PROFILE);
			}
		});
	}

	/** The stand-in answers directly, so no answer comes back through an activity result. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
