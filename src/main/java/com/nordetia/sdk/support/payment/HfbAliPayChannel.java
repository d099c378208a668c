/*
 * Routes AliPay payments through HfbAliPayApi: the constructor creates the API for the activity,
 * and pay() forwards each PayParam to it with that same activity, without a separate result
 * handler.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.HfbAliPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

public class HfbAliPayChannel implements PayChannel {

    private HfbAliPayApi hfbAliPayApi;
    private BaseActivity activity;

    public HfbAliPayChannel(BaseActivity activity) {
        this.hfbAliPayApi = new HfbAliPayApi(activity);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        hfbAliPayApi.startPay(activity, payParam);
    }


}
