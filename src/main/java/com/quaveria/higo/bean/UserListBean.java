/*
 * Wraps a list of user records in a message, status and DataEntity envelope; unlike the other list
 * envelopes here, DataEntity has no page field, only the list. Each ListEntity row pairs a user
 * (uid, user_name, user_img, ip, region) with a goods_id, expect, buy_money and time, all kept as
 * Strings. Values get in only through setters and nothing is defaulted, so any level can be null
 * when read.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class UserListBean implements Serializable{

    private String message;
    private String status;
    /**
     * Null until setData runs, so check it before calling getData().getList().
     */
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

    public static class DataEntity implements Serializable{
        /**
         * Holds the caller's list by reference; a null list and an empty list both mean no rows.
         */
        private List<ListEntity> list;

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable{

            private String id;
            private String expect;
            private String uid;
            /**
             * buy_money is text, so totalling rows needs parsing; joining the strings "5" and "10"
             * would give "510", not 15.
             */
            private String buy_money;
            /**
             * time is stored as given, so ordering rows by it depends on the string's format
             * rather than on a parsed date.
             */
            private String time;
            private String goods_id;
            /**
             * ip and region are plain strings, and no format is checked here.
             */
            private String ip;
            private String user_name;
            private String region;
            private String user_img;

            public void setId(String id) {
                this.id = id;
            }

            public void setExpect(String expect) {
                this.expect = expect;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setBuy_money(String buy_money) {
                this.buy_money = buy_money;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public String getId() {
                return id;
            }

            public String getExpect() {
                return expect;
            }

            public String getUid() {
                return uid;
            }

            public String getBuy_money() {
                return buy_money;
            }

            public String getTime() {
                return time;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getIp() {
                return ip;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getRegion() {
                return region;
            }

            public String getUser_img() {
                return user_img;
            }
        }
    }
}
