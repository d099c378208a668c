/*
 * Serializable holder for an account response. Message and status strings wrap one DataEntity that
 * carries user fields: ids, name, login data, amounts and several flags. Every value is a string
 * except exemptpay, which is typed Object, so its runtime type is whatever was passed to
 * setExemptpay. The classes contain only setters and getters and do no parsing or checks.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;

public class FragAccountBean implements Serializable {

    private String message;
    private String status;
    private DataEntity data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Money and point values such as account_amount, payment, integral, yunbi and recommend_money
     * are strings, so callers must parse them before doing arithmetic.
     */
    public static class DataEntity implements Serializable {
        private String uid;
        private String user_name;
        /**
         * No field is transient, so this string is written along with every other field whenever
         * the bean is serialized.
         */
        private String user_pass;
        private String reg_time;
        private String last_login_ip;
        private String last_login_time;
        private String recommend_code;
        private String account_amount;
        private String payment;
        private String integral;
        private String yunbi;
        private String recommend_money;
        /**
         * Typed Object, so a reader needs a cast or an instanceof check. If the stored value is
         * not Serializable, serializing the enclosing bean throws NotSerializableException.
         */
        private Object exemptpay;
        private String status_exemptpay;
        private String is_forbid;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_pass(String user_pass) {
            this.user_pass = user_pass;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public void setRecommend_code(String recommend_code) {
            this.recommend_code = recommend_code;
        }

        public void setAccount_amount(String account_amount) {
            this.account_amount = account_amount;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setYunbi(String yunbi) {
            this.yunbi = yunbi;
        }

        public void setRecommend_money(String recommend_money) {
            this.recommend_money = recommend_money;
        }

        public void setExemptpay(Object exemptpay) {
            this.exemptpay = exemptpay;
        }

        public void setStatus_exemptpay(String status_exemptpay) {
            this.status_exemptpay = status_exemptpay;
        }

        public void setIs_forbid(String is_forbid) {
            this.is_forbid = is_forbid;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_pass() {
            return user_pass;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public String getRecommend_code() {
            return recommend_code;
        }

        public String getAccount_amount() {
            return account_amount;
        }

        public String getPayment() {
            return payment;
        }

        public String getIntegral() {
            return integral;
        }

        public String getYunbi() {
            return yunbi;
        }

        public String getRecommend_money() {
            return recommend_money;
        }

        /**
         * Returns whatever object was set, or null, with no conversion.
         */
        public Object getExemptpay() {
            return exemptpay;
        }

        public String getStatus_exemptpay() {
            return status_exemptpay;
        }

        public String getIs_forbid() {
            return is_forbid;
        }
    }
}
