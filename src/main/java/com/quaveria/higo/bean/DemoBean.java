/*
 * Serializable response holder whose data is a flat list of DataEntity goods rows rather than a
 * paged wrapper. Both classes implement Serializable and hold only String, int and List fields, so
 * an instance can go through Java serialization provided the list implementation it holds is
 * serializable. The classes contain accessors only, with no checks or conversions.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class DemoBean implements  Serializable{

    private String message;
    private String status;
    /**
     * A plain list with no page field. It is null until setData runs, and getData returns the same
     * list.
     */
    private List<DataEntity> data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Unlike the row type in DaoJSBean, cover_img here is a single string, and the int field is
     * num instead of surplus.
     */
    public static class DataEntity implements Serializable {
        private String auto_release;
        private String goods_info;
        private String goods_price;
        private String goods_expect;
        private String goods_name;
        private String limit_buy_num;
        private String cover_img;
        private String type_id;
        private String parent_id;
        /**
         * num reads 0 when setNum never ran.
         */
        private int num;
        private String goods_id;
        private String expect;



        public void setAuto_release(String auto_release) {
            this.auto_release = auto_release;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_expect(String goods_expect) {
            this.goods_expect = goods_expect;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setLimit_buy_num(String limit_buy_num) {
            this.limit_buy_num = limit_buy_num;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setExpect(String expect) {
            this.expect = expect;
        }

        public String getAuto_release() {
            return auto_release;
        }

        public String getGoods_info() {
            return goods_info;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_expect() {
            return goods_expect;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getLimit_buy_num() {
            return limit_buy_num;
        }

        /**
         * Returns a single string, so a row holds at most one cover value.
         */
        public String getCover_img() {
            return cover_img;
        }

        public String getType_id() {
            return type_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public int getNum() {
            return num;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getExpect() {
            return expect;
        }
    }
}
