/*
 * Serializable holder for one payment-method configuration entry. AppConfigResponse.parseConfigs
 * builds a list of these from the configs array string through JsonUtil.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 支付方式模型
 *
 */
public class PayMethodConfig implements Serializable {

    private static final long serialVersionUID = -4150754483790130756L;

    // id
    private Integer id;

    // 支付方式配置
    private String paymethodchannel;

    // 最小金额
    private String minmoney;

    // 最大金额
    private String maxmoney;

    // 成功跳转地址
    private String successurl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPaymethodchannel() {
        return paymethodchannel;
    }

    public void setPaymethodchannel(String paymethodchannel) {
        this.paymethodchannel = paymethodchannel;
    }

    public String getMinmoney() {
        return minmoney;
    }

    public void setMinmoney(String minmoney) {
        this.minmoney = minmoney;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

    public String getSuccessurl() {
        return successurl;
    }

    public void setSuccessurl(String successurl) {
        this.successurl = successurl;
    }

}
