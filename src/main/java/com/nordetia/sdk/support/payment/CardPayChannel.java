/*
 * Pays by game card or phone recharge through a server round trip. pay() posts the PayParam as
 * JSON to the order-submit endpoint with a UrlResponse as the response type. The completion
 * callback then opens WapPayActivity on the URL the server returned, passing the original param
 * and a query object for the order.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.UrlResponse;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.view.BaseActivity;

public class CardPayChannel implements PayChannel {


    private BaseActivity activity;

    public CardPayChannel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(final PayParam param) {
        RequestLauncher.requestWithResponse(activity, new SimpleCallback() {
            @Override
            public void onCompletedUIBiz(ApiResponse result) {
                handleResponse((UrlResponse) result);
            }

            public void handleResponse(UrlResponse response) {

                super.onCompletedUIBiz(response);
                // Carries only the partner id and pay id, both copied from the param given to
                // pay(); WapPayActivity receives it next to the full param, while the ResponseData
                // slot gets null.
                QueryOrderParam mQueryOrderParam = new QueryOrderParam();
                mQueryOrderParam.setPartnerid(param.getPartnerid());
                mQueryOrderParam.setPayid(param.getPayid());

                PayNavigator.startActivityWithParams(activity, WapPayActivity.class, null, response.getUrl(), param, mQueryOrderParam);

            }
        },
                "https://sdk.payserver.example/api/submitOrder.htm", JsonUtil.toJson(param), new UrlResponse());
    }
}
