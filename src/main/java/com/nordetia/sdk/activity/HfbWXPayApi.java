/*
 * Submits an order and hands the server's token, agent id and bill number to the Heepay plugin. It
 * matches HfbAliPayApi step for step and differs only in the fixed last field of the plugin
 * string, which is 30 instead of 22.
 */
package com.nordetia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.AgentInfoResponse;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResultCodes;
import com.heepay.plugin.api.HeepayPlugin;

public class HfbWXPayApi {
	
	private Activity mActivity;
	
	public HfbWXPayApi(Activity activity) {
		mActivity = activity;
	}
	
	public void startPay(Context context, PayParam payParam) {
		PayParam orderParam = null;
		try {
			// The copy, not the caller's object, is what gets serialized for the request.
			orderParam = (PayParam) payParam.clone();
		} catch (CloneNotSupportedException e) {
		}

		RequestLauncher.requestWithResponse(context,
				new SimpleCallback<AgentInfoResponse>() {

					@Override
					public void onCompletedUIBiz(AgentInfoResponse ret) {
						// A null response means no answer arrived and is shown as the
						// network-unavailable text.
						if (ret != null) {
							if (ResultCodes.Code.SUCCESS.equals(ret.getCode())) {
								// Missing any one of the three values stops the payment and shows
								// a parse-error toast.
								if (ret.getAgentId() != null
										&& ret.getTokenId() != null
										&& ret.getBillNo() != null) {
									// Token "t1", agent "a9" and bill "b7" give "t1,a9,b7,30".
									String paramStr = ret.getTokenId() + ","
											+ ret.getAgentId() + ","
											+ ret.getBillNo()
											+ ",30";
									HeepayPlugin.pay(mActivity, paramStr);
								} else {
									Toast.makeText(mActivity, "JSON解析出错！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mActivity,
										ret.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									context,
									context.getString(ResourceUtils
											.getString(context,
													"network_not_available")),
									Toast.LENGTH_LONG).show();
						}
					}

				}, "https://sdk.checkout.example/api/submitOrder.htm", JsonUtil.toJson(orderParam),
				new AgentInfoResponse());

	}

}
