/*
 * Adapts the AliPay SDK wrapper to PayChannel: the constructor builds an AlipayResultHandler bound
 * to the activity and gives it to AliPayApi, and pay() forwards each PayParam to that API with the
 * same activity.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.AliPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.AlipayResultHandler;
import com.nordetia.sdk.view.BaseActivity;

public class AliPayChannel implements PayChannel {

    private AlipayResultHandler resultHandler;
    private AliPayApi aliPayApi;
    private BaseActivity activity;

    public AliPayChannel(BaseActivity activity) {
        resultHandler = new AlipayResultHandler(activity);
        aliPayApi = new AliPayApi(activity, resultHandler);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        aliPayApi.startPay(activity, payParam);
    }

}
