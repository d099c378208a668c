/*
 * Passes an ApiResponse, carried in the message bundle under "response", to a
 * RequestTask.Callback's onCompletedUIBiz on this handler's looper thread.
 */
package com.nordetia.sdk.handler;

import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.net.RequestTask;

/***
 * 解决了 阻塞线程。 解决了 UI的回调
 */

public class CallbackHandler extends Handler{
    private RequestTask.Callback callback;

    public CallbackHandler(RequestTask.Callback callback){
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing "response" key gives null, and that null is still passed to the callback.
        ApiResponse response = (ApiResponse) msg.getData().getSerializable("response");
        if (callback != null) {
            callback.onCompletedUIBiz(response);
        }
    }
}
