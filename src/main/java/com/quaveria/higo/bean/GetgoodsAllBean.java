/*
 * Serializable holder for a paged goods list with the same outer shape as DaoJSBean: message and
 * status strings wrap a DataEntity holding a page string and a list of ListEntity rows. ListEntity
 * is the widest row type here. Beyond the shared goods fields it carries the winning, share, kd_,
 * buyer and down-line fields plus last_record. All classes implement Serializable and contain
 * accessors only, so each value stays null until its setter runs and is never parsed or checked.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class GetgoodsAllBean implements Serializable {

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
     * One page of rows. page is a string, and list is null until setList runs.
     */
    public static class DataEntity implements Serializable {
        private String page;
        private List<ListEntity> list;

        public void setPage(String page) {
            this.page = page;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getPage() {
            return page;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Has the fields of the row in GetGoodsBean plus limit_buy_num, type_id, parent_id,
         * goods_status, is_down_line and last_record. Every field except cover_img and last_record
         * is a String.
         */
        public static class ListEntity implements Serializable {
            private String id;
            private String goods_name;
            private String goods_expect;
            private String goods_info;
            private String goods_price;
            private String auto_release;
            private String limit_buy_num;
            private String type_id;
            private String parent_id;
            private String goods_id;
            private String expect;
            private String lottery_time;
            private String goods_status;
            private String shares;
            private String kd_status;
            private String kd_code;
            private String kd_key;
            private String kd_time;
            private String kd_logistics_status;
            private String user_name;
            private String buy_num;
            private String winning;
            private String winning_uid;
            private String is_down_line;
            private String winning_status;
            /**
             * A list of strings, unlike DemoBean's single cover string. The getter returns this
             * same list.
             */
            private List<String> cover_img;

            /**
             * These share accessors come before the fields they use, which are declared a little
             * further down; Java allows this inside a class body.
             */
            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_info() {
                return share_info;
            }

            public void setShare_info(String share_info) {
                this.share_info = share_info;
            }

            public String getShare_time() {
                return share_time;
            }

            public void setShare_time(String share_time) {
                this.share_time = share_time;
            }

            /**
             * Share fields, declared after their accessors and held as plain strings.
             */
            private String share_title;
            private String share_info;
            private String share_time;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            /**
             * Typed Object, so its runtime type is whatever the caller set. If that value is not
             * Serializable, serializing the row, and with it the whole response, throws
             * NotSerializableException.
             */
            private Object last_record;

            public void setId(String id) {
                this.id = id;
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

            public void setShares(String shares) {
                this.shares = shares;
            }

            public void setKd_status(String kd_status) {
                this.kd_status = kd_status;
            }

            public void setKd_code(String kd_code) {
                this.kd_code = kd_code;
            }

            public void setKd_key(String kd_key) {
                this.kd_key = kd_key;
            }

            public void setKd_time(String kd_time) {
                this.kd_time = kd_time;
            }

            public void setKd_logistics_status(String kd_logistics_status) {
                this.kd_logistics_status = kd_logistics_status;
            }

            public void setWinning_status(String winning_status) {
                this.winning_status = winning_status;
            }

            /**
             * Stores the object as given, with no type check.
             */
            public void setLast_record(Object last_record) {
                this.last_record = last_record;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_expect(String goods_expect) {
                this.goods_expect = goods_expect;
            }

            public void setGoods_info(String goods_info) {
                this.goods_info = goods_info;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public void setLimit_buy_num(String limit_buy_num) {
                this.limit_buy_num = limit_buy_num;
            }

            public void setAuto_release(String auto_release) {
                this.auto_release = auto_release;
            }

            public void setIs_down_line(String is_down_line) {
                this.is_down_line = is_down_line;
            }

            public void setGoods_status(String goods_status) {
                this.goods_status = goods_status;
            }

            public void setCover_img(List<String> cover_img) {
                this.cover_img = cover_img;
            }

            public String getGoods_id() {
                return goods_id;
            }
            public String getId() {
                return id;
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

            public String getShares() {
                return shares;
            }

            public String getKd_status() {
                return kd_status;
            }

            public String getKd_code() {
                return kd_code;
            }

            public String getKd_key() {
                return kd_key;
            }

            public String getKd_time() {
                return kd_time;
            }

            public String getKd_logistics_status() {
                return kd_logistics_status;
            }

            public String getWinning_status() {
                return winning_status;
            }

            /**
             * Returns the stored object or null; callers need a cast or an instanceof check before
             * using it.
             */
            public Object getLast_record() {
                return last_record;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_expect() {
                return goods_expect;
            }

            public String getGoods_info() {
                return goods_info;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getType_id() {
                return type_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getLimit_buy_num() {
                return limit_buy_num;
            }

            public String getAuto_release() {
                return auto_release;
            }

            public String getIs_down_line() {
                return is_down_line;
            }

            /**
             * Returns the raw string; nothing in this class relates goods_status to is_down_line
             * or winning_status.
             */
            public String getGoods_status() {
                return goods_status;
            }

            public List<String> getCover_img() {
                return cover_img;
            }

        }
    }
}
