/*
 * Contract for the payment routes: pay() starts a payment from a PayParam, so callers need not
 * know which route runs.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.bean.PayParam;

public interface PayChannel {
    void pay(PayParam param);
}
