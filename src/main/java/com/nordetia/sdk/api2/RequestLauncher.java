/*
 * Static entry points that each build one RequestTask with a new or supplied response object and
 * start it. The caller picks the JSON body and callback, and for some methods the endpoint; the
 * task then posts, parses and delivers the result. The flags differ per method: only
 * requestWithResponse asks for a progress dialog, and only requestRawJson lets the caller choose
 * between a background thread and the calling thread.
 */
package com.nordetia.sdk.api2;

import android.content.Context;

import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.net.RequestTask;
import com.nordetia.sdk.net.RequestTask.Callback;
import com.nordetia.sdk.response.AppConfigResponse;
import com.nordetia.sdk.response.RawJsonResponse;
import com.nordetia.sdk.response.ShareConfigResponse;

public class RequestLauncher {
	/**
	 * 分享
	 * 
	 * @param callback
	 * @param url
	 * @param json
	 */
	public static void requestShareConfig(Context context,
			Callback<?> callback, String url, String json) {
		// The wildcard callback is cast unchecked, so the caller must pass one that accepts a
		// ShareConfigResponse; a mismatch only shows up when the result is delivered.
		new RequestTask<ShareConfigResponse>(context,
				new ShareConfigResponse(), (Callback<ShareConfigResponse>) callback,
				false, true, url, json).start();
	}

	/**
	 * 使用指定的返回对象发起请求，并显示进度框
	 * 
	 * @param callback
	 * @param url
	 * @param json
	 * @param response
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void requestWithResponse(Context context,
			Callback<?> callback, String url, String json, Object response) {
		// The response argument must be an ApiResponse instance, or this cast fails before any
		// request starts; the dialog appears only when context is an Activity.
		new RequestTask<ApiResponse>(context, (ApiResponse) response, (Callback<ApiResponse>) callback, true,
				true, url, json).start();
	}

	/**
	 * 发起POST请求， 提交到服务端的数据为json格式， 返回的数据为json格式
	 * 
	 * @param callback
	 * @param url
	 * @param json
	 */
	public static void requestRawJson(Context context, final Callback<?> callback,
			String url, String json, boolean thread) {
		// With thread false, the post and the parse run on the calling thread, which stays blocked
		// until the callback has returned.
		new RequestTask<RawJsonResponse>(context, new RawJsonResponse(), (Callback<RawJsonResponse>) callback,
				false, thread, url, json).start();
	}

	/**
	 * 发起初始化请求
	 * 
	 * @param callback
	 * @param json
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void requestInit(Context context, final Callback<?> callback,
			String json) {
		// The endpoint is fixed here and in reportException; only the JSON body comes from the
		// caller.
		new RequestTask<AppConfigResponse>(context, new AppConfigResponse(), (Callback<AppConfigResponse>) callback,
				false, true, "https://sdk.paygateway.example/api/init.htm",
				json).start();
	}

	/**
	 * 异常上报
	 * 
	 * @param callback
	 * @param json
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void reportException(Context context, final Callback<?> callback,
			String json) {
		new RequestTask<ApiResponse>(context, new ApiResponse(),
				(Callback<ApiResponse>) callback, false, true,
				"https://sdk.paygateway.example/api/exceptionCollect.htm", json).start();
	}

}
