/*
 * Turns a payment SDK result string into a PayResult and passes it to the UI through PayNavigator,
 * for messages whose what equals AliPayApi.SDK_PAY_FLAG. The activity is held weakly, so messages
 * that arrive after it has been collected are dropped.
 */
package com.nordetia.sdk.handler;

import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.activity.AliPayApi;
import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.alipay.Result;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

import java.lang.ref.WeakReference;

/***
 * 支付宝支付结果处理
 */

public class AlipayResultHandler extends Handler {
    /**
     * A weak reference keeps queued messages from holding the activity in memory.
     */
    private final WeakReference<BaseActivity> activityRef;

    public AlipayResultHandler(BaseActivity activity) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity mActivity = activityRef.get();
        // If the activity is gone, the message is ignored completely, including the super call.
        if (mActivity != null) {
            switch (msg.what) {
                case AliPayApi.SDK_PAY_FLAG: {
                    Result result = new Result((String) msg.obj);
                    result.parseResult();
                    PayResult prl = new PayResult();
                    // Each status is tested with contains, in order, and the first match wins; for
                    // example "9000" maps to PAY_RESULT_SUCCESS, "6001" maps to PAY_RESULT_CANCEL,
                    // and any other status maps to PAY_RESULT_FAIL. With a null status, the
                    // PayResult is posted with its default code and no message.
                    if (result.getResultStatus() != null) {
                        if (result.getResultStatus().contains("9000")) {
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                        } else if (result.getResultStatus().contains("4001")) {// 参数错误！
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_PARAM_ERROR);
                        } else if (result.getResultStatus().contains("4006")) {
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                        } else if (result.getResultStatus().contains("6001")) {
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                        } else if (result.getResultStatus().contains("6002")) {
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_NET_ERROR);
                        } else {
                            prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                        }
                        // The memo from the parsed result becomes the message the UI shows.
                        prl.setMessage(result.getMemo());
                    }
                    // 支付宝充值
                    PayNavigator.postResultToUi(mActivity, prl);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
