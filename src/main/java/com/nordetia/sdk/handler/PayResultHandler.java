/*
 * Handles messages with what 50 by taking the BaseActivity from obj and the PayResult stored under
 * "prl", then posting them through PayNavigator.
 */
package com.nordetia.sdk.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

public class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 50: {
                Bundle data = msg.getData();
                BaseActivity act = (BaseActivity) msg.obj;
                PayResult prl = (PayResult) data.getSerializable("prl");
                PayNavigator.postResultToUi(act, prl);
                break;
            }
        }
        // After any message, a handler on a background looper stops that looper, so such a looper
        // ends after one message; the main looper is left running.
        if (!getLooper().equals(Looper.getMainLooper())) {
            getLooper().quit();
        }
    }
}
