/*
 * Runs one JSON post for a typed response object, optionally behind a progress dialog and on a new
 * thread, and reports the outcome through a Callback. start shows the dialog, then calls
 * runRequest either directly or through run on a new Thread. runRequest calls execute, which fills
 * the response through ResponseParser, dismisses the dialog, calls onCompleted and posts the
 * response to a CallbackHandler. A JSONException or SdkException dismisses the dialog and goes to
 * onError instead.
 */
package com.nordetia.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.activity.NetProgressDialog;
import com.nordetia.sdk.exception.SdkException;
import com.nordetia.sdk.handler.CallbackHandler;

import org.json.JSONException;

public class RequestTask<E extends ApiResponse> implements Runnable {

	private Context context;

	private boolean showProgress;

	private NetProgressDialog progressDialog;

	private E response;

	private Callback<E> callback;

	private Handler handler;

	private boolean isThread;

	// 对应的接口地址
	private String url;

	private String json;

	public RequestTask(Context context, E response, Callback<E> callback,
			boolean isDialog, boolean isThread, String url, String json) {
		// Any context that is not an Activity gets no dialog, whatever isDialog says.
		if (context instanceof Activity) {
			this.showProgress = isDialog;
		} else {
			this.showProgress = false;
		}
		this.isThread = isThread;
		if (showProgress) {
			progressDialog = new NetProgressDialog(context, null);
		}
		this.response = response;
		setContext(context);
		this.callback = callback;
		this.url = url;
		this.json = json;

		handler = new CallbackHandler(callback);
	}

	public void start() {
		if (showProgress && progressDialog != null
				&& !progressDialog.isShowing()) {
			progressDialog.setCanceledOnTouchOutside(false);
			try {
				progressDialog.show();
			} catch (Throwable e) {
				e.printStackTrace();
				// If the dialog cannot be shown, start returns without sending the request, and no
				// callback method is called.
				return;
			}

		}
		if (isThread) {
			new Thread(this).start();
		} else {
			runRequest();
		}
	}

	private void runRequest() {
		try {
			execute();
		} catch (JSONException e) {
			dismissDialog();
			if (callback != null) {
				callback.onError("");
			}
		} catch (SdkException e) {
			dismissDialog();
			if (callback != null) {
				callback.onError(e.getMessage());
			}
		}
	}

	@Override
	public void run() {
		runRequest();
	}

	@SuppressWarnings("unchecked")
	public void execute() throws JSONException, SdkException {
		ResponseParser<E> parser = new ResponseParser<E>();
		if (json == null) {
			// A null body is replaced by an empty JSON object, so the post sends valid JSON.
			json = "{ }";
		}
		parser.setResponse(response);
		response = parser.request(url, json);
		dismissDialog();
		if (callback != null) {
			// onCompleted runs on the thread that executes the request, before the handler message
			// is sent. The same response object also goes into the Bundle, which needs it to be
			// Serializable.
			callback.onCompleted(response);
			// 通过Handler把结果投递到主线程
			Message message = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable("response", response);
			message.setData(data);
			handler.sendMessage(message);
		}

	}

	public void dismissDialog() {
		if (showProgress && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the reference makes any repeated dismissDialog call do nothing.
			progressDialog = null;
		}
	}

	public void setContext(Context mContext) {
		context = mContext;
	}

	public static interface Callback<E extends ApiResponse> {

		void onCompleted(E response);

		void onCompletedUIBiz(E response);

		void onError(String message);
	}

}
