/*
 * Holds a paged response made of a message and status pair plus a DataEntity, whose list carries
 * one ListEntity per record. Each record combines goods fields with further fields such as uid,
 * buy_money, time, ip, status and winning. Nothing is computed: each setter stores its argument
 * and each getter hands back that same reference, so a caller reading getData().getList() sees
 * whatever list was last set, or null if none was. Every class here implements Serializable but
 * none declares serialVersionUID, so the JVM derives one from each class's structure, and any
 * field change stops earlier serialized data from being read.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsRecordBean_z implements Serializable {

    /**
     * message and status are kept as raw strings that the class never checks or interprets, so
     * comparing status is up to the caller, and null means the value was never set.
     */
    private String message;
    private String status;
    /**
     * Null until setData is called, so a caller walking getData().getList() must null-check both
     * steps.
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

    /**
     * Page holder. Nested classes take precedence over same-named classes in the package, so
     * ListEntity here is the nested type, not com.quaveria.higo.bean.ListEntity.
     */
    public static class DataEntity implements Serializable {

        /**
         * page and count are strings, not numbers, so paging arithmetic must parse them first;
         * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
         */
        private String page;
        private String count;
        /**
         * Java serialization of a DataEntity succeeds only if the concrete List assigned here and
         * its elements are serializable, because the List interface does not extend Serializable.
         */
        private List<ListEntity> list;

        public void setPage(String page) {
            this.page = page;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getPage() {
            return page;
        }

        public String getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this bean.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {

            /**
             * Every field in a record is a String or a list of strings, including prices and
             * counts such as goods_price, limit_buy_num and buy_money, so numeric use needs
             * parsing; for example, Double.parseDouble("12.50") gives 12.5.
             */
            private String id;
            private String goods_name;
            private String goods_expect;
            private String goods_info;
            private String goods_price;
            private String type_id;
            private String parent_id;
            private String limit_buy_num;
            private String auto_release;
            private String is_down_line;
            private String goods_status;
            /**
             * expect is a separate field from goods_expect and the class never relates the two, so
             * setting one leaves the other unchanged.
             */
            private String expect;
            private String uid;
            private String buy_money;
            private String time;
            private String goods_id;
            private String ip;
            /**
             * This status belongs to the single record and is independent of the outer bean's
             * status, so the two can hold different values.
             */
            private String status;
            /**
             * cover_img and winning are held exactly as given: null means the setter was never
             * called, and an empty list means it was called with no items.
             */
            private List<String> cover_img;
            private List<String> winning;

            public void setId(String id) {
                this.id = id;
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

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCover_img(List<String> cover_img) {
                this.cover_img = cover_img;
            }

            public void setWinning(List<String> winning) {
                this.winning = winning;
            }

            public String getId() {
                return id;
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

            public String getGoods_status() {
                return goods_status;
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

            public String getStatus() {
                return status;
            }

            public List<String> getCover_img() {
                return cover_img;
            }

            public List<String> getWinning() {
                return winning;
            }
        }
    }
}
