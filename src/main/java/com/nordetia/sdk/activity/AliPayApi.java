/*
 * Submits an order for the Alipay SDK channel, runs the Alipay payment with the server's answer
 * and hands the raw result string back to the caller's Handler. startPay copies the given
 * PayParam, sets the copy's channel and posts it to the submit endpoint. The callback then does
 * one of three things: it calls PayTask.pay, it shows the server's message, or it shows the
 * network-unavailable text when no response came.
 */
package com.nordetia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.SubmitDataResponse;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResultCodes;

public class AliPayApi {
	
	private Activity mActivity;
	private Handler mHandler;
	/**
	 * Value put in Message.what so the owner's Handler can tell the payment result apart from its
	 * other messages.
	 */
	public static final int SDK_PAY_FLAG = 1;
	
	public AliPayApi(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void startPay(Context context, PayParam payParam) {
		PayParam orderParam = null;
		try {
			// Only the copy is changed and serialized below, so the caller's PayParam keeps its
			// own channel value.
			orderParam = (PayParam) payParam.clone();
		} catch (CloneNotSupportedException e) {
		}
		orderParam.setPaymethodchannel("alipaysdk");
		
		RequestLauncher.requestWithResponse(context,
				new SimpleCallback<SubmitDataResponse>() {

					@Override
					public void onCompleted(SubmitDataResponse ret) {
						// A null response is treated as a network failure rather than a server
						// error.
						if (ret != null) {
							if (ResultCodes.Code.SUCCESS.equals(ret.getCode())) {
								PayTask alipay = new PayTask(mActivity);
								
								// PayTask.pay runs the whole payment and returns only when it
								// ends, so this callback waits on it; true asks the SDK to show
								// its loading UI.
								String result = alipay.pay(ret.getSubmitData(), true);
								
								Message msg = new Message();
	                            msg.what = SDK_PAY_FLAG;
	                            msg.obj = result;
	                            // The result goes through the Handler, so the owner reads it on
	                            // the Handler's thread.
	                            mHandler.sendMessage(msg);
								
							} else {
								Toast.makeText(mActivity,
										ret.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									context,
									context.getString(ResourceUtils
											.getString(
													context,
													"network_not_available")),
									Toast.LENGTH_LONG).show();
						}
					}

				}, "https://sdk.checkout.example/api/submitOrder.htm", JsonUtil.toJson(orderParam),
				new SubmitDataResponse());

	}

}
