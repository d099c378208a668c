/*
 * Serializable record of one payment outcome, holding the order number, the channel code as an
 * Integer, the submission mode and the returned error text.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

public class ResultCollect implements Serializable{


	private static final long serialVersionUID = 5404498922637264902L;

	// 支付订单号
    private String paymentno;

    // 支付渠道
    private Integer paycode;

    // 提交方式
    private String submitway;

    // 返回异常结果
    private String errorresult;

    public String getPaymentno() {
        return paymentno;
    }

    public void setPaymentno(String paymentno) {
        this.paymentno = paymentno;
    }

    public Integer getPaycode() {
        return paycode;
    }

    public void setPaycode(Integer paycode) {
        this.paycode = paycode;
    }

    public String getSubmitway() {
        return submitway;
    }

    public void setSubmitway(String submitway) {
        this.submitway = submitway;
    }

    public String getErrorresult() {
        return errorresult;
    }

    public void setErrorresult(String errorresult) {
        this.errorresult = errorresult;
    }

}
