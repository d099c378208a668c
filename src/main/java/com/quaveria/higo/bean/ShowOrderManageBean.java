/*
 * Wraps a page of show-order rows in a message, status and DataEntity envelope, the same shape as
 * ShopsBean: getData().getList() yields ListEntity rows, and each level is null until its setter
 * runs. A row carries the same fields as ShowOrderEntity, but cover_img is a List of String here,
 * so turning a row into a ShowOrderEntity needs a choice of which image to keep. Nothing in these
 * classes parses, validates or copies values; page, prices and times stay as strings, and lists
 * stay the exact objects passed in.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the managed show-order list. Its nested classes are Serializable too, so it can be
 * serialized with its data set.
 */
public class ShowOrderManageBean implements Serializable {

    private String message;
    private String status;
    /**
     * Null until setData is called, so getData() must be checked before reading the list.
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
         * A String, so working out the next page, such as "2" after "1", has to be done by the
         * caller after parsing.
         */
        private String page;
        /**
         * Kept by reference; either null or empty means no rows, and readers should handle both.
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

        public static class ListEntity implements Serializable {

            private String uid_portrait;
            private String record;
            private String id;
            private String share_title;
            private String share_info;
            private String share_time;
            private String uid;
            private String goods_id;
            private String expect;
            /**
             * essence and recommend_sort arrive as text; sorting rows by recommend_sort as strings
             * would place "10" before "9", so parse first.
             */
            private String essence;
            private String recommend_sort;
            private String user_name;
            private String goods_name;
            private String goods_price;
            private String goods_expect;
            /**
             * cover_img is a List here, the same type as face_img below; both are stored and
             * returned as the same list object the setter received.
             */
            private List<String> cover_img;
            private List<String> face_img;

            /**
             * face_img and uid_portrait have their accessors at the top of the row, ahead of the
             * other setters; like every other pair, they only store or return the field.
             */
            public List<String> getFace_img() {
                return face_img;
            }

            public void setFace_img(List<String> face_img) {
                this.face_img = face_img;
            }

            public String getUid_portrait() {
                return uid_portrait;
            }

            public void setUid_portrait(String uid_portrait) {
                this.uid_portrait = uid_portrait;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public void setShare_info(String share_info) {
                this.share_info = share_info;
            }

            public void setShare_time(String share_time) {
                this.share_time = share_time;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setExpect(String expect) {
                this.expect = expect;
            }

            public void setEssence(String essence) {
                this.essence = essence;
            }

            public void setRecommend_sort(String recommend_sort) {
                this.recommend_sort = recommend_sort;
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

            public void setGoods_expect(String goods_expect) {
                this.goods_expect = goods_expect;
            }

            /**
             * Takes a List, unlike ShowOrderEntity.setCover_img, which takes a String; passing one
             * type's data to the other needs an explicit conversion.
             */
            public void setCover_img(List<String> cover_img) {
                this.cover_img = cover_img;
            }


            public String getId() {
                return id;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_info() {
                return share_info;
            }

            public String getShare_time() {
                return share_time;
            }

            public String getUid() {
                return uid;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getExpect() {
                return expect;
            }

            public String getEssence() {
                return essence;
            }

            public String getRecommend_sort() {
                return recommend_sort;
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

            public String getGoods_expect() {
                return goods_expect;
            }

            public List<String> getCover_img() {
                return cover_img;
            }

            public String getRecord() {
                return record;
            }

            public void setRecord(String record) {
                this.record = record;
            }
        }
    }
}
