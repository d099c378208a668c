/*
 * Adapts the WeChat SDK wrapper to PayChannel: the constructor creates WXPayApi for the activity,
 * and pay() forwards each PayParam to it with that same activity.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.WXPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

public class WXPayChannel implements PayChannel {

    private BaseActivity activity;
    private WXPayApi wxPayApi;

    public WXPayChannel(BaseActivity activity) {
        this.activity = activity;
        this.wxPayApi = new WXPayApi(activity);
    }

    @Override
    public void pay(PayParam param) {
        wxPayApi.startPay(activity, param);
    }
}
