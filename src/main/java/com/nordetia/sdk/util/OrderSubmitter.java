/*
 * Sends an order to the submit endpoint and, when the response has any result fields, passes them
 * to the caller's Handler as a message with what set to 10. The constructor stores the activity,
 * the order value and the handler. submit sends the request, and the callback reads the result map
 * and the bound-card list from the BindCardSmsResponse it receives.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.response.BindCardSmsResponse;
import com.nordetia.sdk.api2.RequestLauncher;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderSubmitter {

    private String orderValue;
    private Activity activity;
    private Handler handler;

    public OrderSubmitter(Activity act, String value, Handler handler) {
        this.activity = act;
        this.orderValue = value;
        this.handler = handler;
    }

    public void submit() {
        RequestLauncher.requestWithResponse(activity, new SimpleCallback() {

            @Override
            public void onCompleted(ApiResponse response) {
                handleResponse((BindCardSmsResponse) response);
            }

            public void handleResponse(BindCardSmsResponse response) {
                Map<String, Object> submitResult = response.getResultMap();

                List<Map<String, Object>> bankInfos = response.getBindCards();

                // An empty result map sends nothing, so in that case the handler gets no message
                // at all.
                if (submitResult.size() != 0) {
                    Bundle bundle = new Bundle();
                    // The receiving handler must switch on 10; the data travels under the keys
                    // getSubmitResult and bankinfos.
                    Message msg = handler.obtainMessage(10);
                    // Both values are cast to Serializable for the Bundle, so the map and list
                    // types that are actually used must implement it, or the cast fails at
                    // runtime.
                    bundle.putSerializable("getSubmitResult", (Serializable) submitResult);
                    bundle.putSerializable("bankinfos", (Serializable) bankInfos);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }
        }, "https://sdk.example/api/submitOrder.htm", orderValue, new BindCardSmsResponse());

    }
}
