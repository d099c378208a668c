/*
 * Starts a quick bank payment. pay() posts the PayParam as JSON to the order-submit endpoint with
 * a BindCardPayResponse as the response type. When the result code is the success code, it opens
 * WapPayActivity on the "payurl" entry of the server's result map. The order ids for the query
 * object are read from the activity's PayParam, not from the param given to pay().
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.BindCardPayResponse;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.ResponseData;
import com.nordetia.sdk.util.ResultCodes;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.view.BaseActivity;

import java.util.Map;

public class QuickPayChannel implements PayChannel{

    private BaseActivity activity;

    public QuickPayChannel(BaseActivity activity) {
        this.activity = activity;
    }

    private void submitOrder(final PayParam param) {
        RequestLauncher.requestWithResponse(activity, new SimpleCallback() {

            @Override
            public void onCompletedUIBiz(ApiResponse result) {
                handleResponse((BindCardPayResponse) result);
            }

            public void handleResponse(BindCardPayResponse response) {
                // Navigation happens only when the activity is set, a response arrived and its
                // code equals the SUCCESS code; any other outcome ends here with nothing posted.
                if (activity != null) {
                    if (response != null) {
                        if (response.getCode().intValue() == ResultCodes.Code.SUCCESS.intValue()) {
                            // A fresh, empty ResponseData fills the navigator's data slot.
                            ResponseData bankMapObject = new ResponseData();

                            QueryOrderParam queryOrder = new QueryOrderParam();
                            queryOrder.setPayid(activity.getPayParam().getPayid());
                            queryOrder.setPartnerid(activity.getPayParam().getPartnerid());

                            // If the "payurl" key is missing, String.valueOf below turns it into
                            // the text "null" rather than a null URL.
                            Map<String, Object> submitResult = response.getResultMap();

                            // 跳转
                            PayNavigator.startActivityWithParams(
                                    activity,
                                    WapPayActivity.class,
                                    bankMapObject,
                                    String.valueOf(submitResult.get("payurl")),
                                    activity.getPayParam(),
                                    queryOrder
                            );
                        }
                    }
                }
            }
        },
                "https://sdk.payserver.example/api/submitOrder.htm", JsonUtil.toJson(param), new BindCardPayResponse());
    }

    @Override
    public void pay(PayParam payParam) {
        submitOrder(payParam);
    }

}
