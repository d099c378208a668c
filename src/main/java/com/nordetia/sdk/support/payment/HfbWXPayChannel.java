/*
 * Routes WeChat payments through HfbWXPayApi: the constructor creates the API for the activity,
 * and pay() forwards each PayParam to it with that same activity.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.HfbWXPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

public class HfbWXPayChannel implements PayChannel {

    private HfbWXPayApi hfbWxPayApi;
    private BaseActivity activity;

    public HfbWXPayChannel(BaseActivity activity) {
        this.hfbWxPayApi = new HfbWXPayApi(activity);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        hfbWxPayApi.startPay(activity, payParam);
    }


}
