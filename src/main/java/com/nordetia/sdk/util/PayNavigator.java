/*
 * Opens the SDK's payment screens with their inputs packed into an Intent and delivers final
 * results to the host's callback. Extras use fixed keys that the target activities read: zer for
 * response data, key for the PayParam, payurl for a URL and queryOrder for order query data.
 * postResultToUi reads the shared PayState, so PayState.activity and PayState.callback must be set
 * before it is called.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.view.BaseActivity;

import java.io.Serializable;

public class PayNavigator {

    /**
     * Each optional value is added only when it is not null; the result comes back to act with
     * request code 100.
     */
    public static void startActivityWithParams(Activity act, Class<?> activityClass, Serializable value, String payUrl, PayParam param, QueryOrderParam queryOrder) {

        Intent mIntent = new Intent();

        Bundle mBundle = new Bundle();
        mIntent.setClass(act, activityClass);

        if (value != null)
            mBundle.putSerializable("zer", value);

        if (param != null)
            mBundle.putSerializable("key", param);

        // The URL goes straight onto the Intent instead of the Bundle, and putExtras then merges
        // the bundle's entries into the same extras.
        if (payUrl != null)
            mIntent.putExtra("payurl", payUrl);

        if (queryOrder != null)
            mBundle.putSerializable("queryOrder", queryOrder);

        mIntent.putExtras(mBundle);
        act.startActivityForResult(mIntent, 100);

    }

    /**
     * Unlike the other launchers this uses startActivity, so no result comes back to act, and
     * param is added even when it is null.
     */
    public static void startPayActivity(Activity act, PayParam param) {

        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("key", param);
        mIntent.putExtras(mBundle);
        mIntent.setClass(act, PayActivity.class);
        act.startActivity(mIntent);
    }

    public static void postResultToUi(BaseActivity activity, final PayResult prl) {
        // Delivery depends only on PayState: if no activity is set nothing is sent. The callback
        // is read when the Runnable runs on that activity's UI thread, so it must still be set at
        // that point.
        if (PayState.activity != null) {
            PayState.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayState.callback.processResult(prl.getCode(), prl.getMessage());
                }
            });
        }
    }

    /**
     * Puts the same keys as startActivityWithParams, but adds every value even when it is null,
     * and uses the same request code 100.
     */
    public static void startActivityWithResponse(Activity act, Class<?> activityClass, QueryOrderParam queryOrder, ResponseData mResponse, String payurl) {
        Bundle mBundle = new Bundle();

        mBundle.putSerializable("zer", mResponse);
        mBundle.putSerializable("queryOrder", queryOrder);
        Intent intent = new Intent(act, activityClass);
        intent.putExtras(mBundle);
        intent.putExtra("payurl", payurl);
        act.startActivityForResult(intent, 100);

    }

}
