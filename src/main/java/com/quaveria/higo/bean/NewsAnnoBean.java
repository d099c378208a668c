/*
 * Holds a paged response of goods items: message and status strings and a DataEntity with a page
 * string and a list of ListEntity items. Each item stores the common goods strings, open_time as a
 * String, an int surplus, an img_n string and a list of cover images, matching ListEntity2 field
 * for field while remaining a separate type. No class here declares serialVersionUID, so the JVM
 * computes one per class, and structural edits break reading of earlier serialized data. Accessors
 * pass references through without copying or checks.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged wrapper; the outer class and DataEntity are Serializable.
 */
public class NewsAnnoBean implements Serializable {

    private String message;
    private String status;
    /**
     * Null until setData is called, so every read through getData() needs a null check first.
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
         * The page number is text, so paging code must parse it; Integer.parseInt("2") gives 2,
         * while null or "" throws NumberFormatException.
         */
        private String page;
        /**
         * Serialization of DataEntity requires the concrete list object to be serializable, since
         * the List interface does not extend Serializable.
         */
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
         * Outside this file this type is named NewsAnnoBean.DataEntity.ListEntity; elsewhere in
         * the package, the short name alone refers to com.quaveria.higo.bean.ListEntity.
         */
        public static class ListEntity implements Serializable{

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
            private String expect;
            /**
             * open_time is a String here but an int in NewShareBean_z's items, so moving values
             * between the two needs conversion.
             */
            private String open_time;
            private String img_n;
            /**
             * surplus is a primitive int and reads 0 when never set.
             */
            private int surplus;
            private String goods_id;
            /**
             * Null means setCover_img was never called, and an empty list means it was called with
             * no images.
             */
            private List<String> cover_img;

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setExpect(String expect) {
                this.expect = expect;
            }

            public void setGoods_status(String goods_status) {
                this.goods_status = goods_status;
            }

            public void setOpen_time(String open_time) {
                this.open_time = open_time;
            }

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

            public void setImg_n(String img_n) {
                this.img_n = img_n;
            }

            public void setSurplus(int surplus) {
                this.surplus = surplus;
            }

            public void setCover_img(List<String> cover_img) {
                this.cover_img = cover_img;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getExpect() {
                return expect;
            }

            public String getGoods_status() {
                return goods_status;
            }

            public String getOpen_time() {
                return open_time;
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

            public String getImg_n() {
                return img_n;
            }

            public int getSurplus() {
                return surplus;
            }

            /**
             * Returns the stored list itself, so edits through it change this item.
             */
            public List<String> getCover_img() {
                return cover_img;
            }
        }
    }
}
