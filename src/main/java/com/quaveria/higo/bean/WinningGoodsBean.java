/*
 * Wraps a list of winning-goods rows in a message, status and DataEntity envelope, where
 * DataEntity carries a show string instead of a page. Each ListEntity row joins goods fields
 * (goods_id, goods_name, goods_price, goods_info, cover_img) with the winner's details
 * (winning_uid, user_name, uid_portrait, buy_num) and a lottery_time, all as Strings except the
 * cover_img list. Setters only store and getters only return, so reading getData().getList() needs
 * null checks at each step.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the winning-goods list. The nested types are Serializable too, so it can be
 * serialized with its data set.
 */
public class WinningGoodsBean implements Serializable {

    private String message;
    private String status;
    /**
     * Null until setData is called; nothing here creates an empty DataEntity.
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

    public static class DataEntity implements Serializable {

        /**
         * show is a String with no parsing or checking here; callers decide what its text means.
         */
        private String show;
        /**
         * Stored by reference; null and empty both mean there are no rows to read.
         */
        private List<ListEntity> list;

        public void setShow(String show) {
            this.show = show;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getShow() {
            return show;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {

            private String goods_id;
            private String winning;
            private String winning_uid;
            private String expect;
            /**
             * lottery_time is kept as given, so ordering rows by it follows string order, not a
             * parsed time.
             */
            private String lottery_time;
            private String user_name;
            private String goods_name;
            private String goods_price;
            private String uid_portrait;
            /**
             * buy_num is text, so comparing two rows as strings would rank "9" above "10"; parse
             * it before any numeric use.
             */
            private String buy_num;
            private String goods_info;
            /**
             * cover_img is a list of image strings held by reference, so edits made through
             * getCover_img() show up in this row.
             */
            private List<String> cover_img;

            /**
             * goods_info's accessors sit at the top of the row; like every other pair, they only
             * store and return the field.
             */
            public String getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(String goods_info) {
                this.goods_info = goods_info;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setWinning(String winning) {
                this.winning = winning;
            }

            public void setWinning_uid(String winning_uid) {
                this.winning_uid = winning_uid;
            }

            public void setExpect(String expect) {
                this.expect = expect;
            }

            public void setLottery_time(String lottery_time) {
                this.lottery_time = lottery_time;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setUid_portrait(String uid_portrait) {
                this.uid_portrait = uid_portrait;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            public void setCover_img(List<String> cover_img) {
                this.cover_img = cover_img;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getWinning() {
                return winning;
            }

            public String getWinning_uid() {
                return winning_uid;
            }

            public String getExpect() {
                return expect;
            }

            public String getLottery_time() {
                return lottery_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getUid_portrait() {
                return uid_portrait;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public List<String> getCover_img() {
                return cover_img;
            }
        }
    }
}
